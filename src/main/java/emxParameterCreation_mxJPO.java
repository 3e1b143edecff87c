/*
 * Builds the HTML fragments of a parameter form and writes the submitted form values back onto a
 * PlmParameter. getParameterDimensionHTML and getDynamicFieldHTML emit the dimension combo, the
 * interface-type combo, the objective rows and the Value, Min, Max and MultiValue rows. Their
 * field names (Dimension, InterfaceType, ObjType, Probability, Confidence, Value, Min, Max, their
 * Unit combos, minIncluded, maxIncluded, MultiValueSet) are exactly the request keys that
 * setParameterDimension and setDynamicFieldHTML read back. getInterfacesList feeds the dimension
 * picker popup, and getTypesListNLS and getTypesList pull its two columns back out. No state is
 * shared between calls: each method rebuilds its own PlmParameter from the object id.
 */
import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Builds the HTML fields of the parameter creation form and saves the submitted values.
 */
public class emxParameterCreation_mxJPO {

    /**
     * Constructor
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds no arguments
     * @throws Exception
     *             if operation fails
     */
    public emxParameterCreation_mxJPO (Context context, String[] args) throws Exception {
    	
    }
    
    /**
     * Returns the default parameter types from the parameter properties bundle in the session
     * language, plus sDimension if it is non-empty and not already listed. For example, a property
     * of "Integer, Real" with sDimension "Length" gives [Integer, Real, Length], while sDimension
     * "Real" leaves [Integer, Real]. Callers rely on the appended entry so that a parameter's
     * current dimension can appear in lists built from this result.
     */
    static private StringList getDefaultTypesList(Context context, String sDimension) throws Exception {
    	StringList availableParameterTypes = new StringList();
    	try {
    		String sLanguage = context.getSession().getLanguage();
    		// get default parameter type list
    		ResourceBundle emxParameterBundle = EnoviaResourceBundle.getBundle(context, PlmParameterUtil.propertiesFile, sLanguage);
    		String defaultTypes = emxParameterBundle.getString(PlmParameterUtil.defaultTypesProperty);
    		// The separator is exactly comma plus space, so a property written as "A,B" without
    		// the space stays a single entry.
    		String[] defaultTypesArray = defaultTypes.split(", ");
    		if(null != defaultTypesArray){
        		// add default types to available type list
    			for(String defaultType : defaultTypesArray) {
    	    		// Empty tokens, such as one produced by a leading separator, are dropped so
    	    		// they never become blank options.
    	    		if(null != defaultType && !defaultType.isEmpty()) {
    	    			availableParameterTypes.addElement(defaultType);
    	    		}
    			}
        		if(null != sDimension && !sDimension.isEmpty() && -1 == availableParameterTypes.indexOf(sDimension)) {
        			availableParameterTypes.addElement(sDimension);
        		}
    		}
    	} catch (Exception e) {
    		// The stack trace is printed and the exception is then rethrown unchanged, so callers
    		// still see the failure.
    		e.printStackTrace();
    		throw(e);     	
    	}
    	
    	return(availableParameterTypes);
    }
    
    /**
     * Supplies the rows of the dimension picker popup, which the button from
     * getParameterDimensionHTML opens through program=emxParameterCreation:getInterfacesList. Only
     * dimensions missing from the default list are returned, sorted by their localized name. Each
     * row holds "id" (the localized name) and "id[connection]" (the internal dimension name), the
     * two keys read by getTypesListNLS and getTypesList.
     */
    @ProgramCallable
    public static MapList getInterfacesList(Context context, String[] args) throws Exception
    {
    	MapList returnList = new MapList();
    	// Null is passed so that no extra dimension is appended to the defaults used for
    	// exclusion.
    	StringList defaultDimensions = getDefaultTypesList(context, null);
    	StringList parameterDimensions = new PlmParameterUtil().getAllDimensions(context);
    	String sLanguage = context.getSession().getLanguage();
    	Map<String, String> dimensionMap = new HashMap<String, String>();
    	StringList dimensionNlsList = new StringList();
    	Iterator it = parameterDimensions.iterator();
		if(null != it) {
			while (it.hasNext()) {
				String dimension = (String) it.next();
	    		if(defaultDimensions.indexOf(dimension) < 0) {
	    			String dimensionNLS = PlmParameterUtil.getDimensionNLS(context, dimension);
	    			// keep only the dimensions that are not default types
	    			dimensionMap.put(dimensionNLS, dimension);
	    			dimensionNlsList.add(dimensionNLS);
	    		}
			}
		}
		
		// Sorting the localized names orders the popup rows by their display text rather than by
		// internal name.
		dimensionNlsList.sort();
    	it = dimensionNlsList.iterator();
		if(null != it) {
			while (it.hasNext()) {
				String dimensionNLS = (String) it.next();
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("id", dimensionNLS);
				// The reverse lookup recovers the internal dimension name for the row, which is
				// the value a later submission needs.
				info.put("id[connection]", dimensionMap.get(dimensionNLS));
				returnList.add(info);
			}
		}

		return returnList;
    }
    
  /**
    * Get all types allowed for parameter.
    *
    * @param context the eMatrix <code>Context</code> object
    * @param args packed arguments holding the object list
    * @return StringList
    * @throws Exception
    *             if operation fails
    */
    public static StringList getTypesListNLS(Context context, String[] args) throws Exception {
       	// Collects the "id" value of each row in the packed "objectList", keeping row order. In
       	// rows built by getInterfacesList this is the localized dimension name. Rows that are null
       	// or whose id is missing or empty are skipped.
       	StringList availableParameterTypesNLS = new StringList();
       	try {
    		String sKey;
    		String sValue;

    		HashMap programMap = (HashMap) JPO.unpackArgs(args);
    	    MapList objectList = (MapList) programMap.get("objectList");
    	    // A request without an "objectList" entry yields an empty list instead of failing.
    	    if(null != objectList) {
	    		Iterator it = objectList.iterator();
	    		if(null != it) {
	    			while (it.hasNext()) {
	    	    		HashMap objectMap = (HashMap) it.next();
	    	    		if(null != objectMap) {
		    	    		sKey = "id";
		    	    		sValue = (String)objectMap.get(sKey);
		    	    		if(null != sValue && !sValue.isEmpty()) {
		    	    			availableParameterTypesNLS.addElement(sValue);
		    	    		}
	    	    		}
	    			}
	    		}
    	    }
        } catch (Exception e) {
        	e.printStackTrace();
         	throw(e);     	
        }
        return(availableParameterTypesNLS); 
     }

    /**
    * Get the name of all types allowed for parameter.
    *
    * @param context the eMatrix <code>Context</code> object
    * @param args packed arguments holding the object list
    * @return StringList
    * @throws Exception
    *             if operation fails
    */
    public static StringList getTypesList(Context context, String[] args) throws Exception {
       		// Mirror of getTypesListNLS that reads "id[connection]", the internal dimension name.
       		// The two results line up position by position only when no row is skipped by one
       		// method but kept by the other.
       		StringList availableParameterTypes = new StringList();
           	try {
        		String sKey;
        		String sType;

        		HashMap programMap = (HashMap) JPO.unpackArgs(args);
        	    MapList objectList = (MapList) programMap.get("objectList");
        	    if(null != objectList) {
    	    		Iterator it = objectList.iterator();
    	    		if(null != it) {
    	    			while (it.hasNext()) {
    	    	    		HashMap objectMap = (HashMap) it.next();
    	    	    		if(null != objectMap) {
    		    	    		sKey = "id[connection]";
    		    	    		sType = (String)objectMap.get(sKey);
    		    	    		if(null != sType && !sType.isEmpty()) {
    		    	    			availableParameterTypes.addElement(sType);
    		    	    		}
    	    	    		}
    	    			}
    	    		}
        	    }
            } catch (Exception e) {
            	e.printStackTrace();
             	throw(e);     	
            }
            return(availableParameterTypes); 
         }

    /**
     * Get HTML text for Dimension
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the String array array containing parameter information
     * @return the HTML of the dimension combo box.
     * @throws Exception
     *             if operation fails
     */
    public static String getParameterDimensionHTML(Context context, String[] args) throws Exception {
    	// Emits the Dimension combo. When the form is opened on an existing parameter whose
    	// dimension is set, the combo is disabled and that dimension is preselected. Otherwise the
    	// combo is editable and is followed by a "..." button that opens the popup for choosing a
    	// non-default dimension.
    	StringBuffer html = new StringBuffer();
        try 
        {  		
    		HashMap programMap = (HashMap) JPO.unpackArgs(args);
    		HashMap paramMap = (HashMap) programMap.get("paramMap");
    		String objectId = (String) paramMap.get("objectId");
    		String sDimension = "";
    		// An empty parameter is created first so the variable is never null. It is replaced by
    		// the stored object whenever an object id is given.
    		PlmParameter parameter = new PlmParameter();
    		if(null != objectId) {
    			parameter = new PlmParameter(context, objectId);
    			sDimension = parameter.getParameterDimension(context);
    		}
    		
    		String disabled = "";
    		boolean bSet = false;
    		// Browsers do not submit disabled controls. A locked combo therefore sends no
    		// Dimension value, and setParameterDimension then leaves the stored dimension
    		// untouched.
    		if(null != sDimension && !sDimension.isEmpty()) {
    			disabled = "disabled";
    			bSet = true;
    		}
    		
    		String id = "DimensionId";
    		html.append("<SELECT id=\"" + id + "\" name=\"" + "Dimension" + "\"" + " onchange=\"onParameterComboChange(this)\" " + disabled + ">");

    		// Passing the current dimension makes sure it appears among the options even when it
    		// is not a default type. For example, "Length" is appended so that it can be shown as
    		// selected.
    		StringList parameterDimensions = getDefaultTypesList(context, sDimension);
    		
    		Iterator it = parameterDimensions.iterator();
    		if(null != it) {
    			while (it.hasNext()) {
    				String dimension = (String) it.next();
    	    		// The option value carries the internal dimension name, which
    	    		// setParameterDimension saves, while the option text shows the localized name.
    	    		html.append("<OPTION value=\"" + dimension + "\"");
    	    		if(bSet && dimension.equals(sDimension)) {
    	    			html.append(" selected");
    	    		}
    	    		html.append(">");
    	    		html.append(PlmParameterUtil.getDimensionNLS(context, dimension));
    	    		html.append("</OPTION>");
    			}
    		}
    		html.append("</SELECT>");
    		// The popup button appears only while no dimension is set. Its URL lists the
    		// getInterfacesList rows in single-selection mode and posts the choice to
    		// emxParameterSubmitNewParamType.jsp. The &amp; entities are the escaped ampersands
    		// needed inside an HTML attribute.
    		if(!bSet) {
    			String sPopupScript = "javascript:showModalDialog('../parameter/TimeZoneSetup.jsp?targetDir=parameter&amp;targetPage=PopupLauncher.jsp?TargetView=sb&amp;table=PARInterfaceName&amp;CancelButton=true&amp;headerRepeat=0&amp;pagination=0&amp;";
    			sPopupScript += "program=emxParameterCreation:getInterfacesList&amp;selection=single&amp;SubmitURL=../parameter/emxParameterSubmitNewParamType.jsp', 850, 630, true)";
        		html.append("<input type=\"button\" name=\"btnNewParamType2\" value=\"...\" onclick=\"" + sPopupScript + "\"/>");
    		}
     
        } catch (Exception e) {
            System.out.println("emxParameterCreation.getParameterTypeHTML Error = " + e.getMessage());
			throw (e);
        }
        return html.toString();
    }
    
    /**
     * Builds the table markup for one labelled field. The label cell gets id valueId+"CellId" and
     * the field cell gets valueId+"CellEditId", and both carry the same sVisibility style, so a
     * row is shown or hidden as a whole. On create forms (isNew) the label and the field sit on
     * two separate rows with the createLabel/createInputField classes. Otherwise they share one
     * row with the label/field classes. sVisibility must arrive already quoted, e.g. "\"display:
     * none\"" or "\"\"".
     */
    private static String getValueRow(Context context, boolean isNew, String sVisibility, String valueId, String valueLabel, String valueField){
    	String row = "";
    	String labelStyle = isNew ? "\"createLabel\"" : "\"label\"";
    	String dataStyle = isNew ? "\"createInputField\"" : " \"field\"";
    	row += "<tr>";
    	row += "<td  id=\"" + valueId + "CellId\" class = ";
    	row += labelStyle;
    	row += " style =" + sVisibility + " >";
    	row += valueLabel;
    	row += "</td>";
		// For example, with isNew the result is <tr><td label/></tr><tr><td field/></tr>, while
		// edit and view forms get <tr><td label/><td field/></tr>.
		if (isNew) {
			row += "</tr>";
			row += "<tr>";
	    	row += "<td  id=\"" + valueId + "CellEditId\" class = ";
		} else {
			row += "<td  id=\"" + valueId + "CellEditId\" class = ";
		}
		row += dataStyle;
    	row += " style =" + sVisibility + " >";
    	row += valueField;
    	row += "</td>";
    	row += "</tr>";
    	return(row);
    }

    /**
     * Get HTML string for value
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the String array array containing parameter information
     * @return the HTML of the interface type, objective and value fields.
     * @throws Exception
     *             if operation fails
     */
    public static String getDynamicFieldHTML(Context context, String[] args) throws Exception {
        // Emits the InterfaceType combo with a Specification option and an Objective option, then
        // appends the objective rows and the value rows. Both helpers rebuild the parameter from
        // objectId themselves and receive the isNew and isEdit flags worked out here.
        StringBuffer html = new StringBuffer();
        try 
        {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			HashMap requestForm = (HashMap) programMap.get("requestMap");
			String mode = (String) requestForm.get("mode");
			// Any non-empty mode other than "view" counts as editing, for example "edit". A null
			// or missing mode counts as viewing.
			boolean isEdit = (null != mode) && !mode.isEmpty() && !("view".equals(mode));

    		boolean isNew = true;
    		boolean isObj = false;
			HashMap paramMap = (HashMap) programMap.get("paramMap");
    		String objectId = (String) paramMap.get("objectId");
    		String sSelSpec = "";
    		String sSelObj = "";
    		PlmParameter parameter = null;
    		// For an existing parameter, the option matching its objective flag is marked
    		// selected. On a new form neither option is marked, so the browser shows the first
    		// option, Specification.
    		if(null != objectId) {
    			parameter = new PlmParameter(context, objectId);
        		isObj = parameter.isObjective(context);
        		if(isObj) {
        			sSelObj = "selected = \"selected\" ";
        		} else {
        			sSelSpec = "selected = \"selected\" ";
        		}
    			isNew = false;
    		}

    		String disabled = "";
    		// Controls are disabled only when an existing parameter is being viewed. A new form
    		// has isNew true and is never disabled.
    		if(! isEdit && ! isNew) {
    			disabled = "disabled";
    		}

    		String sLanguage = context.getSession().getLanguage();

    		// build interface combo box
    		String id = "InterfaceType";
    		String sValue;
    		String sLabel;
    		
    		sValue = "Specification";
    		sLabel = "";
    		html.append("<SELECT id=\"" + id + "Id");
    		html.append("\" name=\"" + id);
    		html.append("\"  onchange=" + "\"onInterfaceTypeChange(this)\"" + " " + disabled + " >");
    		html.append("<OPTION value=\"" + sValue + "\" " + sSelSpec + " >");
    		html.append(sLabel);
    		html.append("</OPTION>");
    		
    		sValue = "Objective";
    		sLabel = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.Extension.Objective");
    		html.append("<OPTION value=\"" + sValue + "\" " + sSelObj + ">");
    		html.append(sLabel);
    		html.append("</OPTION>");
			
        	html.append("</SELECT>");
            
    		// The objective rows come before the value rows in the output. Both helpers key off
    		// the same object id.
    		html.append(getParameterObjectiveHTML(context, objectId, isNew, isEdit));
    		html.append(getParameterValuesHTML(context, objectId, isNew, isEdit));
     
        } catch (Exception e) {
            System.out.println("emxParameterCreation.getParameterAllValuesHTML Error = " + e.getMessage());
			throw (e);
        }
        return html.toString();
    }
    
    /**
     * Emits the "Values" heading row followed by the Value, Min, Max and MultiValue rows. Each
     * fieldMap key is both a row selector and the value number handed to getValueField, where 0 is
     * Value, 1 is Min, 2 is Max and 3 is MultiValue. A row's visibility is decided from the stored
     * dimension, the objective flag and type, and the multi-valued flag.
     */
    private static String getParameterValuesHTML(Context context, String objectId, boolean isNew, boolean isEdit) throws Exception {
    	StringBuffer html = new StringBuffer();
        try 
        {
    		boolean isMulti = false;
    		boolean isObj = false;
    		String sDimension = "";
    		String sObjType = "";
    		
    		PlmParameter parameter = null;
    		if(null != objectId) {
    			parameter = new PlmParameter(context, objectId);
    			sDimension = parameter.getParameterDimension(context);
    			// Any given object id forces isNew to false, overriding the flag passed by the
    			// caller.
    			isNew = false;
    			isObj = parameter.isObjective(context);
    			if(isObj) {
        			sObjType = parameter.getObjectiveType(context);
    			}
    			if(parameter.isMultiValued(context)) {
    				isMulti = true;
    			}
    		}

    		String sLanguage = context.getSession().getLanguage();

    		Map<Integer, List<String>> fieldMap = new HashMap<Integer, List<String>>();
    		List<String> minList;
    		List<String> maxList;
    		List<String> valueList;
    		List<String> multiList;

    		String sLabel = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.Values");
    		html.append("<tr>");
    	    html.append("<td   id = \"ObjHeadingCellId\" colspan=\"2\"  class = \"heading1\" >" + sLabel + "</td>"); 
        	html.append("</tr>");
    		
    		valueList = new ArrayList<String>();
    		valueList.add("Value");
    		valueList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.NominalValue"));

    		minList = new ArrayList<String>();
    		minList.add("Min");
    		minList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.Min"));

    		maxList = new ArrayList<String>();
    		maxList.add("Max");
    		maxList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.Max"));

    		multiList = new ArrayList<String>();
    		multiList.add("MultiValue");
    		multiList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.MultipleValues"));

    		fieldMap.put(0, valueList);
    		fieldMap.put(1, minList);
    		fieldMap.put(2, maxList);
    		fieldMap.put(3, multiList);
    		
    		// Each pass turns one fieldMap entry into a row, using its first element as the field
    		// id and its second as the localized label.
    		for (int index : fieldMap.keySet()) {
    			String sValueId = fieldMap.get(index).get(0);
    			String sValueLabel = fieldMap.get(index).get(1);
    			String sVisibility = "\"\"";
    			// Visibility rules: Value is hidden for multi-valued parameters and for objectives
    			// whose type is not "Target". Min and Max are hidden for the Boolean and String
    			// dimensions. MultiValue is hidden for Boolean and for objectives. For example, a
    			// Real objective of type "Target" shows Value, Min and Max and hides MultiValue.
    			switch(index) {
    			case 0:
    				// sObjType stays "" for non-objective parameters, so the Target comparison is
    				// only meaningful when isObj is true.
    				if(isMulti || (isObj && ! sObjType.equals("Target"))) {
    					sVisibility = "\"display: none\"";
    				}
    				break;
    			case 1:
    			case 2:
    				if(sDimension.equals("Boolean") || sDimension.equals("String")) {
    					sVisibility = "\"display: none\"";
    				}
    				break;
    			case 3:
    				if(sDimension.equals("Boolean") || isObj) {
    					sVisibility = "\"display: none\"";
    				}
    			}
    			sLabel = "";
    			// The MultiValue row gets the list, radio and button editor from
    			// getMultiValueField, which embeds its own getValueField call with value number 3.
    			if(3 == index) {
    				sLabel = getMultiValueField(context, sValueId, sDimension, parameter, isMulti, isNew, isEdit);
    			} else {
    				sLabel = getValueField(context, index, sValueId, sDimension, parameter, isMulti, isNew, isEdit);
    			}
            	String row = getValueRow(context,isNew, sVisibility, sValueId, sValueLabel, sLabel);
    			html.append(row);
    		}
        } catch (Exception e) {
            System.out.println("emxParameterCreation.getParameterAllValuesHTML Error = " + e.getMessage());
			throw (e);
        }
        return html.toString();
    }
    
    /**
     * Builds the field cell for one value number (0 Value, 1 Min, 2 Max, 3 MultiValue entry). The
     * cell holds a text box, or a TRUE/FALSE combo for the Boolean value of an existing parameter.
     * That may be followed by a unit combo, an "Included" checkbox for Min and Max, and, for a new
     * Value field, one hidden unit list per dimension. The Value field also gets a hidden Boolean
     * label pair.
     */
    private static String getValueField(Context context, int valueNum, String sValueId, String sDimension, PlmParameter parameter, boolean isMulti, boolean isNew, boolean isEdit) throws Exception {
    	String sLabel = "";
        try 
        {
    		String value = "";
    		String unit = "";
    		String includedClause = "checked=\"true\"";

    		String sDisabled = "";
    		if(! isEdit && ! isNew) {
    			sDisabled = "disabled";
    		}

    		// Membership in this list, which is the default types plus sDimension, is what sets
    		// multipeUnits below. For an existing parameter its own dimension is always a member,
    		// because getDefaultTypesList appends it when missing.
    		StringList parameterTypesWithoutUnit = getDefaultTypesList(context, sDimension);
    		StringList parameterDimensions = new StringList();
    		PlmParameterUtil parameterUtil = new PlmParameterUtil();
    		String sLanguage = context.getSession().getLanguage();
    		
    		String sTrueNLS = parameterUtil.getBooleanNLS(context, "TRUE");
    		String sFalseNLS = parameterUtil.getBooleanNLS(context, "FALSE");
    		
    		String sIncluded = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.common.Included");
    		
    		// A new form walks every known dimension. An existing parameter walks only its own
    		// dimension and reads the stored value and unit at this value number. Any result that
    		// is not exactly two elements leaves both value and unit empty.
    		if(isNew || null == parameter) {
    	    	parameterDimensions = parameterUtil.getAllDimensions(context);
    		} else {
        		parameterDimensions.add(sDimension);
    		   	StringList valuesWithUnits = parameterUtil.getParameterValuesWithUnit(context, parameter.getId(context), valueNum);
    		   	if(null != valuesWithUnits) {
    		    	if(2 == valuesWithUnits.size()) {
    		    		value = (String) valuesWithUnits.get(0);
    		    		unit = (String) valuesWithUnits.get(1);
    		    	}
    		   	}
    		}
			
			// For the Boolean value of an existing parameter, TRUE is preselected when the stored
			// value is "TRUE" or empty, and FALSE is preselected otherwise.
			if(0 == valueNum && "Boolean".equals(sDimension)) {
				if(! isNew) {
	    			String sValueTrue = "\"" + "TRUE" + "\"";
	    			String sValueFalse = "\"" + "FALSE" + "\"";
	    			if("TRUE".equals(value) || "".equals(value)) {
	    				sValueTrue += " selected";
	    			} else {
	    				sValueFalse += " selected";
	    			}
			    	// build combo box
					sLabel += "<SELECT xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" id=\"" + sValueId;
					sLabel += "\" name=\"" + sValueId;
					sLabel += "\" fieldlabel=\"" + sValueId;
					sLabel += "\" " + sDisabled + ">";
					sLabel += "<OPTION value=" + sValueTrue + ">";
					sLabel += sTrueNLS;
					sLabel += "</OPTION>";
					sLabel += "<OPTION value=" + sValueFalse + ">";
					sLabel += sFalseNLS;
					sLabel += "</OPTION>";
					sLabel += "</SELECT>";
				}
			} else {
				// The stored value is escaped before it is placed inside the value attribute.
				value = parameterUtil.escapeHtml(value);
				// The MultiValue entry box starts empty because the stored multiple values are
				// listed by getMultiValueField instead.
				if(3 == valueNum) {
					// in case of multi-value, don't set the value of the MultiValue field
					value = "";
				}
				sLabel += "<INPUT type=\"text\"";
				sLabel += " name=\"" + sValueId; 
				sLabel += "\" id=\"" + sValueId;
				sLabel += "\" value=\"" + value + "\" ";
				sLabel += sDisabled;
				sLabel += " size=\"20\"";
				sLabel += " onkeypress=\"javascript:submitFunction(event)\"/>";
			}

		    Iterator it = parameterDimensions.iterator();
		    boolean done = false;
		    boolean unitGenerated = false;
		    
    		// An existing parameter takes a single pass over its own dimension. A new form keeps
    		// looping unless done is set below.
    		while (!done && it.hasNext()) {
    			String key = (String) it.next();
    			boolean multipeUnits = (parameterTypesWithoutUnit.indexOf(key) != -1);
    			StringList units = parameterUtil.getParameterUnitsList(context, key);
    			
    			String selected = "";
    			// At most one unit combo is emitted, because unitGenerated is set on first use. On
    			// a new form the combo comes from the first default type reached, even when that
    			// type has no units. On an existing parameter it is emitted only if its dimension
    			// has units, so for example an Integer parameter with no units gets no unit combo.
    			if(multipeUnits && !unitGenerated && (!units.isEmpty() || isNew)) {
    				unitGenerated = true;
    				String unitCombo = "";
		    	   	String unitName = "";

    			    unitCombo += "<SELECT id=\"" + sValueId + "UnitId";
    			    unitCombo += "\" name=\"" + sValueId + "Unit";
    			    unitCombo += "\" " + sDisabled + ">";
    			    for(int idx = 0; idx < units.size(); idx ++) {
    					unitName = (String) units.get(idx);
    					unitCombo += "<OPTION value=\"";
    					unitCombo += unitName;
    					unitCombo += "\"";
    			    	// The stored unit is preselected only for existing parameters. New forms
    			    	// show the first unit.
    			    	if(! isNew && unitName.equals(unit)) {
    			    		unitCombo += " selected";
    			    	}
    		    		unitCombo += ">";
    					unitCombo += parameterUtil.getUnitNLS(context, unitName);
    					unitCombo += "</OPTION>";
    				}
    			    unitCombo += "</SELECT>";
    			    sLabel += unitCombo;
    			}
    				
    		    // Min and Max get an "Included" checkbox, checked by default. For an existing
    		    // parameter with the bound set, an even range property clears the check. For
    		    // example, "2" gives 2 % 2 == 0 and an unchecked box, while "1" stays checked.
    		    // These are the "1" and "2" values that setDynamicFieldHTML writes.
    		    if((2 == valueNum || 1 == valueNum) && multipeUnits) {
    		    	String includedId = "minIncluded";
    		    	if(2 == valueNum) {
    		    		includedId = "maxIncluded";
    		    	}
    		    	if(! isNew) {
    		    		if(parameter.isValueSet(context, valueNum)) {
    		    			String sRangeProperty = parameter.getParameterRangeProperty(context, valueNum);
    		    			if(null != sRangeProperty && 0 < sRangeProperty.length()) {
    		    				// A range property that is not numeric makes parseInt throw, and
    		    				// the exception is passed on through the catch block below.
    		    				int rangeProperty = Integer.parseInt(sRangeProperty);
    		    				// an even range property means the bound is excluded
        		    			if(0 == rangeProperty % 2) {
    		    					includedClause = "";
	    		    			}
    		    			}
    		    		}
    		    	}
    		    	String includedCheckbox = 
    		    		"<INPUT type=\"checkbox\"" 
    		    			+ " id=\"" + (includedId + "Id")
    		    			+ "\" name=\"" + includedId 
    		    			+ "\" onClick=\"onIncludedClick(this)\" " + includedClause + " "
    		    			+ sDisabled + "/>";
    		    
    		    	includedCheckbox += "<label for=\"" + (includedId + "Id") + "\">" + sIncluded + "</label>"; 
    		    	sLabel += includedCheckbox;
    		    }
    			
    		    // On a new Value field, each dimension with units gets a hidden input named after
    		    // the dimension. Its value joins localized-label|unit pairs with "**", and the
    		    // last pair has no trailing separator. For example, units [a, b] with labels A and
    		    // B give "A|a**B|b".
    		    if(0 == valueNum && isNew) {
    		    	String unitsField = "";
    		    	String unitName = "";
    		    	String sUnitsNLS = "";

    		    	if (units.size() > 0) {
	    		    	for(int idx = 0; idx <= units.size() - 1; idx ++) {
			    		   if(idx < units.size() - 1) {
			    			   unitName = (String) units.get(idx);
			    			   sUnitsNLS += (parameterUtil.getUnitNLS(context, unitName) + "|" + units.get(idx) + "**");
			    		   } else {
			    			   unitName = (String) units.get(idx);
			    			   sUnitsNLS += (parameterUtil.getUnitNLS(context, unitName) + "|" + units.get(idx));
			    		   }
	    		    	}
    		    	}
    				if(! units.isEmpty()) {
    		    		unitsField += "<INPUT type=\"hidden\"";
    		    		unitsField += " name=\"" + key;  
    		    		unitsField += "\" value=\"" + sUnitsNLS + "\"/>";
    		    		sLabel += unitsField;
    				}
    		    }
    		    // For Min, Max and MultiValue the loop stops at the first dimension in the
    		    // default-type list, so the unit combo and the Included checkbox appear once. For
    		    // Value the loop runs through every dimension so that each one's hidden unit list
    		    // is written.
    		    if(0 != valueNum && multipeUnits) {
    		    	done = true;
    		    }
    		}

    		// The Value field carries a hidden "Boolean" input of the form
    		// localizedTrue|localizedFalse.
    		if(0 == valueNum) {
    			// add hidden field for Boolean
    			String booleanField = "<INPUT type=\"hidden\"";
    	    	booleanField += " name=\"" + "Boolean" + "\" value=\"" + sTrueNLS + "|" + sFalseNLS + "\"/>";
    	    	sLabel += booleanField;
    		}
        } catch (Exception e) {
            // The error is logged with its message and rethrown, so the form call that triggered
            // it fails.
            System.out.println("emxParameterCreation.getValueField Error = " + e.getMessage());
			throw (e);
        }
    	return(sLabel);
    }

    /**
     * Builds the multiple-values editor. It contains a pair of typeRadio radios (authorized or
     * list), a list box of the stored values, a hidden <sValueId>Set field holding the values for
     * submission, a MultiValue text entry with its unit combo taken from getValueField, and the
     * "+" and "-" buttons.
     */
    private static String getMultiValueField(Context context, String sValueId, String sDimension, PlmParameter parameter, boolean isMulti, boolean isNew, boolean isEdit) throws Exception {
    	String sLabel = "";
        try 
        {

    		String sLanguage = context.getSession().getLanguage();
    		
    		String sAuthorizedValue = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.RadioLabel.Authorized");
    		String sListValue = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.RadioLabel.List");
    		
    		String sCheckedAuthorized = "checked=\"checked\"";
    		String sCheckedList       = "";
    		String sDisabled = "";
    		// The "list" radio is checked for multi-valued parameters, and "authorized" is checked
    		// otherwise.
    		if(isMulti) {
    			sCheckedAuthorized = "";
    			sCheckedList = "checked=\"checked\"";
    		}
    		// Viewing an existing parameter disables the radios, the list box and the buttons.
    		if(! isEdit && ! isNew) {
    			sDisabled = "disabled=\"disabled\"";
    		}

    		PlmParameterUtil parameterUtil = new PlmParameterUtil();

    		String authorizedId = "authorizedId";
    		String listId = "listId";

    		sLabel += "<br>";
    		sLabel += "<input type=\"radio\" id=\"" + authorizedId + "\" name=\"typeRadio\" value=\"authorized\" onClick=\"onRadioClick(this)\" ";
    		sLabel += sDisabled + " " + sCheckedAuthorized + " />";
    		sLabel += "<label for=\"" + authorizedId + "\" style=\"margin-right:3em\" >" + sAuthorizedValue + "</label>";
    		sLabel += "<input type=\"radio\" id=\"listId\" name=\"typeRadio\" value= \"list\" onClick=\"onRadioClick(this)\" ";
    		sLabel += sDisabled + " " + sCheckedList + "/>";
    		sLabel += "<label for=\"" + listId + "\" >" + sListValue + "</label>";
            sLabel += "</br>";   

            String valueSet = "";

            sLabel += "<p>";
            sLabel += "<br>";
            sLabel += "<SELECT xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" id=\"" + sValueId + "List";
            sLabel += "\" name=\"" + sValueId + "List";
            sLabel += "\" fieldlabel=\"" + "Multiple values";
            sLabel += "\" size=\"2 \"";
            sLabel += " style=\"width:14em\"";
            sLabel += " value=\"" + "\"" + " ";
            sLabel += sDisabled + " onchange=" + "\"onChangeValue(this)\" >";

            // Existing parameters get a leading "Empty" option, then one option per key of the
            // stored multi-value map. For String, Real and Integer the key alone is both label and
            // value. Other dimensions append the unit: the raw unit to the label and the localized
            // unit to the displayed value.
            if(! isNew) {
            	Map m = parameter.getParameterInputMultiValues(context);
                int i = 1;
            	if(null != m && m.keySet() != null) {
            		sLabel += "<OPTION value=\"" + "Empty" + "\">" + "</OPTION>";
            	    Iterator iter = m.keySet().iterator();
            	    while(iter.hasNext()) {               
            	        String label;
            	        String value;
            	        Object key = iter.next();
            	    	if (sDimension.equals("String") || sDimension.equals("Real") || sDimension.equals("Integer")){
            	    		label = (String)key;
            	    		value = (String)key;   
            	    	} else {
            	            label = (String) key + " " + (String) m.get(key);
            	            value = (String) key + " " + parameterUtil.getUnitNLS(context, (String) m.get(key));
            	    	}
                        sLabel += "<OPTION value=\"" + parameterUtil.escapeHtml(value) + "\"" + ">" + parameterUtil.escapeHtml(value) + "</OPTION>";
                		// valueSet grows as "|1:label1|2:label2" using the raw labels, for example
                		// "|1:a|2:b" for a String parameter. setDynamicFieldHTML splits this on
                		// "|" and keeps the text after the first ":".
                		valueSet += "|" + i + ":" + label;
            	        i++;
            	    }
        		}
            } else {
        		sLabel += "<OPTION value=\"" + "Empty" + "\">" + "\t\t\t\t " + "</OPTION>";
            }
            sLabel += "</SELECT>";

            sLabel += "</br>";   
            sLabel += "</p>";


            sLabel += "<INPUT type=\"hidden\"";
            sLabel += " name=\"" + sValueId + "Set" + "\" id=\"" + sValueId + "Set"; 
            // The set string is escaped for the attribute. The browser unescapes it again on
            // submit, so the server reads the raw text.
            sLabel += "\" value=\"" + parameterUtil.escapeHtml(valueSet) + "\" />";

            // add value
            sLabel += "<p>";
            sLabel += "<br>";
            // The fixed id "MultiValue" gives the entry box and its unit combo the names
            // MultiValue and MultiValueUnit.
            sLabel += getValueField(context, 3, "MultiValue", sDimension, parameter, isMulti, isNew, isEdit);
    		// add +
    		sLabel += "<INPUT type=\"button\"";
    		sLabel += " id=\"" + sValueId + "AddButton" + "\" name=\"" + sValueId + "AddButton";
    		sLabel += "\" onClick=\"onAddValue(this)\"" + " value=\"+\"" + " style=\"padding-left:10px\"" + " " + sDisabled + "/>";
    		// add -
    		sLabel += "<INPUT type=\"button\"";
    		sLabel += " id=\"" + sValueId + "RemoveButton" + "\" name=\"" + sValueId + "RemoveButton";
    		sLabel += "\" onClick=\"onRemoveValue(this)\"" + " value=\"-\"" + " style=\"padding-left:10px\"" + " " + sDisabled + "/>";
    		sLabel += "</br>";
            sLabel += "</p>";
         
        } catch (Exception e) {
            System.out.println("emxParameterCreation.getParameterValueMinMaxHTML Error = " + e.getMessage());
			throw (e);
        }
    	return(sLabel);
    }

    /**
     * Emits the "Objective" heading, the ObjType combo row, and Probability and Confidence rows.
     * Each of the last two rows holds a text box and a NONE/PERCENTAGE unit combo. Every row
     * shares sStyle, which is "display: none" unless the stored parameter is an objective, so
     * non-objective and new forms start with these rows hidden.
     */
    private static String getParameterObjectiveHTML(Context context, String objectId, boolean isNew, boolean isEdit) throws Exception {
    	StringBuffer html = new StringBuffer();
        try 
        {
    		PlmParameterUtil parameterUtil = new PlmParameterUtil();
    		String sObjType = null;
    		boolean isObj = false;
    		String sStyle = "\"display: none\"";
    		PlmParameter parameter = null;
    		if(null != objectId) {
    			parameter = new PlmParameter(context, objectId);
    			isObj = parameter.isObjective(context);
    			if(isObj) {
        			sObjType = parameter.getObjectiveType(context);
        			sStyle = "";
    			}
    			isNew = false;
    		}

    		String sDisabled = "";
    		if(! isEdit && ! isNew) {
    			sDisabled = "disabled";
    		}

    		
    		String id = "ObjType";
    		String sLanguage = context.getSession().getLanguage();
    		
    		String sLabel = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.Extension.Objective");
    		html.append("<tr>");
    	    html.append("<td   id = \"ObjHeadingCellId\" colspan=\"2\"  class = \"heading1\" style =" + sStyle + " >" + sLabel + "</td>"); 
        	html.append("</tr>");
    		
    		sLabel = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxFramework.Basic.Type");
        	 // build interface combo box
    		String sTypeId = null;
        	StringBuilder selectHTML = new StringBuilder(64);
        	// start combo
        	selectHTML.append("<SELECT id=\"" + id);
        	selectHTML.append("\" name=\"" + id);
        	selectHTML.append("\" onchange=\"" + "onObjectiveTypeChange(this)\" ");
        	selectHTML.append(sDisabled + " >");
            // add all objective types
            Iterator iter = parameterUtil.getObjectiveTypeRange(context).listIterator();
            while(iter.hasNext()) {
            	sTypeId = (String) iter.next();
        		String sNLS = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.Objective." + sTypeId);
        		String sSelected = "";
        		if(sTypeId.equals(sObjType)) {
        			sSelected = "selected = \"selected\" ";
        		}
    			selectHTML.append("<OPTION value=\"" + sTypeId + "\" " + sSelected + ">");
    			selectHTML.append(sNLS);
    			selectHTML.append("</OPTION>");
            }
        	selectHTML.append("</SELECT>");

            html.append(getValueRow(context, isNew, sStyle, id, sLabel, selectHTML.toString()));
        		
    		Map<Integer, List<String>> fieldMap = new HashMap<Integer, List<String>>();
    		List<String> probList;
    		List<String> confList;

    		probList = new ArrayList<String>();
    		probList.add("Probability");
    		probList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.Objective.Probability"));

    		confList = new ArrayList<String>();
    		confList.add("Confidence");
    		confList.add(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(sLanguage), "emxParameter.Objective.Confidence"));

    		// The keys 5 and 6 are passed to getParameterValuesWithUnit as the value numbers for
    		// reading the stored probability and confidence.
    		fieldMap.put(5, probList);
    		fieldMap.put(6, confList);
    		
    		Iterator iIndex = fieldMap.keySet().iterator();
    		String sValueId;
    		String sValueLabel;
    		sLabel = "";
    		String noneValue = "NONE";
    		String percentValue = "PERCENTAGE";
    		String noneLabel  = parameterUtil.getUnitNLS(context, noneValue);
    		String percentageLabel = parameterUtil.getUnitNLS(context, percentValue);
    		
    		while (iIndex.hasNext()) {
    			int index = (Integer) iIndex.next();
    			sValueId = fieldMap.get(index).get(0);
    			sValueLabel = fieldMap.get(index).get(1);

        		// build value field
    			sLabel = "";
    			String value = "";
    			String unit = "";

        		// Stored values are read only for an existing objective parameter. Otherwise the
        		// text boxes start empty.
        		if(null != objectId && isObj) {
        			StringList valuesWithUnits = parameterUtil.getParameterValuesWithUnit(context, objectId, index);
        			if(null != valuesWithUnits) {
        				value = (String) valuesWithUnits.get(0);
        				unit = (String) valuesWithUnits.get(1);
        			}
        		}
        		sLabel += "<INPUT type=\"text\"";
        		sLabel += " name=\"" + sValueId;
        		sLabel += "\" id=\"" + sValueId; 
        		sLabel += "\" value=\"" + parameterUtil.escapeHtml(value) + "\"";
        		sLabel += " size=\"20\"";
        		sLabel += " onkeypress=\"javascript:submitFunction(event)\" ";
        		sLabel += sDisabled + " />";

        		// build unit combo box
        		selectHTML = new StringBuilder(64);
            	// start combo
            	selectHTML.append("<SELECT id=\"" + sValueId + "UnitId");
            	selectHTML.append("\" name=\"" + sValueId + "Unit");
            	selectHTML.append("\" " + sDisabled + " >");
        		
        		// NONE is preselected only when the stored unit is NONE and the value is non-empty
        		// and non-zero. For example, "0" with NONE, or an empty value, selects PERCENTAGE.
        		// A non-numeric value with unit NONE makes parseDouble throw.
        		if(unit.equals(noneValue) && (! value.isEmpty()) && Double.parseDouble(value) != 0) {
        			// none unit selected
        			selectHTML.append("<OPTION value=\"" + noneValue);
        			selectHTML.append("\" " + "selected = \"selected\" " + " >");
        			selectHTML.append(noneLabel);
        			selectHTML.append("</OPTION>");
        			selectHTML.append("<OPTION value=\"" + percentValue + "\" >");
        			selectHTML.append(percentageLabel);
        			selectHTML.append("</OPTION>");
        		} else {
        			// percentage unit selected
        			selectHTML.append("<OPTION value=\"" + noneValue + "\" >");
        			selectHTML.append(noneLabel);
        			selectHTML.append("</OPTION>");
        			selectHTML.append("<OPTION value=\"" + percentValue);
        			selectHTML.append("\" " + "selected = \"selected\" " + ">");
        			selectHTML.append(percentageLabel);
        			selectHTML.append("</OPTION>");
        		}
        		
        		selectHTML.append("</SELECT>");

        		// The text box and the unit combo share one field cell, and they are hidden or
        		// shown together with the heading through sStyle.
        		html.append(getValueRow(context, isNew, sStyle, sValueId, sValueLabel, sLabel + selectHTML.toString()));
    		}

           } catch (Exception e) {
            System.out.println("emxParameterCreation.getParameterValueMinMaxHTML Error = " + e.getMessage());
			throw (e);
        }
    	return(html.toString());
    }

    /**
     * Enables the value of the parameter unless the connected value is the multi-value one.
	 * 
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the parameter id and the value id
     * @return 0
     * @throws Exception
     *             if operation fails
     */
    public int validateRange(Context context, String[] args) throws Exception
    {
    	// args[0] is the parameter id and args[1] is the connected value id. Ids containing
    	// "MultiValue" return 0 without changing anything. Any other id enables the parameter's
    	// value. The result is 0 in both cases.
    	String parameterId = args[0];
    	String valueId = args[1];
    	
    	 if(valueId.contains("MultiValue")) {
    		 return(0);
    	 }
    	 
    	PlmParameter parameter = new PlmParameter(context, parameterId);
    	parameter.enableValue(context);
    	        
		return(0);
    }

    /**
     * Enables the min or max value of the parameter according to the connected value.
	 * 
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the parameter id and the value id
     * @return 0
     * @throws Exception
     *             if operation fails
     */
    public int validateLimitToConnect(Context context, String[] args) throws Exception
    {
    	String parameterId = args[0];
    	String valueId = args[1];
    	
    	PlmParameter parameter = new PlmParameter(context, parameterId);
    	// The two checks are independent, so an id containing both "MaxValue" and "MinValue"
    	// enables both bounds, and an id containing neither changes nothing.
    	if(valueId.matches(".*" + "MaxValue" + ".*")) {
    		parameter.enableMaxValue(context);
    	}
    	if(valueId.matches(".*" + "MinValue" + ".*")) {
    		parameter.enableMinValue(context);
    	}
    	        
		return(0);
    }
    
    /**
     * Saves the interface type, objective settings, values, range bounds and multiple values
     * submitted from the form on the parameter.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the String array array containing parameter information
     * @return 0
     * @throws Exception
     *             if operation fails
     */
    public static int setDynamicFieldHTML(Context context, String[] args) throws Exception {
        // Reads the request arrays produced by the form helpers above and applies them in a fixed
        // order: objective settings first, then Value, Min and Max, then the multiple values for
        // non-Boolean dimensions.
        try 
        {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			HashMap paramList = (HashMap) programMap.get("paramMap");
			HashMap requestMap = (HashMap) programMap.get("requestMap");

    		String objectId = (String) paramList.get("objectId");
    		
    		String value = "";

			// A missing or empty object id skips every write, and the method still returns 0.
			if((null != objectId) && (! objectId.isEmpty())) {
				PlmParameter parameter = new PlmParameter(context, objectId);
				String sParameterType = parameter.getParameterDimension(context);
				
	 	    	String sValue;
	 	    	String[] sValues;

				// InterfaceType must be in the request. Choosing Objective adds the objective
				// extension if it is absent and sets the type. Probability and confidence are
				// written as "value unit" only when non-empty, for example "95" with PERCENTAGE
				// becomes "95 PERCENTAGE". Any other interface type removes an existing objective
				// extension.
				if(((String[]) requestMap.get("InterfaceType"))[0].trim().equals("Objective")) {
				    	String sProbability = ((String[]) requestMap.get("Probability"))[0];
				    	String sProbabilityUnit = ((String[]) requestMap.get("ProbabilityUnit"))[0];
				    	String sObjType = ((String[]) requestMap.get("ObjType"))[0];
				    	String sConfidence = ((String[]) requestMap.get("Confidence"))[0];
				    	String sConfidenceUnit = ((String[]) requestMap.get("ConfidenceUnit"))[0];
	    			   	if (!parameter.isObjective(context)){
	        		    	parameter.setObjectiveExtension(context);
	        		    }
	    				parameter.setObjectiveType(context, sObjType);
	    			   	if(sProbability.length() != 0) parameter.setObjectiveProbability(context, sProbability + " " + sProbabilityUnit); 
	    			   	if(sConfidence.length() != 0) parameter.setConfidenceLevel(context, sConfidence + " " + sConfidenceUnit);
				} else {
					if(parameter.isObjective(context)) {
    	        		parameter.unsetObjectiveExtension(context);
					}
				}			
				
					
    			// Indices 0, 1 and 2 are the same value numbers getValueField used when it named
    			// these fields.
    			Map<Integer, String> fieldMap = new HashMap<Integer, String>();
    			fieldMap.put(0, "Value");
    			fieldMap.put(1, "Min");
    			fieldMap.put(2, "Max");

			    Iterator it = fieldMap.keySet().iterator();
    			while (it.hasNext()) {
    				int index = (Integer) it.next();
    	    	   	String fieldName = fieldMap.get(index);
    	    		value = "";
    	    		// A field that was not submitted, such as one from a disabled control, counts
    	    		// as empty.
    	    		if (null != requestMap.get(fieldName)){
			    		value = ((String[]) requestMap.get(fieldName))[0];
    	    		}
    				boolean userValueSet = true;
    				if(null == value || value.isEmpty()) {
    					userValueSet = false;
    				}
    				
    				if(userValueSet) {
    					String sUnit = "";
					// For Boolean parameters several spellings of true and false, compared after
					// upper-casing, are stored as TRUE or FALSE. Any other text is stored as
					// typed, and no unit is attached.
					if(sParameterType.equals("Boolean")) {
						String upperValue = value.toUpperCase();
						if(upperValue.equals("TRUE") || upperValue.equals("VRAI") || upperValue.equals("VERDADERO") || upperValue.equals("WAHR") || upperValue.equals("\u771f")) {
							value = "TRUE";
						}
						if(upperValue.equals("FALSE") || upperValue.equals("FAUX") || upperValue.equals("FALSO") || upperValue.equals("FALSCH") || upperValue.equals("\u5047")) {
							value = "FALSE";
						}
	        		} else {
		    	    	// Other dimensions append the submitted unit after a space, for example
		    	    	// "12" with unit "mm" is stored as "12 mm".
		    	    	if(null != requestMap.get(fieldName + "Unit")) {
		    	    		String[] units = (String[]) requestMap.get(fieldName + "Unit");
		    	    		if (units.length > 0){
				    	    	sUnit = units[0];
				    	    	value = value.concat(" " + sUnit);
		    	    		}
		    	    	}
					}
					parameter.setParameterValues(context, value, index);
            	    // Browsers submit a checkbox only when it is checked. A present minIncluded or
            	    // maxIncluded therefore stores range property "1" and an absent one stores
            	    // "2", the even value that getValueField reads back as excluded.
            	    if(1 == index || 2 == index) {
            	    	String includedId = "";
            	    	if(1 == index) {
            	    		includedId = "minIncluded";
            	    	} else if(2 == index) {
            	    		includedId = "maxIncluded";
            	    	}
            	    	String property = "0";
            	    	if((null != includedId) && (0 < includedId.length())) {
		    	    		sValues = (String[]) requestMap.get(includedId);
		    	    		if(null != sValues && sValues.length > 0){
		    	    			property = "1";
		    	    		} else {
		    	    			property = "2";
			    	    	}
		    	    	}
		      	parameter.setParameterRangeProperty(context, property, index);
            	    }
    				} else if( 0 == index || !(sParameterType.equals("String") || sParameterType.equals("Boolean"))) {
    		    		parameter.disableValues(context, index);
    				}
    			}
    			
    			// MultiValueSet must be present for non-Boolean dimensions. "|1:a|2:b" is split
    			// into the tokens "1:a" and "2:b" and saved as [a, b], and an empty set saves an
    			// empty list. split(":", 2) keeps any colons inside a value, but a non-empty token
    			// with no colon makes the [1] access throw after the earlier setters have already
    			// run.
    			if(! sParameterType.equals("Boolean")) {
    				// handle multi-value
    				String sMultiValue = "";
    				StringList multiValues = new StringList();
    				sValues = (String[]) requestMap.get("MultiValue" + "Set");
    				sValue = sValues[0];
        			StringTokenizer sTokenizer = new StringTokenizer(sValue, "|");
        			while (sTokenizer.hasMoreTokens()) {
        				sValue = sTokenizer.nextToken().trim();
        				if(null != sValue && 0 < sValue.length()) {
        					sMultiValue = sValue.split(":", 2)[1];
        					multiValues.add(sMultiValue);
        				}
        			}
            		parameter.setParameterMultiValues(context, multiValues);
    			}
			}
        	     
        } catch (Exception e) {
            System.out.println("emxParameterEdit.setParameterValuesHTML Error = " + e.getMessage());
			throw (e);
        }
    	return(0);
    }
    
    /**
     * Sets the dimension selected in the form on the parameter.
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            the String array array containing parameter information
     * @return 0
     * @throws Exception
     *             if operation fails
     */
    public static int setParameterDimension(Context context, String[] args) throws Exception {
		// Saves the submitted Dimension on the parameter. A missing or empty Dimension entry,
		// which is what a disabled combo sends, leaves the stored dimension unchanged.
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramList = (HashMap) programMap.get("paramMap");
			HashMap requestMap = (HashMap) programMap.get("requestMap");
	    	String[] sValues;
			String id;
	
			// parameter id
			String parameterId = (String) paramList.get("objectId");
			id = "Dimension";
			String sParameterType = "";
			PlmParameter parameter = new PlmParameter(context, parameterId);

			sValues = (String[]) requestMap.get(id);
	    		
			// get selected dimension
			if(null != sValues) {
				if(sValues.length > 0) {
					sParameterType = sValues[0];
				}
			}
			
			// Both the object id and the selected dimension must be non-empty before the dimension
			// is written.
			if((! parameterId.isEmpty()) && (! sParameterType.isEmpty())) {
		    	// set parameter dimension
	    		parameter.setParameterDimension(context, sParameterType);
			}

        } catch (Exception e) {
            System.out.println("emxParameterCreation.setParameterType Error = " + e.getMessage());
            throw(e);
        }
        
        return(0);
    }

}
