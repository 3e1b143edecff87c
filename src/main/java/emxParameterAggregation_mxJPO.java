import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.Iterator;
import java.util.Locale;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The emxParameterAggregation_mxJPO class holds the trigger methods of the
 * parameter aggregation between an object and its parameters
 */
public class emxParameterAggregation_mxJPO {
	/**
	 * Compared with the UTF-8 byte length of a candidate clone name, not its character count.
	 */
	private static final int NAME_FIELD_LIMIT = 128;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public emxParameterAggregation_mxJPO(Context context, String[] args) throws Exception {

	}

	/**
	 * default entry point of the JPO, always returns 1
	 * 
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public int mxMain(Context context, String[] args) throws Exception {
		return 1;
	}// end Main Method

	// ------------------------------------------------------------------
	// -----------------------TRIGGERS-----------------------------------
	// ------------------------------------------------------------------

	/**
	 * this method is a trigger that will prevent to add a new Parameter Version on a
	 * parameter not released if it is connected to a Parameter Aggregator
	 * 
	 * @param context
	 * @param args[0]: event ("revise" || ...)
	 * @param args[1]: Aggregator Object Id
	 * @param args[2]: Parameter Id
	 * @param args[3]: Revision Version (New Version || Clone || Etc.)
	 * 
	 * @throws Exception
	 */
	public int modifyFromCheck(matrix.db.Context context, String[] args) throws Exception {

		int modifyRevision = 0;
		String event = args[0];
		// Removes every occurrence of "model" and then trims, so "model NewVersion" becomes
		// "NewVersion". The match is case-sensitive.
		String strRevision = args[3].replaceAll("model", "").trim();

		String language = context.getSession().getLanguage();
		String message = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
				"emxParameter.Aggregation.AlertRevision");

		// The operation is checked if either the revision version or the event calls for a new
		// version.
		if (strRevision.equals("NewVersion")) {
			modifyRevision = 1;
		} else if (event.equals("revise")) {
			modifyRevision = 1;
		}

		if (modifyRevision != 0) {

			String aggregatedObjectId = args[1];
			String parameterId = args[2];

			new DomainObject(aggregatedObjectId);

			PlmParameter plmParameter = new PlmParameter(context, parameterId);
			PlmParameterUtil plmParameterUtil = new PlmParameterUtil();

			// The state must equal "Released" exactly. Any other state throws, which rejects the
			// operation.
			String state = plmParameterUtil.getCurrentState(context, plmParameter);
			if (!state.equals("Released"))
				throw new MatrixException(message);

		}

		// Returning 0 lets the operation proceed. Rejection happens only through the exception
		// above.
		return 0;

	}

	/**
	 * this method is a trigger that will prevent to aggregate a parameter that is
	 * already aggregated
	 * 
	 * @param context
	 * @param args[0]: Parameter Id
	 * 
	 * @throws Exception
	 */
	public int createCheck(matrix.db.Context context, String[] args) throws Exception {
		
		String language = context.getSession().getLanguage();
		String message = EnoviaResourceBundle.getProperty(context, "emxParameterStringResource", new Locale(language),
				"emxParameter.Aggregation.AlreadyAggregated");

		String parameterId = args[0];

		// instantiate Util
		PlmParameterConnectUtil plmParameterConnectUtil = new PlmParameterConnectUtil();

		// If the parameter already has an aggregation, the new one is refused, so this trigger
		// allows one aggregator per parameter.
		boolean isAggregated = plmParameterConnectUtil.isAggregated(context, parameterId);

		if(isAggregated)
			throw new MatrixException(message);

		return 0;

	}

	/**
	 * this method is a trigger that will connect a clone or a new major revision of
	 * the parameter to the aggregator object
	 * 
	 * @param context
	 * @param args[0]: event ("revise" || "clone" || Etc.)
	 * @param args[1]: Object Id
	 * @param args[2]: Parameter Id
	 * @param args[3]: Revision Version ("New Version" || "Clone" || Etc.)
	 * 
	 * @throws Exception
	 */
	public int modifyFromOverride(Context context, String[] args) throws Exception {
		
		boolean connectRevision = false;
		boolean connectClone = false;
		String event = args[0];
		String strRevision = args[3].replaceAll("model", "").trim();

		// args[3] is tested before the event, so "NewVersion" or "Clone" there wins over args[0].
		// At most one flag is set, so the two branches below never both run.
		if (strRevision.equals("NewVersion")) {
			connectRevision = true;
		}else if (strRevision.equals("Clone")) {
			connectClone = true;
		}else if (event.equals("revise")) {
			connectRevision = true;
		}else if (event.equals("clone")) {
			connectClone = true;
		}
		
		if(connectClone) {

			String objectId = args[1];
			String parameterId = args[2];

			PlmParameter plmParameter = new PlmParameter(context, parameterId);

			String strCopyName = computeCloneName(context, plmParameter);

			// An empty name means no free name was found within the limit. In that case nothing is
			// cloned or connected, and no error is raised.
			if (null != strCopyName && !strCopyName.isEmpty()) {
				
				PlmParameter clone = new PlmParameter(context, plmParameter.cloneParameter(context, strCopyName));

				// add related parameter
				DomainObject plmObject = new DomainObject(objectId);
				RelationshipType relParameterType = new RelationshipType(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
				// This is the same direction flag as associateParameters, so the clone is linked
				// to the object the same way the original was.
				plmObject.addRelatedObject(context, relParameterType, false, clone.getId(context));
				
			}

		}
		
		if (connectRevision) {

			String objectId = args[1];
			String parameterId = args[2];
			
			PlmParameter plmParameter = new PlmParameter(context, parameterId);
			
			// Lists the ids of all major revisions as one string separated by "|".
			String parameterResult = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] {plmParameter.getId(context),"majorids[].bestsofar.id", "|" });

			StringList slList = FrameworkUtil.split(parameterResult, "|");
			
			Iterator iteratorSlList = slList.iterator();
			
			String lastRevision = "";
			
			// Keeps only the last id in the list. The new version is made from that revision, not
			// from the one in args[2].
			while (iteratorSlList.hasNext()) {
				lastRevision = (String) iteratorSlList.next();
			}
			
			PlmParameter lastPlmParameter = new PlmParameter(context, lastRevision);
			
			// The latest revision is opened for the revise call and closed again after it, also
			// when the revise fails.
			lastPlmParameter.open(context);

			BusinessObject boNewversion;
			try {
				// The new revision takes the next major sequence and stays in the same vault as the
				// revision it comes from.
				boNewversion = lastPlmParameter.revise(context, null, lastPlmParameter.getNextMajorSequence(context), lastPlmParameter.getVault(), "", false, false);
			} finally {
				lastPlmParameter.close(context);
			}

			PlmParameter newPlmParameter = new PlmParameter(boNewversion);

			// add related parameter
			DomainObject plmObject = new DomainObject(objectId);
			RelationshipType relParameterType = new RelationshipType(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION);
			// Only the new major revision is connected here. Links of earlier revisions are not
			// touched.
			plmObject.addRelatedObject(context, relParameterType, false, newPlmParameter.getId(context));
			
		}

		return 0;

	}

	/**
	 * computes a free name for the clone of the parameter by appending "-Copy",
	 * returns an empty string if the name grows over the name field limit
	 * 
	 * @param context
	 * @param plmParameter
	 * @return
	 */
	private String computeCloneName(matrix.db.Context context, PlmParameter plmParameter) throws Exception {
		String strCloneNewName = "";
		if (null != plmParameter) {

			// openObject reports whether this call opened the object. closeObject gets that flag
			// back in the finally block, so the object is left as it was found.
			boolean objOpen = plmParameter.openObject(context);
			try {
				String strName = plmParameter.getInfo(context, "name");
				if (null != strName && !strName.isEmpty()) {
					String strPossibleClone = strName;
					String strVault = plmParameter.getVault();
					// The existence test uses the default revision, not the revision of the
					// parameter being cloned.
					String strRevision = PlmParameterUtil.getDefaultRevision(context, plmParameter);
					String strType = plmParameter.getInfo(context, "type");
					boolean boolValid = false;
					// Appends "-Copy" until type, name, revision and vault match no existing
					// object. For example, "P1" gives "P1-Copy", and if that exists,
					// "P1-Copy-Copy". The loop ends with "" once the name with "-Copy" passes the byte limit.
					while (boolValid == false) {
						strPossibleClone = strPossibleClone.concat("-Copy");
						byte[] utf8Bytes = strPossibleClone.getBytes("UTF-8");
						int intNameSize = utf8Bytes.length;

						if (intNameSize > NAME_FIELD_LIMIT) {
							boolValid = true;
						} else {
							BusinessObject dObjOldPossibleClone = new BusinessObject(strType, strPossibleClone,
									strRevision, strVault);
							if (!dObjOldPossibleClone.exists(context)) {
								strCloneNewName = strPossibleClone;
								boolValid = true;
							}
						}
					}
				}
			} finally {
				plmParameter.closeObject(context, objOpen);
			}
			
		}
		return strCloneNewName;
	}

}
