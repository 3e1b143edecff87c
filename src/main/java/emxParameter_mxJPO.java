import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/**
 * Table, revision, column and trigger programs for PlmParameter objects.
 */
public class emxParameter_mxJPO {
	/**
	 * Constructor
	 *
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public emxParameter_mxJPO(Context context, String[] args) throws Exception {

	}

	// ----------------------------------------------------------------------------------------------------
	// ---------------------------------- TABLE METHODS
	// -------------------------------------
	// ----------------------------------------------------------------------------------------------------

	/**
	 * this method returns only parameters owned by the user for my tables
	 *
	 * @param context
	 * @param args    [0]
	 * @return MapList
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public static MapList PARMyPARAMETERList(Context context, String[] args) throws Exception {

		return PARPARAMETERListWithOption(context, args, true);

	}

	/**
	 * this method is used to return all parameters existent in the system
	 *
	 * @param context
	 * @param args    [0]
	 * @return MapList
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public static MapList PARAllPARAMETERList(Context context, String[] args) throws Exception {

		return PARPARAMETERListWithOption(context, args, false);

	}

	/**
	 * @param context
	 * @param args    [0]
	 * @param didUserAskOnlyForMine true: my parameters | false: parameters
	 * @return MapList
	 * @throws Exception
	 */
	private static MapList PARPARAMETERListWithOption(Context context, String[] args, boolean didUserAskOnlyForMine) throws Exception {

		MapList parameterList = new MapList();

		try {
			String user = context.getUser();
			String strType = "PlmParameter";
			String strName = "*";
			String strRevision = "*";
			MQLCommand mql = new MQLCommand();

			// The owner filter uses the current context user.
			if (didUserAskOnlyForMine) {
				mql.executeCommand(context, "temp query bus $1 $2 $3 owner $4 select $5 dump $6", new String[] { strType, strName, strRevision, user, "id", "|" });
			} else {
				mql.executeCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", new String[] { strType, strName, strRevision, "id", "|" });

			}

			String strResult = mql.getResult();
			// Tokens are split on "|" and on newlines, so each row of output yields its type,
			// name, revision and id as separate tokens.
			StringTokenizer strtzrObjResults = new StringTokenizer(strResult, "|\n");

			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();
			while (strtzrObjResults.hasMoreTokens()) {

				String curToken = strtzrObjResults.nextToken().trim();
				// Type, name and revision tokens are dropped. Only tokens that isAnObjectId
				// accepts become rows.
				if (plmParameterUtil.isAnObjectId(curToken)) {
					Map mapTemp = new HashMap();

					mapTemp.put("id", curToken);

					parameterList.add(mapTemp);
				}

			}

		} catch (Exception er) {
			System.out.println("emxParameterCreation.PARMyPARAMETERList Error = " + er.getMessage());
			throw er;
		}

		return parameterList;
	}

	// ----------------------------------------------------------------------------------------------------
	// ---------------------------------- OBJECT METHODS
	// -------------------------------------
	// ----------------------------------------------------------------------------------------------------
	/**
	 * create next major version of the chosen parameter
	 *
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id
	 * @return the error message, null on success
	 */
	public String createMajorRevision(Context context, String[] args) {
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String strParameterId = (String) programMap.get("objectId");

			PlmParameter plmParameter = new PlmParameter(context, strParameterId);
			// Failures are returned as the message. A null return means the revision succeeded.
			plmParameter.majorRevise(context);

			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// ---------------------------------- REVISIONS TABLE METHODS
	// -------------------------------------
	// ----------------------------------------------------------------------------------------------------

	/**
	 * listing all major revisions of a Parameter
	 *
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id
	 * @return
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public MapList getRevisions(Context context, String[] args) throws Exception {

		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		String objectId = (String) programMap.get("objectId");

		PlmParameter plmParameter = new PlmParameter(context, objectId);
		StringList revisions = plmParameter.getMajorRevisionsIds(context);

		MapList resultFinal = new MapList();
		Map objectMap;
		for (ListIterator it = revisions.listIterator(); it.hasNext();) {
			String revision = (String) it.next();

			objectMap = new HashMap();
			// Each major revision becomes one table row, keyed "id", in the order
			// getMajorRevisionsIds returns them.
			objectMap.put("id", revision);

			resultFinal.add(objectMap);
		}

		return resultFinal;

	}

	// ----------------------------------------------------------------------------------------------------
	// ---------------------------------- CUSTOM COLUMNS
	// -------------------------------------
	// ----------------------------------------------------------------------------------------------------
	/**
	 * this method is responsible for populating the value field for the State Table
	 * column
	 *
	 * @param context
	 * @param args packed program map, "objectList": object Model List
	 * @return
	 * @throws Exception
	 */
	public StringList getCurrentState(Context context, String[] args) throws Exception {

		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			MapList objectList = (MapList) programMap.get("objectList");
			StringList valueList = new StringList();

			PlmParameterUtil plmParamUtil = new PlmParameterUtil();

			if (objectList != null) {
				// Create a list of object ids
				String[] objids = new String[objectList.size()];
				// A row that is neither of the two map classes leaves a null id in its slot.
				for (int i = 0; i < objectList.size(); i++) {
					{
						if (objectList.get(i) instanceof HashMap) {
							objids[i] = (String) ((HashMap) objectList.get(i)).get("id");
						} else if (objectList.get(i) instanceof Hashtable) {
							objids[i] = (String) ((Hashtable) objectList.get(i)).get("id");
						}

					}

				}

				// loop through objects id's and get state
				for (int i = 0; i < objectList.size(); i++) {
					// One state per row, in row order, so the column lines up with the table.
					String strState = plmParamUtil.getCurrentState(context, new BusinessObject(objids[i]));

					valueList.addElement(strState);
				}
			}
			return valueList;
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
	}

	/**
	 * selects the parameter aggregator where each parameter is connected and returns
	 * its name and revision, an empty string if the parameter is not aggregated
	 *
	 * @param context
	 * @param args packed program map, "objectList": object Model List
	 * @throws Exception
	 */
	public StringList getAggregator(Context context, String[] args) throws Exception {

		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			MapList objectList = (MapList) programMap.get("objectList");
			StringList valueList = new StringList();

			if (objectList != null) {
				// Create a list of object ids
				String[] objids = new String[objectList.size()];
				for (int i = 0; i < objectList.size(); i++) {
					{
						if (objectList.get(i) instanceof HashMap) {
							objids[i] = (String) ((HashMap) objectList.get(i)).get("id");
						} else if (objectList.get(i) instanceof Hashtable) {
							objids[i] = (String) ((Hashtable) objectList.get(i)).get("id");
						}

					}

				}

				PlmParameterConnectUtil plmParameterConnectUtil = new PlmParameterConnectUtil();
				// loop through objects id's and get the aggregator
				for (int i = 0; i < objectList.size(); i++) {
					// null means the parameter is not aggregated, and the cell is left empty.
					String aggregatorObjectId = plmParameterConnectUtil.getAggregatorObjectId(context, objids[i]);
					if (null != aggregatorObjectId) {
						DomainObject aggregator = DomainObject.newInstance(context, aggregatorObjectId);
						// Name and revision joined by one space, e.g. "A1 01".
						String strRevision = aggregator.getInfo(context, "name") + " " + aggregator.getInfo(context, "revision");
						valueList.add(strRevision);
					} else
						valueList.add("");
				}
			}
			return valueList;
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
	}

	/**
	 * this method is used to bulk delete parameters
	 *
	 * @param context
	 * @param args packed program map, "paramId": Parameter Ids
	 * @return string with message error
	 * @throws Exception
	 */

	public String deleteParameters(Context context, String[] args) throws Exception {
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String[] objectListId = (String[]) programMap.get("paramId");
			String aggregatorObjectId = "";
			// An empty array does nothing and returns null.
			if (objectListId.length > 0) {

				List listSafeToRemoval = new ArrayList();
				PlmParameterConnectUtil plmParameterConnectUtil = new PlmParameterConnectUtil();
				// loop through parameters and check if any of them are aggregated
				for (int i = 0; i < objectListId.length; i++) {

					// Every id is checked before anything is deleted. The first aggregated
					// parameter returns the message and nothing is removed, e.g. ids [p1, p2] with
					// p2 aggregated delete neither.
					aggregatorObjectId = plmParameterConnectUtil.getAggregatorObjectId(context, objectListId[i]);
					if (null != aggregatorObjectId) {
						String language = context.getSession().getLanguage();
						String message = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
								"emxParameter.Aggregation.Delete");
						return message;
					} else
						listSafeToRemoval.add(objectListId[i]);

				}

				// if all parameters are safe then remove
				Iterator itrSafeRemoval = listSafeToRemoval.iterator();
				while (itrSafeRemoval.hasNext()) {
					PlmParameter plmParamObject = new PlmParameter(context, (String) itrSafeRemoval.next());
					plmParamObject.delete(context);
				}
			}
		} catch (Exception e) {
			System.out.println("Error = " + e.getMessage());
			throw e;
		}
		// null means every requested parameter was deleted.
		return null;
	}

	/**
	 * this method is used to prevent the revise command of the Parameter if it is
	 * aggregated
	 *
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id
	 * @throws Exception
	 */
	public boolean accessReviseCommand(Context context, String[] args) throws Exception {
		
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String parameterId = (String) programMap.get("objectId");
			PlmParameterConnectUtil plmParameterConnectUtil = new PlmParameterConnectUtil();
			String aggregatorObjectId = plmParameterConnectUtil.getAggregatorObjectId(context, parameterId);

			// An aggregated parameter hides the revise command. Otherwise the command is shown.
			if (null != aggregatorObjectId)
				return false;
			else
				return true;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("setTitleCellEditable - exception " + e.getMessage());
			throw e;
		}

	}

	/**
	 * this method is a check trigger for objective
	 * in case objective type is probability or confidence, only validate range between 0 and 1
	 * 
	 * @param context
	 * @param args[0] : parameterId
	 * @param args[1] : objective type
	 * @param args[2] : range value
	 * 
	 * @return int
	 * @throws Exception
	 */
	public int setRange(Context context, String[] args) throws Exception {

		String parameterId = args[0];
		String objectiveType = args[1];
		String rangeValue = args[2];

		PlmParameter plmObjective = new PlmParameter(context, parameterId);

		// The value is split on a single space. "50 %" or "50 PERCENTAGE" gives 0.5, and "0.3"
		// gives 0.3.
		String[] value = rangeValue.split(" ");
		double rangeNumber = 0;
		if (value.length > 0) {
			try {
				// A value that does not parse keeps rangeNumber at 0.
				rangeNumber = Double.parseDouble(value[0]);
				if (value.length > 1) {
					String unit = value[1];
					if (unit.equals("PERCENTAGE") || unit.equals("%")) {
						rangeNumber /= 100d;
					}
				}
			} catch (NumberFormatException e) {
			}
		}
		
		String language = context.getSession().getLanguage();
		String message = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
				"emxParameter.Objective.SubunitaryError");
		
		// The bounds are inclusive, so 0 and 1 pass and "150 %" (1.5) fails. The check runs for
		// every objective type passed in.
		if(0 > rangeNumber || rangeNumber > 1) {
			String parameterType = "";
			// Any type without "Probability" in its name is reported with the Confidence label.
			if(objectiveType.contains("Probability")) {
				parameterType = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
						"emxParameter.Objective.Probability");
			} else {
				parameterType = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
						"emxParameter.Objective.Confidence");
			}
			throw new Exception(parameterType + " " + message);
		}
		
		return 0;

	}

}
