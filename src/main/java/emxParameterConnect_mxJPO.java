import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.StringList;

/**
 * The emxParameterConnect_mxJPO class encapsulates different Java methods for JPO
 * used in the command of adding new parameter connection between parameter
 */
public class emxParameterConnect_mxJPO {
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public emxParameterConnect_mxJPO(Context context, String[] args) throws Exception {

	}

	// ------------------------------------------------------------------
	// ------------------TABLE PROGRAMS----------------------------------
	// ------------------------------------------------------------------

	/**
	 * returns a list of all objects connected to the Parameter
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id
	 * @return MapList where "id" is a key to get object Id's to render parameters for the
	 *         table
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public MapList getAssociatedObjects(Context context, String[] args) throws Exception {

		try {
			// initialize output maplist
			MapList parameterList;
			// unpack arguments
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			String parameterId = (String) programMap.get("objectId");

			// type
			String strType = "*";
			// Type "*" accepts any type. Both usage and aggregation links are followed, so
			// aggregators are listed as well as users.
			StringList relationPattern = new StringList();
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE);
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
			
			PlmParameterConnectUtil utilConnect = new PlmParameterConnectUtil();

			parameterList = utilConnect.getConnectedObjects(context, parameterId, strType, relationPattern);

			return parameterList;

		} catch (Exception e) {
			// The error is logged and rethrown, so the table call fails instead of showing an
			// empty list.
			System.out.println("getAssociatedObjects - exception " + e.getMessage());
			throw e;
		}
	}

	/**
	 * returns a list of all parameters connected to the passed Parameter Aggregator
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Object Id
	 * @return MapList where "id" is a key to get object Id's to render parameters for the
	 *         table
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public MapList getUserAssociatedParameters(Context context, String[] args) throws Exception {
		
		return getAssociatedParametersWithOption(context, args, true);
		
	}

	/**
	 * returns a list of all parameters connected to the passed Parameter Aggregator
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Object Id
	 * @return MapList where "id" is a key to get object Id's to render parameters for the
	 *         table
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public MapList getAssociatedParameters(Context context, String[] args) throws Exception {
		
		return getAssociatedParametersWithOption(context, args, false);
		
	}
	
	/**
	 * ownerOption is passed straight to getConnectedObjects. Only getUserAssociatedParameters sets
	 * it to true.
	 */
	private MapList getAssociatedParametersWithOption(Context context, String[] args, boolean ownerOption) throws Exception {

		try {
			// initialize output maplist
			MapList parameterList;
			// unpack arguments
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			String parameterId = (String) programMap.get("objectId");

			// relationship pattern
			String strRelationshipPattern = PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE;
			// Only the usage relationship is followed here, so aggregated parameters are not
			// listed. getParameters follows both relationships.
			StringList relationPattern = new StringList();
			relationPattern.add(strRelationshipPattern);

			// type
			String strType = PlmParameterUtil.TYPE_PLMPARAMETER;

			PlmParameterConnectUtil utilConnect = new PlmParameterConnectUtil();

			parameterList = utilConnect.getConnectedObjects(context, parameterId, strType, relationPattern, ownerOption);

			return parameterList;

		} catch (Exception e) {
			System.out.println("getAssociatedParameters - exception " + e.getMessage());
			throw e;
		}
	}

	/**
	 * returns a list of all parameters connected to the passed Object
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Object Id
	 * @return MapList where "id" is a key to get object Id's to render parameters for the
	 *         table
	 * @throws Exception
	 */
	@com.matrixone.apps.framework.ui.ProgramCallable
	public MapList getParameters(Context context, String[] args) throws Exception {

		try {
			// initialize output maplist
			MapList parameterList;
			// unpack arguments
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			String objectId = (String) programMap.get("objectId");

			StringList relationPattern = new StringList();
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE);

			// type
			String strType = PlmParameterUtil.TYPE_PLMPARAMETER;
			PlmParameterConnectUtil utilConnect = new PlmParameterConnectUtil();

			parameterList = utilConnect.getConnectedObjects(context, objectId, strType, relationPattern);

			return parameterList;

		} catch (Exception e) {
			System.out.println("getAggregatedParameters - exception " + e.getMessage());
			throw e;
		}
	}

	/**
	 * returns a list of all parameters excluded from the search to prevent recursive connection
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Object Id
	 * @return string list where values are parameters' ids
	 * @throws Exception
	 */
	public StringList excludeConnectedParameters(Context context, String[] args) throws Exception {

		try {
			// Unpack arguments
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			String objectId = (String) programMap.get("objectId");

			// Parameters already linked through either relationship are returned so that the
			// search leaves them out.
			StringList relationPattern = new StringList();
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE);

			// type
			String strType = PlmParameterUtil.TYPE_PLMPARAMETER;
			StringList stringList = new StringList();
			PlmParameterConnectUtil utilConnect = new PlmParameterConnectUtil();

			MapList mapConnectedParameters = utilConnect.getConnectedObjects(context, objectId, strType, relationPattern);

			// Extract object ids from maps
			Iterator itr = mapConnectedParameters.listIterator();

			while (itr.hasNext()) {
				Map map = (Map) itr.next();
				// Each row contributes its "id" value, in the order getConnectedObjects returns
				// the rows.
				String parameterId = (String) map.get("id");
				stringList.add(parameterId);
			}

			return stringList;

		} catch (Exception e) {
			System.out.println("excludeConnectedParameters - exception " + e.getMessage());
			throw e;
		}
	}

	/**
	 * returns a list of all objects excluded from the search to prevent recursive connection
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id
	 * @return string list where values are connected objects' ids
	 * @throws Exception
	 */
	public StringList excludeConnectedObjects(Context context, String[] args) throws Exception {

		try {
			// Unpack arguments
			HashMap programMap = (HashMap) JPO.unpackArgs(args);

			String objectId = (String) programMap.get("objectId");

			StringList relationPattern = new StringList();
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
			relationPattern.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE);

			// type
			String strType = "*";
			StringList stringList = new StringList();
			PlmParameterConnectUtil utilConnect = new PlmParameterConnectUtil();

			MapList mapConnectedObjects = utilConnect.getConnectedObjects(context, objectId, strType, relationPattern);

			// Extract object ids from maps
			Iterator itr = mapConnectedObjects.listIterator();

			while (itr.hasNext()) {
				Map map = (Map) itr.next();
				String connectedObjectId = (String) map.get("id");
				stringList.add(connectedObjectId);
			}

			return stringList;

		} catch (Exception e) {
			System.out.println("excludeConnectedParameters - exception " + e.getMessage());
			throw e;
		}
	}

	// ------------------------------------------------------------------
	// ------------------ACTION PROGRAMS---------------------------------
	// ------------------------------------------------------------------

	/**
	 * connects a set of parameters to the chosen object
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Object Id, "parametersId": Parameter Ids
	 * @return the error message, null on success
	 * @throws Exception
	 */
	public String associateParameters(Context context, String[] args) throws Exception {
		String errorMessage = null;
		try {
			String language = context.getSession().getLanguage();
			EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
					"emxParameter.Associate.AlreadyAssociatedParameters");

			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			DomainObject plmObject = DomainObject.newInstance(context, (String) programMap.get("objectId"));
			// "parametersId" is expected to be a String array. Any failure, including a missing
			// array, is returned as a message instead of thrown.
			String[] objectListId = (String[]) programMap.get("parametersId");

			// relationship
			String strRelationshipName = PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE;
			RelationshipType relParameterType = new RelationshipType(strRelationshipName);

			// The loop stops at the first failing connection. Connections made earlier in this
			// loop are not undone here.
			for (int i = 0; i < objectListId.length; i++) {
				// add related parameter
				plmObject.addRelatedObject(context, relParameterType, false, objectListId[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("associateParameters - exception " + e.getMessage());
			// Errors go back to the caller as text, the exception itself when it has no
			// message. A null return means every connection succeeded.
			errorMessage = null != e.getMessage() ? e.getMessage() : e.toString();
		}

		return errorMessage;
	}

	// ------------------------------------------------------------------
	// -------------------CREATE-----------------------------------------
	// ------------------------------------------------------------------
	/**
	 * connects a set of object to the passed parameter aggregator
	 * 
	 * @param context
	 * @param args packed program map, "parameterId": Parameter Id, "objectsId": Object Ids
	 * @return the error message, null on success
	 * @throws Exception
	 */
	public String connectToObjects(Context context, String[] args) throws Exception {
		String errorMessage = null;
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			DomainObject plmParameter = DomainObject.newInstance(context, (String) programMap.get("parameterId"));
			// "objectsId" is expected to be a String array of the objects to link to the
			// parameter.
			String[] objectListId = (String[]) programMap.get("objectsId");

			// relationship
			String strRelationshipName = PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE;
			RelationshipType relParameterType = new RelationshipType(strRelationshipName);

			// The flag is true here because the parameter is the receiver, whereas
			// associateParameters calls on the object.
			for (int i = 0; i < objectListId.length; i++) {
				// add related objects
				plmParameter.addRelatedObject(context, relParameterType, true, objectListId[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("connectToObjects - exception " + e.getMessage());
			errorMessage = null != e.getMessage() ? e.getMessage() : e.toString();
		}
		return errorMessage;
	}

	// ------------------------------------------------------------------
	// ---------------------DELETE---------------------------------------
	// ------------------------------------------------------------------

	/**
	 * deletes connections between parameter and an object
	 * 
	 * @param context
	 * @param args packed program map, "objectId": Parameter Id, "connectionsId": connection Ids
	 * @return string error message
	 * @throws Exception
	 */
	public String removeConnections(Context context, String[] args) throws Exception {

		try {
			// unpack incoming args
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			// get the parameter id
			String[] connectionObjectIds = (String[]) programMap.get("connectionsId");
			String parameterId = (String) programMap.get("objectId");

			PlmParameterConnectUtil plmParameterConnectUtil = new PlmParameterConnectUtil();
			// The utility's return value is passed through unchanged. Exceptions are also turned
			// into a returned message.
			String strErrorMessage = plmParameterConnectUtil.disconnectObjects(context, parameterId, connectionObjectIds);

			return strErrorMessage;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("removeConnections - exception " + e.getMessage());
			return null != e.getMessage() ? e.getMessage() : e.toString();
		}

	}

	// ------------------------------------------------------------------
	// ---------------CUSTOM COLUMNS
	// VALUE--------------------------------------
	// ------------------------------------------------------------------

	/**
	 * this method will be triggered in every selectable object and will bring the
	 * relationship type the object has with Parameter Aggregator
	 * 
	 * @param context
	 * @param args packed program map, "objectList": rows of the table
	 * 
	 */
	public StringList getRelationshipType(Context context, String[] args) throws Exception {

		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			MapList objectList = (MapList) programMap.get("objectList");
			StringList valueList = new StringList();

			// relationship is reused across rows. A row that is neither of the two map classes
			// gets the previous row's value, or "" if it is the first row.
			String relationship = "";
			String replacementText = "Parameter";
			if (objectList != null) {
				int size = objectList.size();
				for (int i = 0; i < size; i++) {
					// A row of a HashMap or Hashtable class, subclasses included, gives its relationship.
					if (objectList.get(i) instanceof HashMap) {
						relationship = (String) ((HashMap) objectList.get(i)).get("relationship");
					} else if (objectList.get(i) instanceof Hashtable) {
						relationship = (String) ((Hashtable) objectList.get(i)).get("relationship");
					}

					// Strips every "Parameter" from the relationship name, so "MyParameterLink"
					// becomes "MyLink". A row without a relationship gets "".
					relationship = null == relationship ? "" : relationship.replaceAll(replacementText, "");
					// One value per row, in row order, as the column expects.
					valueList.add(relationship);
				}
			}

			return valueList;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("getRelationshipType - exception " + e.getMessage());
		}

		// Reached only after an exception, so the column gets null instead of a list.
		return null;
	}

}
