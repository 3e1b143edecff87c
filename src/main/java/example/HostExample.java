package example;

import java.util.HashMap;
import java.util.Map;

import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * The example: plays the host on the stand-in of stubs/. It creates a parameter, then calls the
 * parameter list table and its state column the way the host does, and prints the rows.
 */
public class HostExample {
	public static void main(String[] args) throws Exception {
		Context context = new Context("creator");
		BusinessObject object = new BusinessObject(PlmParameterUtil.TYPE_PLMPARAMETER, "Wing Span", "A", "vault");
		object.create(context, "PlmParameter");
		new PlmParameter(context, object.getObjectId()).setParameterDimension(context, "Length");

		MapList rows = JPO.invoke(context, "emxParameter", null, "PARAllPARAMETERList", JPO.packArgs(new HashMap<>()), MapList.class);
		Map<String, Object> columnArgs = new HashMap<>();
		columnArgs.put("objectList", rows);
		StringList states = JPO.invoke(context, "emxParameter", null, "getCurrentState", JPO.packArgs(columnArgs), StringList.class);
		for (int i = 0; i < rows.size(); i++) {
			System.out.println(rows.get(i) + " state: " + states.get(i));
		}
	}
}
