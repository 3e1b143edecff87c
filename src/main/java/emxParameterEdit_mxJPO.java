/*
 * Supplies the callbacks behind an editable table and form of parameter objects: column getters,
 * cell-edit switches, post-edit validators and cell update handlers. Column getters unpack the
 * packed args, read one map per row from "objectList", build a PlmParameter from each row's id and
 * return a StringList whose position i belongs to row i. Validators return a map whose "Action" is
 * STOP or CONTINUE with an escaped "Message", and update handlers write the cell's "New Value"
 * into the parameter. Getters and setters share value indexes: 0 value, 1 minimal, 2 maximal, 5
 * probability, 6 confidence level. The class has no fields, so no state is kept between calls.
 */
import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.apps.framework.ui.PostProcessCallable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Has no fields, so each method works only from the context and the args it is given.
 */
public class emxParameterEdit_mxJPO
{
	/**
	 * Keeps nothing; it exists so the instance methods below can be called on an object.
	 */
	public emxParameterEdit_mxJPO(Context context, String[] args ) throws Exception {

	}
	
	/**
	 * Returns the parameter dimension per connected parameter.
	 */
	public static StringList getParameterDimension(Context context, String[] args) throws Exception {
		try {

			// The args array is packed, and unpackArgs turns it back into the program map;
			// "objectList" holds one map per displayed row.
			HashMap programMap     = (HashMap)JPO.unpackArgs(args);
			MapList  mapList       = (MapList)programMap.get("objectList");
			StringList returnList  = new StringList();
			
			// One util instance serves every row in this call.
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil(); 
			
			// A null objectList gives an empty list rather than an error.
			if (mapList != null) {
				// Ids are gathered first in row order, so position i of the result matches row i
				// of the table.
				String[] ids =new String[mapList.size()];
				for (int i = 0; i < mapList.size(); i++) {
					// Only an element that is a HashMap or a Hashtable, subclasses included, sets an
					// id. Any other map type leaves ids[i] null for the second loop.
					if (mapList.get(i) instanceof HashMap){
						ids[i] = (String)((HashMap)mapList.get(i)).get(DomainObject.SELECT_ID);
					} else if (mapList.get(i) instanceof Hashtable){
						ids[i] = (String)((Hashtable)mapList.get(i)).get(DomainObject.SELECT_ID);
					}
				}
				
				for (int i = 0; i < mapList.size(); i++) {
					// ids[i] can be null when the row map had no id entry or was neither a HashMap
					// nor a Hashtable.
					PlmParameter parameter = new PlmParameter(context, ids[i]);
                    String dimension = parameter.getParameterDimension(context);
                    // A null dimension still adds an empty string, so the list keeps one entry per
                    // row.
                    if (dimension != null) {
                    	returnList.addElement(plmParameterUtil.getDimensionNLS(context, dimension));
                    } else {
                    	returnList.addElement("");
                    }
			    }
			}
			return returnList;
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Returns the extension label of each parameter (objective or empty).
	 */
	public static StringList getParameterExtension(Context context, String[] args) throws Exception {
		try {
			HashMap programMap = (HashMap)JPO.unpackArgs(args);
			MapList mapList = (MapList)programMap.get("objectList");
			StringList returnList = new StringList();
			// The session language picks the locale for the resource lookup below.
			String     languageStr = context.getSession().getLanguage();
	
			if (mapList != null) {
				String[] ids =new String[mapList.size()];
				for (int i = 0; i < mapList.size(); i++) {
					if (mapList.get(i) instanceof HashMap){
						ids[i] = (String)((HashMap)mapList.get(i)).get(DomainObject.SELECT_ID);
					} else if (mapList.get(i) instanceof Hashtable){
						ids[i] = (String)((Hashtable)mapList.get(i)).get(DomainObject.SELECT_ID);
					}
				}
				for (int i = 0; i < mapList.size(); i++) {
					PlmParameter parameter = new PlmParameter(context, ids[i]);
					// Non-objective rows get an empty string, so the list stays aligned with the
					// rows.
					if (parameter.isObjective(context)) {
						// Every objective row shows the same localized label from
						// emxParameterStringResource.
						returnList.addElement(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource",
																				new Locale(languageStr), "emxParameter.Extension.Objective"));
					} else {
						returnList.addElement("");
					}
			    }
			}
			return returnList;
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Returns the localized objective type of each objective parameter.
	 */
	public static StringList getObjectiveType(Context context, String[] args) throws Exception {
		try {
			HashMap programMap     = (HashMap)JPO.unpackArgs(args);
			MapList  mapList       = (MapList)programMap.get("objectList");
			StringList returnList  = new StringList();
			String     languageStr = context.getSession().getLanguage();

			if (mapList != null) {
				String[] ids =new String[mapList.size()];
				for (int i = 0; i < mapList.size(); i++) {
					if (mapList.get(i) instanceof HashMap){
						ids[i] = (String)((HashMap)mapList.get(i)).get(DomainObject.SELECT_ID);
					} else if (mapList.get(i) instanceof Hashtable){
						ids[i] = (String)((Hashtable)mapList.get(i)).get(DomainObject.SELECT_ID);
					}
				}
				for (int i = 0; i < mapList.size(); i++) {
					PlmParameter parameter = new PlmParameter(context, ids[i]);
					if (parameter.isObjective(context)) {
						// The resource key is built from the objective type, so a type T reads the
						// key "emxParameter.Objective.T"; non-objective rows fall to the empty
						// string below.
						returnList.addElement(EnoviaResourceBundle.getProperty(context, "emxParameterStringResource",
								new Locale(languageStr), "emxParameter.Objective." + parameter.getObjectiveType(context)));
					} else {
						returnList.addElement("");
					}
			    }
			}
			return returnList;
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Get range values for Objective type.
	 */
	public static StringList getObjectiveTypeRange(Context context, String[] args) throws Exception {
		try {
			// Reads no args; the same range list comes back whichever rows are shown.
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			return plmParameterUtil.getObjectiveTypeRange(context);
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Shared body of the five value getters; valueIndex picks the value read, as passed by the
	 * public wrappers (0, 1, 2, 5 or 6).
	 */
	private static StringList getParameterValues(Context context, String[] args, int valueIndex) throws Exception {
		try {
			HashMap programMap =(HashMap)JPO.unpackArgs(args);
			MapList mapList = (MapList)programMap.get("objectList");
			StringList returnList = new StringList();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
	   
			if (mapList != null) {
				int mapListSize = mapList.size();
				String[] ids =new String[mapListSize];
				for(int i=0; i< mapListSize; i++){
					if (mapList.get(i) instanceof HashMap){
						ids[i] = (String)((HashMap)mapList.get(i)).get(DomainObject.SELECT_ID);
					} else if (mapList.get(i) instanceof Hashtable){
						ids[i] = (String)((Hashtable)mapList.get(i)).get(DomainObject.SELECT_ID);
					}

				}

				for(int i=0; i< mapListSize; i++) {
					// The parameter is needed only for the dimension check on unitless values.
					final PlmParameter parameter = new PlmParameter(context, ids[i]);
                    // A non-null result is read as a pair: element 0 is the value text and element
                    // 1 its unit, which may be empty.
                    StringList value = plmParameterUtil.getParameterValuesWithUnit(context, ids[i], valueIndex);
                     
                    if (value != null) {
                    	String unit = (String)value.get(1);
                    	// With a unit, the cell reads value, a space, then the localized unit; a
                    	// value "12" with unit U gives "12 " followed by getUnitNLS of U.
                    	if (0 != unit.length()) {
					        returnList.add(value.get(0)+" "+plmParameterUtil.getUnitNLS(context, unit));
                    	} else {
			        		// A unitless Boolean is localized through getBooleanNLS; any other
			        		// unitless value is shown as stored.
			        		if ("Boolean".equals(parameter.getParameterDimension(context))) {
			        			returnList.add(plmParameterUtil.getBooleanNLS(context, (String)value.get(0)));
			        		} else {
			        			returnList.add(value.get(0));
                    		}
                    	}
                    } else {
                    	// A null entry marks a row with no value and keeps the list aligned with
                    	// the rows.
                    	returnList.add(null);
                    }
			    }
			}
			return returnList;
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Returns the values of the Parameter Dimensions connected.
	 */
	public static StringList getParameterValue(Context context, String[] args) throws Exception {
		return getParameterValues(context, args, 0);
	}

	/**
	 * Returns the Minimal values of the Parameter Dimensions connected.
	 */
	public static StringList getParameterMinValue(Context context, String[] args) throws Exception {
		return getParameterValues(context, args, 1);
	}

	/**
	 * Returns the Maximal values of the Parameter Dimensions connected.
	 */
	public static StringList getParameterMaxValue(Context context, String[] args) throws Exception {
		return getParameterValues(context, args, 2);
	}

	/**
	 * Returns the probability of the objective being reached.
	 */
	public static StringList getObjectiveProbability(Context context, String[] args) throws Exception {
		// Index 5 is the same index setObjectiveProbability writes.
		return getParameterValues(context, args, 5);
	}

	/**
	 * Returns the confidence level of the estimated probability.
	 */
	public static StringList getConfidenceLevel(Context context, String[] args) throws Exception {
		// Index 6 is the same index setConfidenceLevel writes.
		return getParameterValues(context, args, 6);
	}

	/**
	 * Validates the modified parameters of the table.
	 */
	@com.matrixone.apps.framework.ui.PostProcessCallable
	public Object updateTableValues(Context context, String[] args) throws Exception {
		try {
			String languageStr = context.getSession().getLanguage();
			// The error prefix is looked up once and reused for every invalid row.
			String ErrorMsg = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(languageStr),
																"emxParameter.ValidateValue.GeneralErrorMsg");

			HashMap programMap = (HashMap)JPO.unpackArgs(args);
			HashMap tableControlMap = (HashMap)programMap.get("tableData");
			// The rows to validate come from "ObjectList" inside "tableData", not from the
			// "objectList" key the column getters read.
			MapList mapList   = (MapList)tableControlMap.get("ObjectList");

			String strMsg  = "";
			HashMap outMap = new HashMap();
			Iterator objectListItr = mapList.iterator();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			// Every row is checked and messages accumulate, so all invalid rows are reported
			// together rather than only the first.
			while(objectListItr.hasNext()) {
				Map ParameterMap=(Map)objectListItr.next();
				String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
				PlmParameter parameter = new PlmParameter(context, objectId);
				// A non-null result is taken as the text of the invalid values; null means the row
				// passed.
				String strInvalidParams = plmParameterUtil.checkParameterValues(context, parameter);
				if (null != strInvalidParams) {
					// Each invalid row adds a newline, the prefix, the object name, " :", a
					// newline, three spaces and the invalid text.
					strMsg += "\n" + ErrorMsg + parameter.getInfo(context, DomainObject.SELECT_NAME) + " :\n   "+ strInvalidParams;
				}
			}
			// in case of an error in a cell, we stop the Add all
			if(strMsg.length()>0) {
				// Any invalid row stops the whole operation.
				outMap.put("Action", "STOP");
				// The message is escaped for JavaScript before it is returned.
				outMap.put("Message", plmParameterUtil.escapeJavaScript(strMsg));
			} else {
				outMap.put("Action", "CONTINUE");
				outMap.put("Message", "");
			}
			return outMap;
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("updateTableValues - exception"+exception.getMessage());
			// On failure the exception message string is returned in place of the result map.
			return exception.getMessage();
		}
	}

	/**
	 * Validates the name and values of the edited parameter.
	 */
	@com.matrixone.apps.framework.ui.PostProcessCallable
	public Object updateFormValues(Context context, String[] args) throws Exception {
		try {
			String languageStr = context.getSession().getLanguage();
			String ErrorMsg = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(languageStr),
																"emxParameter.ValidateValue.GeneralErrorMsg");
			// The name error text joins two resource strings with " - ".
			String NameErrorMsg = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(languageStr),
																"emxParameter.common.ObjectName") + " - " +
			                      EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(languageStr),
			                      													"emxParameter.Alert.BadChars");

			HashMap programMap=(HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			// "objectId" in paramMap is the parameter being edited in the form.
			String strParentParamId = (String)requestMap.get("objectId");
			PlmParameter parameter = new PlmParameter(context, strParentParamId);
			String strMsg  = "";
			HashMap outMap = new HashMap();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			// Both checks run, but a name error takes precedence and only one message is reported.
			String strInvalidParams = plmParameterUtil.checkParameterValues(context, parameter);
			String strNameError = plmParameterUtil.checkName(context, strParentParamId);
			if (null != strNameError) {
				// The message is built as the name prefix, " : " and the checkName text.
				strMsg = NameErrorMsg + " : " + strNameError;
			} else if (null != strInvalidParams) {
				strMsg = ErrorMsg + " :\n  "+ strInvalidParams;
			}
			// An empty message means both checks passed and the edit may continue.
			if(strMsg.length()>0) {
				outMap.put("Action", "STOP");
				outMap.put("Message", plmParameterUtil.escapeJavaScript(strMsg));
			} else {
				outMap.put("Action", "CONTINUE");
				outMap.put("Message", "");
			}
			return outMap;
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("updateFormValues - exception"+exception.getMessage());
			// On failure the exception message string is returned in place of the result map.
			return exception.getMessage();
		}
	}

	/**
	 * Validates the parameter of a new connection and sets its sequence order.
	 */
	@com.matrixone.apps.framework.ui.PostProcessCallable
	public Object updateNewConnection(Context context, String[] args) throws Exception {
		try {
			//validate the parameter values
			boolean isValid=false;
			try {
				// Runs the form validation first; its result counts as valid only when it has a
				// null or empty "Message", otherwise that map, with Action STOP, is returned as
				// is.
				Map componentMap = (HashMap)updateFormValues(context, args);
				if (null!= componentMap){
					String strMsg = (String)componentMap.get("Message");
					if (strMsg == null || strMsg.isEmpty())
						isValid=true;
				}
				if (!isValid)
					return componentMap;
			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println("updateNewConnection - exception"+exception.getMessage());
				// If updateFormValues returned its exception string, the HashMap cast throws and
				// this catch returns that exception's message.
				return exception.getMessage();
			}
			String languageStr = context.getSession().getLanguage();
			String ErrorMsg = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(languageStr),
																"emxParameter.ValidateValue.GeneralErrorMsg");
			String strMsg  = "";
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			HashMap outMap = new HashMap();
			
			// The args are unpacked again here because the validation call above unpacked its own
			// copy.
			HashMap programMap=(HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			String strParentParamId = (String)requestMap.get("objectId");
			String strRelationship = (String)requestMap.get("relationship");
			// If paramMap carries no relationship, it is read from the form's requestMap under
			// "formMap" and resolved through PropertyUtil.getSchemaProperty.
			if (null== strRelationship || strRelationship.isEmpty()){
				//add new requirement
				HashMap formRequestMap = (HashMap)((HashMap)programMap.get("formMap")).get("requestMap");
				strRelationship = (String)formRequestMap.get("relationship");
				
				strRelationship = PropertyUtil.getSchemaProperty(context, strRelationship);
			}
			StringList connectedSelects = new StringList();
			// The relationship name is the only select passed to getConnectedObjects below.
			connectedSelects.add(strRelationship);
			// The parameter values are checked again on the same parameter before the order is
			// set.
			String strInvalidParams = plmParameterUtil.checkParameterValues(context, new PlmParameter(context, strParentParamId));
			
			if (null != strInvalidParams) {
				strMsg = ErrorMsg + " :\n  "+ strInvalidParams;
			}
			// A failed check returns at once, so the sequence order is never set for an invalid
			// parameter.
			if (strMsg.length()>0) {
				outMap.put("Action", "STOP");
				outMap.put("Message", plmParameterUtil.escapeJavaScript(strMsg));
				return outMap;
			} else {
				outMap.put("Action", "CONTINUE");
				outMap.put("Message", "");
			}

			//set the parameter order
			PlmParameterConnectUtil plmConnectUtil = new PlmParameterConnectUtil();
			// "relId" identifies the newly created connection whose order is set.
			String strNewRelId = (String)requestMap.get("relId");
			DomainRelationship	domNewRel = DomainRelationship.newInstance(context, strNewRelId);
			// Takes the first requirement connected to the parameter; an empty result makes get(0)
			// throw, and the outer catch returns the message.
			DomainObject newReq = DomainObject.newInstance(context,
					(String)((Map)plmConnectUtil.getConnectedObjects(context, strParentParamId, PlmParameterUtil.TYPE_REQUIREMENT,
					                                        connectedSelects).get(0)).get(DomainObject.SELECT_ID));
			// The order is set only after validation returned CONTINUE; outMap already holds that
			// result.
			plmConnectUtil.setSequenceOrder(context, newReq, domNewRel, strRelationship);
			return outMap;
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("updateNewConnection - exception"+exception.getMessage());
			return exception.getMessage();
		}
	}

	/**
	 * Programme called to set the edit selector of parameter value cell 
	 * Return False if the value shouldn't be edited, True otherwise
	 */
	public Object setValueCellEditable(Context context, String[] args) throws Exception {
		try {
			// One Boolean per row, in row order, tells whether that row's value cell may be
			// edited.
			StringList returnList = new StringList();
			HashMap programMap = (HashMap)JPO.unpackArgs(args);

			MapList mapList = (MapList)programMap.get("objectList");
			final Iterator objectListItr = mapList.iterator();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
        
			while(objectListItr.hasNext()) {
				Map ParameterMap=(Map)objectListItr.next();
				String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
				PlmParameter parameter = new PlmParameter(context, objectId);
				// Rights are checked first; only a user with modify right gets the parameter's own
				// isValueEditable answer.
				if (!plmParameterUtil.hasModifyRight(context, parameter)) {
					returnList.add(Boolean.FALSE);
				} else {
					returnList.add(Boolean.valueOf(parameter.isValueEditable(context)));
				}
			}
			return returnList;    
		} catch(Exception exception) {
			exception.printStackTrace();
			System.out.println("setValueCellEditable - exception "+exception.getMessage());
			return exception.getMessage();
		}
	}

	/**
	 * Programme called to set the edit selector of objective cell 
	 * Return False if the value shouldn't be edited, True otherwise
	 */
	public Object setObjectiveEditable(Context context, String[] args) throws Exception {
		try {
			StringList returnList = new StringList();
			HashMap programMap = (HashMap)JPO.unpackArgs(args);

			MapList mapList    = (MapList)programMap.get("objectList");
			final Iterator objectListItr = mapList.iterator();

			while(objectListItr.hasNext()) {
				Map ParameterMap=(Map)objectListItr.next();
				final String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
	        
				PlmParameter parameter = new PlmParameter(context, objectId);
				// Objective cells are editable exactly for objective parameters.
				if (parameter.isObjective(context)) {
					returnList.add(Boolean.TRUE);
				} else {
					returnList.add(Boolean.FALSE);
				}
			}
	        return returnList;
		} catch(Exception exception) {
			exception.printStackTrace();
			System.out.println("setMinValueCellEditable - exception "+exception.getMessage());
			return exception.getMessage();
		} 
	}

	/**
	 * Programme called to set the edit selector of title cell 
	 * Return False if the value shouldn't be edited, True otherwise
	 */
	public Object setTitleCellEditable(Context context, String[] args) throws Exception {
		try {
			// One Boolean per row, in row order.
			StringList returnList = new StringList();

			HashMap programMap=(HashMap)JPO.unpackArgs(args);
			MapList mapList    = (MapList)programMap.get("objectList");
			final Iterator objectListItr = mapList.iterator();
			
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
        
			while(objectListItr.hasNext()) {
				final Map ParameterMap=(Map)objectListItr.next();
				final String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
				final PlmParameter parameter = new PlmParameter(context, objectId);
	       
				// A title cell is editable whenever the user has modify right on the parameter.
				if (!plmParameterUtil.hasModifyRight(context, parameter)) {
					returnList.add(Boolean.FALSE);
	        	} else {
	        		returnList.add(Boolean.TRUE);
				}
	        }
			return returnList;
		} catch(Exception exception) {
			exception.printStackTrace();
			System.out.println("setTitleCellEditable - exception "+exception.getMessage());
			return exception.getMessage();
		} 
	}

	/**
	 * Programme called to set the edit selector of maxvalue cell 
	 * Return False if the value shouldn't be edited, True otherwise
	 */
	public Object setMaxValueCellEditable(Context context, String[] args) throws Exception {
		try {
			StringList returnList = new StringList();
			HashMap programMap = (HashMap)JPO.unpackArgs(args);

			MapList mapList    = (MapList)programMap.get("objectList");
			final Iterator objectListItr = mapList.iterator();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
        
			while(objectListItr.hasNext()) {
				final Map ParameterMap=(Map)objectListItr.next();
				final String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
	        
				final PlmParameter parameter = new PlmParameter(context, objectId);
				// Modify right is required first; then index 2, the maximal value, must be
				// editable.
				if (!plmParameterUtil.hasModifyRight(context, parameter)) {
					returnList.add(Boolean.FALSE);
				} else if (!parameter.isMinMaxEditable(context, 2)) {
					returnList.add(Boolean.FALSE);
				} else {
					returnList.add(Boolean.TRUE);
				}
			}   
			return returnList;    

		} catch(Exception exception) {
			exception.printStackTrace();
			System.out.println("setMaxValueCellEditable - exception "+exception.getMessage());
			return exception.getMessage();
		}
	}

	/**
	 * Programme called to set the edit selector of minvalue cell 
 	 * Return False if the value shouldn't be edited, True otherwise
	 */
	public Object setMinValueCellEditable(Context context, String[] args) throws Exception {
		try {
			StringList returnList = new StringList();

			HashMap programMap=(HashMap)JPO.unpackArgs(args);
			MapList mapList    = (MapList)programMap.get("objectList");
			final Iterator objectListItr = mapList.iterator();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
        
			while(objectListItr.hasNext()) {
				final Map ParameterMap=(Map)objectListItr.next();
				final String objectId = (String)ParameterMap.get(DomainObject.SELECT_ID);
	        
				final PlmParameter parameter = new PlmParameter(context, objectId);
				// Modify right is required first; then index 1, the minimal value, must be
				// editable.
				if (!plmParameterUtil.hasModifyRight(context, parameter)) {
					returnList.add(Boolean.FALSE);
				} else if (!parameter.isMinMaxEditable(context, 1)) {
					returnList.add(Boolean.FALSE);
				} else {
					returnList.add(Boolean.TRUE);
				}
			}   
			return returnList;    
		} catch(Exception exception) {
			exception.printStackTrace();
			System.out.println("setMinValueCellEditable - exception "+exception.getMessage());
			return exception.getMessage();
		}
	}

	/**
	 * Returns the localized default unit of the value attribute shown in the given column.
	 */
	public Object getDefaultUnit(Context context, String[] args) throws Exception {
		try {
			final String languageStr = context.getSession().getLanguage();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			// The column names are compared literally to pick a value index: value 0, minimal 1,
			// maximal 2.
			String ATTRIBUTE_VALUE = "Parameter Value";
			String ATTRIBUTE_MINVALUE = "Minimal Value";
			String ATTRIBUTE_MAXVALUE = "Maximal Value";
	        
			HashMap programMap=(HashMap)JPO.unpackArgs(args);
	   
			String objectId = (String)programMap.get("objectId");
			PlmParameter parameter = new PlmParameter(context, objectId);
	    
			// A null columnName makes equals throw, and the catch returns the exception message.
			final String columnName = (String)programMap.get("columnName");
			String attributeName = null;
	        
			if (columnName.equals(ATTRIBUTE_VALUE)) {
				attributeName = parameter.getValueAttributeName(context, 0);
			} else if (columnName.equals(ATTRIBUTE_MINVALUE)) {
				attributeName = parameter.getValueAttributeName(context, 1);
			} else if (columnName.equals(ATTRIBUTE_MAXVALUE)) {
				attributeName = parameter.getValueAttributeName(context, 2);
			} else {
				// Any other column has no unit, so null is returned.
				return null;
			}

			// A parameter without an attribute for that index also yields null.
			if (attributeName == null) {
				return null;
			}

			// The default unit of the chosen attribute is returned localized.
			return plmParameterUtil.getUnitNLS(context, plmParameterUtil.getAttributeDefaultUnit(context, objectId, attributeName));
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("getDefaultUnit - exception"+exception.getMessage());
			return exception.getMessage();
		}
	}
	
	/**
	 * Sets the value at the given index, or disables it when the new value is empty.
	 */
	private static int setParameterValuesColumn(Context context, String[] args, int valueIndex) throws Exception {
		// Shared body of the three value setters; returns 0 whenever no exception is thrown.
		try {
			Map programMap = (HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			String objectId = (String)requestMap.get("objectId");
			PlmParameter parameter = new PlmParameter(context,objectId);
                
			// The dimension is read before the empty-id check, so it is looked up even when
			// nothing is written.
			String dimension = parameter.getParameterDimension(context);

			String strNewValue = (String)requestMap.get("New Value");
			
			// An empty objectId skips the write and returns 0.
			if (!objectId.isEmpty()) {
				if (null != strNewValue && !strNewValue.isEmpty()) {
					// Boolean input may be typed in several languages; the upper-cased text is
					// matched against known words for true and false, so "vrai" becomes "VRAI" and
					// then "TRUE", while unmatched text is passed on unchanged.
					if (dimension.equals("Boolean")) {
						// map localized boolean words to TRUE/FALSE
						String upperValue = strNewValue.toUpperCase();
						if(upperValue.equals("TRUE") || upperValue.equals("VRAI") || upperValue.equals("VERDADERO") ||
						   upperValue.equals("WAHR") || upperValue.equals("真")) {
							strNewValue = "TRUE";
						}
						if(upperValue.equals("FALSE") || upperValue.equals("FAUX") || upperValue.equals("FALSO") ||
						   upperValue.equals("FALSCH") || upperValue.equals("假")
								) {
							strNewValue = "FALSE";
						}
					}
					// The possibly normalized text is written at valueIndex.
					parameter.setParameterValues(context, strNewValue, valueIndex);
				} else if (0 == valueIndex || (!dimension.equals("String") && !dimension.equals("Boolean"))) {
				   parameter.disableValues(context, valueIndex);
				}
			}
			return 0;
		} catch (Exception exception) {
			// The exception is logged and thrown again, so the caller sees the failure.
			System.out.println("emxParameterEdit.setParameterValuesHTML Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
		* Programme called to update the parameter when the connected cell is modify. 
		*/
	public static int setParameterValue(Context context, String[] args) throws Exception {
		return setParameterValuesColumn(context, args, 0);
	}

	/**
	 * Programme called to update the parameter minimal value when the connected cell is modified. 
	 */
	public static int setParameterValueMin(Context context, String[] args) throws Exception {
		return setParameterValuesColumn(context, args, 1);
	}

	/**
	 * Programme called to update the parameter maximal value when the connected cell is modified. 
	 */
	public static int setParameterValueMax(Context context, String[] args) throws Exception {
		return setParameterValuesColumn(context, args, 2);
	}

	/**
	 * Programme called to update the parameter title when the connected cell is modified. 
	 */
	public static int setParameterName(Context context, String[] args) throws Exception {
		try {
			Map programMap = (HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			String objectId = (String)requestMap.get("objectId");
			final PlmParameter parameter = new PlmParameter(context,objectId);
    
			String strNewName = (String)requestMap.get("New Value");
			// An empty objectId or an empty or null name leaves the title unchanged.
			if (!objectId.isEmpty()){
				if ((null != strNewName && !strNewName.isEmpty())){
					parameter.setParameterTitle(context, strNewName);
				}
			}
			return 0;
		} catch (Exception exception) {
			System.out.println("emxParameterEdit.setParameterValuesHTML Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Programme called to update the parameter priority when the connected cell is modified.
	 */
	public static int setParameterPriority(Context context, String[] args) throws Exception {

		try {
			HashMap programMap = (HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			
			String objectId = (String)requestMap.get("objectId");
			final PlmParameter parameter = new PlmParameter(context,objectId);

			String strNewPriority = (String)requestMap.get("New Value");
			// The priority is written as given, with no empty or null check, unlike the name
			// setter.
			parameter.setParameterPriority(context, strNewPriority);
			return 0;
		} catch (Exception exception) {
			System.out.println("emxParameterEdit.setParameterPriority Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Programme called to set probability to be reached
	 */
	public static int setObjectiveProbability(Context context, String[] args) throws Exception {
		try {
			HashMap programMap = (HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			String objectId = (String)requestMap.get("objectId");

			// Index 5 matches getObjectiveProbability; the new value is written as given.
			new PlmParameter(context,objectId).setParameterValues(context, (String)requestMap.get("New Value"), 5);
			return 0;
		} catch (Exception exception) {
			System.out.println("emxParameterEdit.setObjectiveProbability Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Programme called to set confidence level
	 */
	public static int setConfidenceLevel(Context context, String[] args) throws Exception {
		try {
			HashMap programMap = (HashMap)JPO.unpackArgs(args);
			HashMap requestMap = (HashMap)programMap.get("paramMap");
			String objectId = (String)requestMap.get("objectId");
	 
			// Index 6 matches getConfidenceLevel; the new value is written as given.
			new PlmParameter(context,objectId).setParameterValues(context, (String)requestMap.get("New Value"), 6);
			return 0;
		} catch (Exception exception) {
			System.out.println("emxParameterEdit.setConfidenceLevel Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}

	/**
	 * Escapes the five HTML special characters in one pass, so "a<b & c" becomes "a&lt;b &amp; c".
	 * A null input yields an empty string. Each character is visited once, so an existing "&amp;"
	 * turns into "&amp;amp;".
	 */
	private static String encodeHtml(String text) {
		if (text == null) {
			return "";
		}
		// The builder starts at the input length and grows as entities are added.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Builds an HTML select list of the input multi values of each parameter.
	 */
	public static StringList getMultiColumnHTML(Context context, String[] args) throws Exception {

		try {
			// The rows come from "objectList", as in the other column getters.
			HashMap programMap   =(HashMap)JPO.unpackArgs(args);
			MapList  mapList     = (MapList)programMap.get("objectList");
			StringList returnList = new StringList();
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();

			if (mapList != null) {
				int mapListSize = mapList.size();
				String[] ids =new String[mapListSize];
				for(int i=0; i< mapListSize; i++) {
					if (mapList.get(i) instanceof HashMap){
						ids[i] = (String)((HashMap)mapList.get(i)).get(DomainObject.SELECT_ID);
					} else if (mapList.get(i) instanceof Hashtable){
						ids[i] = (String)((Hashtable)mapList.get(i)).get(DomainObject.SELECT_ID);
					}
				}
	       				
				for(int i=0; i< mapListSize; i++) {
					PlmParameter parameter = new PlmParameter(context, ids[i]);
					// The map's keys are the option texts and its values their units.
					Map hmp=parameter.getParameterInputMultiValues(context);
					if (null!= hmp){
						// A null or empty map gives a null cell for that row, keeping the list
						// aligned.
						if (hmp.keySet() != null && hmp.keySet().size() != 0) {
							String field = "MultiCol";

							StringBuffer sb = new StringBuffer();
							// Every row's list is named "MultiColList" and fixed at 8em wide.
							sb.append("<SELECT xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" name=\"" + field + "List" + "\" style=\"width:8em\" >");
							Iterator iter = hmp.keySet().iterator();

							while (iter.hasNext()) {
								String subOption = (String)iter.next();
								String DataStr = null;
								
								// The dimension is read again for each option; String, Real and
								// Integer options show the key alone, any other dimension appends
								// its localized unit.
								String dimension = parameter.getParameterDimension(context);                        
								if (dimension.equals("String") || dimension.equals("Real") || dimension.equals("Integer")){
									DataStr =  subOption;
								} else {
									DataStr =  subOption +" " + plmParameterUtil.getUnitNLS(context, (String)hmp.get(subOption));
								}
								// The same encoded text fills both the option value and its label,
								// so quotes and angle brackets in data cannot break the markup.
								String encodedData = encodeHtml(DataStr);
								sb.append("<OPTION value=\"" + encodedData + "\">"+ encodedData+ "</OPTION>");
	                       
							}
	         
							sb.append("</SELECT>");
	         
							// One complete SELECT element per row, in row order.
							returnList.add(sb.toString());
						} else {
							returnList.add(null);
						}
					} else {    
						returnList.add(null);
					}
				}
			}
			return returnList;
		} catch (Exception exception) {
			System.out.println("Error = "+exception.getMessage());
			// Throw the exception again
			throw exception;
		}
	}
}
