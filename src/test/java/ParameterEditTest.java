/*
 * Exercises the parameter edit program as its table and form call it. Column getters take an
 * objectList of id-only rows and return one cell per row in row order. Cell setters take a
 * paramMap with the object id and the typed New Value and return 0. The check methods return a map
 * whose Action is STOP or CONTINUE, with a Message naming the faults. The length and objective
 * fixtures are built through those same setters, so a setter fault shows up in each test that uses
 * them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Database;
import matrix.util.StringList;

/** Jobs 15-26: emxParameterEdit_mxJPO, called as the host calls it. */
public class ParameterEditTest {
	private static final String P = "emxParameterEdit";

	/**
	 * Host.rows wraps each id in a row map keyed id, the shape the table passes.
	 */
	private static StringList column(String method, String... ids) throws Exception {
		return Host.call(P, method, Host.map("objectList", Host.rows(ids)), StringList.class);
	}

	private static void cell(String method, String id, String newValue) throws Exception {
		// New Value holds the cell text as typed, number then unit separated by a space.
		assertEquals(0, (int) Host.call(P, method, Host.map("paramMap", Host.map("objectId", id, "New Value", newValue)), Integer.class));
	}

	/** A Length parameter: value 12 mm, min 1 cm, max 20 mm. */
	private static String length() throws Exception {
		// Min 1 cm is 10 mm, below the 20 mm max, and 12 mm lies between the two, so this fixture
		// passes both checks.
		String id = Host.parameter("Len", "Length");
		cell("setParameterValue", id, "12 mm");
		cell("setParameterValueMin", id, "1 cm");
		cell("setParameterValueMax", id, "20 mm");
		return id;
	}

	private static String objective(String type) throws Exception {
		String id = Host.parameter("Obj", "Real");
		PlmParameter parameter = Host.plm(id);
		// The objective extension is added through PlmParameter directly, before the type is set,
		// not through the edit program.
		parameter.setObjectiveExtension(Host.CREATOR);
		parameter.setObjectiveType(Host.CREATOR, type);
		return id;
	}

	@Test
	public void dimensionExtensionAndObjectiveTypeColumns() throws Exception {
		String obj = objective("Maximize");
		String len = length();
		assertEquals(List.of("Real", "Length"), column("getParameterDimension", obj, len));
		// A parameter without the objective extension gets empty strings in the extension and
		// objective type columns.
		assertEquals(List.of("Objective", ""), column("getParameterExtension", obj, len));
		assertEquals(List.of("Maximize", ""), column("getObjectiveType", obj, len));
		// The range is Target, Minimize, Maximize in that order.
		assertEquals(List.of("Target", "Minimize", "Maximize"), Host.call(P, "getObjectiveTypeRange", Host.map(), StringList.class));
	}

	@Test
	public void cellUpdatesShowInTheValueColumns() throws Exception {
		String len = length();
		String bool = Host.parameter("Bool", "Boolean");
		// The text vrai is stored for a Boolean and shown back as True.
		cell("setParameterValue", bool, "vrai");
		String obj = objective("Target");
		cell("setObjectiveProbability", obj, "80 %");
		cell("setConfidenceLevel", obj, "0.5");
		// The objective has no value, so its cell is null, not empty. Arrays.asList is needed
		// because List.of rejects null.
		assertEquals(Arrays.asList("12 mm", "True", null), column("getParameterValue", len, bool, obj));
		assertEquals(Arrays.asList("1 cm", null), column("getParameterMinValue", len, bool));
		assertEquals(Arrays.asList("20 mm"), column("getParameterMaxValue", len));
		assertEquals(List.of("80 %"), column("getObjectiveProbability", obj));
		// A confidence typed without a unit is shown with the unit None.
		assertEquals(List.of("0.5 None"), column("getConfidenceLevel", obj));

		// An empty New Value unsets the minimum rather than storing an empty string.
		cell("setParameterValueMin", len, "");
		assertFalse(Host.plm(len).isValueSet(Host.CREATOR, 1));
		cell("setParameterName", len, "Span");
		cell("setParameterPriority", len, "High");
		// The name cell writes the Title attribute and the priority cell the Priority attribute,
		// read here straight from the database item.
		Map<String, String> attributes = Database.item(len).attributes;
		assertEquals("Span", attributes.get("Title"));
		assertEquals("High", attributes.get("Priority"));
	}

	@Test
	public void multiColumnListsTheValuesWithUnitsOrNull() throws Exception {
		String len = Host.parameter("Multi", "Length");
		StringList values = new StringList();
		values.addAll(List.of("12 mm", "3 inch"));
		Host.plm(len).setParameterMultiValues(Host.CREATOR, values);
		// Stored multiple values render as a SELECT with one OPTION per value in stored order. A
		// parameter without them gets null.
		StringList cells = column("getMultiColumnHTML", len, Host.parameter("Single", "Real"));
		assertEquals("<SELECT xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" name=\"MultiColList\" style=\"width:8em\" >"
				+ "<OPTION value=\"12 mm\">12 mm</OPTION><OPTION value=\"3 inch\">3 inch</OPTION></SELECT>", cells.get(0));
		assertNull(cells.get(1));
	}

	@Test
	public void cellsAreEditableForTheOwnerUntilReleased() throws Exception {
		String len = length();
		String released = length();
		new BusinessObject(released).promote(Host.CREATOR);
		String str = Host.parameter("Str", "String");
		String target = objective("Target");
		String minimize = objective("Minimize");
		// In order: an owned in-work Length, a released Length, a String, a Target objective and a
		// Minimize objective.
		String[] ids = { len, released, str, target, minimize };
		// Released rows are never editable. Value is also locked for Minimize, min and max for the
		// String, and the objective cells are open only for the two objectives.
		assertEquals(List.of(true, false, true, true, false), Host.call(P, "setValueCellEditable", Host.map("objectList", Host.rows(ids)), List.class));
		assertEquals(List.of(true, false, false, true, true), Host.call(P, "setMinValueCellEditable", Host.map("objectList", Host.rows(ids)), List.class));
		assertEquals(List.of(true, false, false, true, true), Host.call(P, "setMaxValueCellEditable", Host.map("objectList", Host.rows(ids)), List.class));
		assertEquals(List.of(true, false, true, true, true), Host.call(P, "setTitleCellEditable", Host.map("objectList", Host.rows(ids)), List.class));
		assertEquals(List.of(false, false, false, true, true), Host.call(P, "setObjectiveEditable", Host.map("objectList", Host.rows(ids)), List.class));
		// The owner's in-work row is not editable for another user.
		assertEquals(List.of(false), Host.call(Host.OTHER, P, "setTitleCellEditable", Host.map("objectList", Host.rows(len)), List.class));
	}

	@Test
	public void defaultUnitOfTheValueColumnsOnly() throws Exception {
		String len = length();
		// Only the value columns get a default unit, mm for Length. Other columns and String
		// parameters get null.
		assertEquals("mm", Host.call(P, "getDefaultUnit", Host.map("objectId", len, "columnName", "Maximal Value"), Object.class));
		assertNull(Host.call(P, "getDefaultUnit", Host.map("objectId", len, "columnName", "Title"), Object.class));
		assertNull(Host.call(P, "getDefaultUnit", Host.map("objectId", Host.parameter("Str", "String"), "columnName", "Minimal Value"), Object.class));
	}

	@Test
	public void tableCheckStopsNamingOnlyTheFaultyParameter() throws Exception {
		String faulty = length();
		// 2.1 cm is 21 mm, above the 20 mm max, so only this row fails.
		cell("setParameterValue", faulty, "2.1 cm");
		String valid = length();
		Map<?, ?> result = Host.call(P, "updateTableValues", Host.map("tableData", Host.map("ObjectList", Host.rows(faulty, valid))), Map.class);
		assertEquals("STOP", result.get("Action"));
		String message = (String) result.get("Message");
		// Each fault line has the parameter name, an escaped \n and the reason. Valid rows are
		// left out, and a table of only valid rows gets CONTINUE.
		assertTrue(message.contains(Host.info(faulty, "name") + " :\\n   Value 2.1 cm must not be above Max 20 mm"));
		assertFalse(message.contains(Host.info(valid, "name")));
		assertEquals("CONTINUE", Host.call(P, "updateTableValues", Host.map("tableData", Host.map("ObjectList", Host.rows(valid))), Map.class).get("Action"));
	}

	/** The faults that the form check reports, unescaped. */
	private static String formFaults(String id) throws Exception {
		Map<?, ?> result = Host.call(P, "updateFormValues", Host.map("paramMap", Host.map("objectId", id)), Map.class);
		// Escaped \n sequences become newlines, and the fixed header is stripped so only the fault
		// lines remain.
		return ((String) result.get("Message")).replace("\\n", "\n").replace("Invalid values of parameter  :\n  ", "");
	}

	@Test
	public void formCheckCatchesEachValueFault() throws Exception {
		String integer = Host.parameter("Int", "Integer");
		cell("setParameterValue", integer, "2.5");
		assertEquals("Value 2.5 is not a whole number", formFaults(integer));
		String bool = Host.parameter("Bool", "Boolean");
		cell("setParameterValue", bool, "maybe");
		assertEquals("Value maybe is not TRUE or FALSE", formFaults(bool));
		String len = length();
		cell("setParameterValueMin", len, "3 cm");
		cell("setParameterValue", len, "x");
		// Min 3 cm is 30 mm, above the 20 mm max, and x is not numeric. Both faults are listed,
		// value first, with the default unit mm shown after x.
		assertEquals("Value x mm is not a number\n   Min 3 cm is above Max 20 mm", formFaults(len));
		String edge = length();
		cell("setParameterValue", edge, "2 cm");
		// Range property 2 is set to 2, the value a max sent without maxIncluded stored above. 2
		// cm equals the 20 mm max and is now reported as not below it.
		Host.plm(edge).setParameterRangeProperty(Host.CREATOR, "2", 2);
		assertEquals("Value 2 cm must be below Max 20 mm", formFaults(edge));
	}

	@Test
	public void formCheckReportsTheBadNameFirst() throws Exception {
		String bad = Host.parameter("Bad#Name", "Integer");
		cell("setParameterValue", bad, "x");
		Map<?, ?> result = Host.call(P, "updateFormValues", Host.map("paramMap", Host.map("objectId", bad)), Map.class);
		assertEquals("STOP", result.get("Action"));
		// The bad name alone stops the check, and the invalid value x is not reported with it.
		assertEquals("Name - contains characters that are not allowed : #", result.get("Message"));
		assertEquals("CONTINUE", Host.call(P, "updateFormValues", Host.map("paramMap", Host.map("objectId", length())), Map.class).get("Action"));
	}

	@Test
	public void newRequirementConnectionGetsTheNextSequenceOrder() throws Exception {
		String requirement = Host.create(Host.CREATOR, PlmParameterUtil.TYPE_REQUIREMENT, "Req");
		String[] orders = new String[2];
		for (int i = 0; i < 2; i++) {
			String parameter = length();
			// Both parameters are connected to the same requirement by usage, one per pass.
			Host.link(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE, requirement, parameter);
			StringList usage = new StringList();
			usage.add(PlmParameterUtil.RELATIONSHIP_PARAMETER_USAGE);
			// Each parameter has this one usage connection, so its id is in the first row under
			// id[connection].
			MapList rows = new PlmParameterConnectUtil().getConnectedObjects(Host.CREATOR, parameter, "*", usage);
			String relId = (String) ((Map<?, ?>) rows.get(0)).get("id[connection]");
			// formMap's requestMap names the relationship by a symbolic name. Each new connection
			// gets the next Sequence Order, 1 then 2.
			Map<?, ?> result = Host.call(P, "updateNewConnection", Host.map("paramMap", Host.map("objectId", parameter, "relId", relId),
					"formMap", Host.map("requestMap", Host.map("relationship", "relationship_ParameterUsage"))), Map.class);
			assertEquals("CONTINUE", result.get("Action"));
			orders[i] = DomainRelationship.newInstance(Host.CREATOR, relId).getAttributeValue(Host.CREATOR, "Sequence Order");
		}
		assertEquals(List.of("1", "2"), List.of(orders));
	}
}
