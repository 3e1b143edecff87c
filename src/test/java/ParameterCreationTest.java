/*
 * Exercises the parameter creation program as the form host calls it: form methods get a paramMap
 * with the object id and a requestMap with the fields, and triggers get plain strings. Saved data
 * is read back through PlmParameterUtil and PlmParameter by index, and the saves here show index 0
 * returning the Value, 1 the Min, 2 the Max and 5 the Probability, each with its unit. Rendered
 * HTML is checked for the saved selections and for disabled inputs in view mode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.util.MapList;

import matrix.util.StringList;

/** Jobs 9-14: emxParameterCreation_mxJPO, called as the host calls it. */
public class ParameterCreationTest {
	private static final String P = "emxParameterCreation";
	private static final PlmParameterUtil UTIL = new PlmParameterUtil();

	/** The submitted form: each field a String[] of one value. */
	private static HashMap<String, Object> form(String... fieldsAndValues) {
		HashMap<String, Object> form = new HashMap<>();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			form.put(fieldsAndValues[i], new String[] { fieldsAndValues[i + 1] });
		}
		return form;
	}

	/**
	 * A successful save returns 0. The form goes in as requestMap, beside a paramMap naming the
	 * object.
	 */
	private static void save(String id, HashMap<String, Object> form) throws Exception {
		assertEquals(0, (int) Host.call(P, "setDynamicFieldHTML", Host.map("paramMap", Host.map("objectId", id), "requestMap", form), Integer.class));
	}

	/**
	 * Only the mode is passed in requestMap, view or edit, which decides whether inputs render
	 * disabled.
	 */
	private static String fields(String id, String mode) throws Exception {
		return Host.call(P, "getDynamicFieldHTML", Host.map("paramMap", Host.map("objectId", id), "requestMap", Host.map("mode", mode)), String.class);
	}

	@Test
	public void popupListsTheOtherDimensionsByLabelWithItsColumns() throws Exception {
		// getInterfacesList needs no arguments. Its rows feed both label columns, which give the
		// same three names in the same order.
		MapList rows = Host.call(P, "getInterfacesList", Host.map(), MapList.class);
		assertEquals(List.of("Angle", "Mass", "Time"), Host.call(P, "getTypesListNLS", Host.map("objectList", rows), StringList.class));
		assertEquals(List.of("Angle", "Mass", "Time"), Host.call(P, "getTypesList", Host.map("objectList", rows), StringList.class));
	}

	@Test
	public void dimensionComboOffersPopupUntilSetThenIsLocked() throws Exception {
		// Created without a dimension, so the combo still offers the new-type button and is not
		// disabled.
		String id = Host.create(Host.CREATOR, PlmParameterUtil.TYPE_PLMPARAMETER, "Dim");
		Map<String, Object> args = Host.map("paramMap", Host.map("objectId", id));
		String open = Host.call(P, "getParameterDimensionHTML", args, String.class);
		assertTrue(open.contains("btnNewParamType2") && !open.contains("disabled"));

		// The chosen dimension arrives as a one-element String[] under Dimension.
		Map<String, Object> save = Host.map("paramMap", Host.map("objectId", id), "requestMap", Host.map("Dimension", new String[] { "Time" }));
		assertEquals(0, (int) Host.call(P, "setParameterDimension", save, Integer.class));
		assertEquals("Time", Host.plm(id).getParameterDimension(Host.CREATOR));
		String locked = Host.call(P, "getParameterDimensionHTML", args, String.class);
		// Once set, the combo is disabled with Time preselected and the button is gone.
		assertTrue(locked.contains("disabled>") && locked.contains("<OPTION value=\"Time\" selected>"));
		assertFalse(locked.contains("btnNewParamType2"));
	}

	@Test
	public void savedValuesRangesAndMultiValuesShowDisabledInView() throws Exception {
		String id = Host.parameter("Len", "Length");
		// Min uses cm while Value and Max use mm, and minIncluded is on while maxIncluded is
		// absent. MultiValueSet holds |-separated index:value-unit tokens.
		save(id, form("InterfaceType", "Specification", "Value", "12", "ValueUnit", "mm", "Min", "1", "MinUnit", "cm", "minIncluded", "on",
				"Max", "20", "MaxUnit", "mm", "MultiValueSet", "|1:12 mm|2:15 cm"));
		assertEquals(List.of("12", "mm"), UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 0));
		assertEquals(List.of("1", "cm"), UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 1));
		PlmParameter parameter = Host.plm(id);
		// The two range properties differ after this save: 1 for the minimum sent with minIncluded
		// on, 2 for the maximum sent without maxIncluded.
		assertEquals("1", parameter.getParameterRangeProperty(Host.CREATOR, 1));
		assertEquals("2", parameter.getParameterRangeProperty(Host.CREATOR, 2));
		// Multiple values come back as a map from value to unit.
		assertEquals(Map.of("12", "mm", "15", "cm"), parameter.getParameterInputMultiValues(Host.CREATOR));

		// In view mode each input is disabled and each unit select marks the saved unit.
		String view = fields(id, "view");
		assertTrue(view.contains("<INPUT type=\"text\" name=\"Min\" id=\"Min\" value=\"1\" disabled"));
		assertTrue(view.contains("<SELECT id=\"MinUnitId\" name=\"MinUnit\" disabled><OPTION value=\"mm\">mm</OPTION><OPTION value=\"cm\" selected>"));
		assertTrue(view.contains("name=\"minIncluded\" onClick=\"onIncludedClick(this)\" checked=\"true\" disabled"));
		// The unchecked maxIncluded box leaves an empty slot where checked="true" would be, hence
		// the double space.
		assertTrue(view.contains("name=\"maxIncluded\" onClick=\"onIncludedClick(this)\"  disabled"));
		assertTrue(view.contains("value=\"|1:12 mm|2:15 cm\""));
		// In edit mode the same Min input carries no disabled, leaving two spaces before size.
		assertTrue(fields(id, "edit").contains("value=\"1\"  size"));

		// A multiple value is everything after the token's first colon, colons of its own included.
		String text = Host.parameter("Txt", "String");
		save(text, form("InterfaceType", "Specification", "Value", "", "Min", "", "Max", "", "MultiValueSet", "|1:10:30|2:noon"));
		// List.copyOf compares the keys in order, so this also expects the tokens' order to be
		// kept.
		assertEquals(List.of("10:30", "noon"), List.copyOf(Host.plm(text).getParameterInputMultiValues(Host.CREATOR).keySet()));
	}

	@Test
	public void objectiveSavedThenDroppedBySpecification() throws Exception {
		String id = Host.parameter("Obj", "Real");
		// An Objective save stores the objective type and the probability with its unit, read back
		// at index 5.
		save(id, form("InterfaceType", "Objective", "ObjType", "Minimize", "Probability", "50", "ProbabilityUnit", "PERCENTAGE",
				"Confidence", "0.9", "ConfidenceUnit", "NONE", "Value", "", "Min", "", "Max", "", "MultiValueSet", ""));
		PlmParameter parameter = Host.plm(id);
		assertEquals("Minimize", parameter.getObjectiveType(Host.CREATOR));
		assertEquals(List.of("50", "PERCENTAGE"), UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 5));
		// View mode preselects the saved objective type.
		assertTrue(fields(id, "view").contains("<OPTION value=\"Minimize\" selected = \"selected\" >Minimize</OPTION>"));

		// Saving as Specification drops the objective: the extension goes and index 5 reads null.
		// Value 3 is stored with an empty unit because no ValueUnit was sent.
		save(id, form("InterfaceType", "Specification", "Value", "3", "Min", "", "Max", "", "MultiValueSet", ""));
		assertFalse(parameter.isObjective(Host.CREATOR));
		assertNull(UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 5));
		assertEquals(List.of("3", ""), UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 0));
	}

	@Test
	public void newFormIsEnabledAndCarriesTheUnitsOfEveryDimension() throws Exception {
		// An empty paramMap means no object yet, so nothing is disabled.
		String html = Host.call(P, "getDynamicFieldHTML", Host.map("paramMap", Host.map(), "requestMap", Host.map()), String.class);
		assertFalse(html.contains("disabled"));
		// Each dimension's units ride in a hidden input named after it, with units split by ** and
		// each name and symbol split by |.
		assertTrue(html.contains("<INPUT type=\"hidden\" name=\"Angle\" value=\"degree|deg**radian|rad\"/>"));
		assertTrue(html.contains("class = \"createLabel\""));
	}

	@Test
	public void valueTriggersEnableTheValueMinOrMaxButNotForMultiValue() throws Exception {
		String id = Host.parameter("Trig", "Length");
		PlmParameter parameter = Host.plm(id);
		// validateRange with MultiValue leaves the value unset. With Value it sets the value empty
		// with unit mm.
		Host.trigger(P, "validateRange", Integer.class, id, "MultiValue");
		assertFalse(parameter.isValueSet(Host.CREATOR, 0));
		Host.trigger(P, "validateRange", Integer.class, id, "Value");
		assertEquals(List.of("", "mm"), UTIL.getParameterValuesWithUnit(Host.CREATOR, id, 0));
		// validateLimitToConnect sets only the limit it names: the max first, the min still unset
		// until the second call.
		Host.trigger(P, "validateLimitToConnect", Integer.class, id, "ParameterMaxValue");
		assertTrue(parameter.isValueSet(Host.CREATOR, 2));
		assertFalse(parameter.isValueSet(Host.CREATOR, 1));
		Host.trigger(P, "validateLimitToConnect", Integer.class, id, "ParameterMinValue");
		assertTrue(parameter.isValueSet(Host.CREATOR, 1));
	}
}
