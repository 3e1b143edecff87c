// Stand-in for the host's parameter modeler library (PlmParameterUtil): the dimension dictionary with
// its units, and the helpers and checks that the programs call, over the in-memory Database.
// The real library can't be had.
package com.dassault_systemes.parameter_modeler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameterUtil {
	public static final String TYPE_PLMPARAMETER = "PlmParameter";
	public static final String TYPE_REQUIREMENT = "Requirement";
	public static final String RELATIONSHIP_PARAMETER_USAGE = "ParameterUsage";
	public static final String RELATIONSHIP_PARAMETER_AGGREGATION = "ParameterAggregation";
	/** The settings bundle, and its key that lists the default dimensions. */
	public static final String propertiesFile = "emxParameter";
	public static final String defaultTypesProperty = "emxParameter.DefaultTypes";

	/** A unit: its name, its English label and its factor to the first unit of its dimension. */
	static final class Unit {
		final String name;
		final String label;
		final double factor;

		Unit(String name, String label, double factor) {
			this.name = name;
			this.label = label;
			this.factor = factor;
		}
	}

	/** Each dimension with its units, the default unit first; none for the unitless ones. */
	static final Map<String, List<Unit>> DIMENSIONS = new LinkedHashMap<>();
	/** The units of the objective probability and confidence level (values 5 and 6). */
	static final List<Unit> OBJECTIVE_UNITS = List.of(new Unit("NONE", "None", 1), new Unit("PERCENTAGE", "%", 0.01));
	/** Every unit, for its label. */
	private static final List<Unit> ALL_UNITS = new ArrayList<>(OBJECTIVE_UNITS);
	private static final String NAME_BAD_CHARS = "\"#$@%*,?\\<>[]|:";

	static {
		dimension("Boolean");
		dimension("Integer");
		dimension("Real");
		dimension("String");
		dimension("Length", "mm", "mm", 1d, "cm", "cm", 10d, "m", "m", 1000d, "in", "inch", 25.4);
		dimension("Mass", "g", "g", 1d, "kg", "kg", 1000d);
		dimension("Time", "s", "s", 1d, "min", "min", 60d, "h", "hour", 3600d);
		dimension("Angle", "deg", "degree", 1d, "rad", "radian", 180 / Math.PI);
	}

	private static void dimension(String name, Object... units) {
		List<Unit> list = new ArrayList<>();
		for (int i = 0; i < units.length; i += 3) {
			list.add(new Unit((String) units[i], (String) units[i + 1], (Double) units[i + 2]));
		}
		DIMENSIONS.put(name, list);
		ALL_UNITS.addAll(list);
	}

	/** The unit of the list named or labelled by the token, or null. */
	private static Unit unit(List<Unit> units, String token) {
		for (Unit unit : units) {
			if (unit.name.equals(token) || unit.label.equals(token)) {
				return unit;
			}
		}
		return null;
	}

	/** Splits "<value> <unit>" into the value and the unit's name; the default unit when none is given. */
	static String[] splitValue(String text, List<Unit> units) {
		text = text.trim();
		if (units.isEmpty()) {
			return new String[] { text, "" };
		}
		int space = text.lastIndexOf(' ');
		Unit unit = space < 0 ? null : unit(units, text.substring(space + 1));
		return unit == null ? new String[] { text, units.get(0).name } : new String[] { text.substring(0, space).trim(), unit.name };
	}

	public boolean isAnObjectId(String token) {
		return token.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
	}

	public String getCurrentState(Context context, BusinessObject object) throws MatrixException {
		return Database.item(object.getObjectId()).getState();
	}

	public StringList getAllDimensions(Context context) {
		StringList dimensions = new StringList();
		dimensions.addAll(DIMENSIONS.keySet());
		return dimensions;
	}

	public StringList getParameterUnitsList(Context context, String dimension) {
		StringList units = new StringList();
		for (Unit unit : DIMENSIONS.get(dimension)) {
			units.add(unit.name);
		}
		return units;
	}

	public static String getDimensionNLS(Context context, String dimension) {
		return dimension;
	}

	/** The label of the unit, or the text itself when it names no unit. */
	public static String getUnitNLS(Context context, String unitName) {
		for (Unit unit : ALL_UNITS) {
			if (unit.name.equals(unitName)) {
				return unit.label;
			}
		}
		return unitName;
	}

	public static String getBooleanNLS(Context context, String value) {
		return "TRUE".equals(value) ? "True" : "FALSE".equals(value) ? "False" : value;
	}

	/** The default unit of the parameter's dimension for the value attribute, "" when unitless. */
	public String getAttributeDefaultUnit(Context context, String objectId, String attributeName) throws MatrixException {
		List<Unit> units = new PlmParameter(context, objectId).units(Arrays.asList(PlmParameter.VALUE_ATTRIBUTES).indexOf(attributeName));
		return units.isEmpty() ? "" : units.get(0).name;
	}

	/** The value and its unit ("" when unitless), or null when the value is not set. */
	public StringList getParameterValuesWithUnit(Context context, String objectId, int index) throws MatrixException {
		String[] value = new PlmParameter(context, objectId).getValue(index);
		if (value == null) {
			return null;
		}
		StringList list = new StringList();
		list.add(value[0]);
		list.add(value[1]);
		return list;
	}

	public String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	public String escapeJavaScript(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public StringList getObjectiveTypeRange(Context context) {
		StringList types = new StringList();
		types.addAll(List.of("Target", "Minimize", "Maximize"));
		return types;
	}

	public static String getDefaultRevision(Context context, BusinessObject object) {
		return "A";
	}

	/**
	 * Checks the value, min and max of the parameter: null when they are valid, else one line for
	 * each fault. Units are converted before comparing.
	 */
	public String checkParameterValues(Context context, PlmParameter parameter) throws MatrixException {
		String dimension = parameter.getParameterDimension(context);
		if (dimension == null) {
			return null;
		}
		String[] names = { "Value", "Min", "Max" };
		String[] shown = new String[3];
		Double[] numbers = new Double[3];
		List<String> faults = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			String[] value = parameter.getValue(i);
			if (value == null || value[0].isEmpty()) {
				continue;
			}
			shown[i] = names[i] + " " + value[0] + (value[1].isEmpty() ? "" : " " + getUnitNLS(context, value[1]));
			if (dimension.equals("Boolean")) {
				if (!value[0].equals("TRUE") && !value[0].equals("FALSE")) {
					faults.add(shown[i] + " is not TRUE or FALSE");
				}
			} else if (dimension.equals("Integer") && !value[0].matches("[-+]?\\d+")) {
				faults.add(shown[i] + " is not a whole number");
			} else if (!dimension.equals("String")) {
				try {
					Unit unit = unit(DIMENSIONS.get(dimension), value[1]);
					numbers[i] = Double.parseDouble(value[0]) * (unit == null ? 1 : unit.factor);
				} catch (NumberFormatException e) {
					faults.add(shown[i] + " is not a number");
				}
			}
		}
		if (numbers[1] != null && numbers[2] != null && compare(numbers[1], numbers[2]) > 0) {
			faults.add(shown[1] + " is above " + shown[2]);
		}
		for (int i = 1; numbers[0] != null && i < 3; i++) {
			int side = i == 1 ? 1 : -1;
			if (numbers[i] != null) {
				int comparison = compare(numbers[0], numbers[i]) * side;
				String range = parameter.getParameterRangeProperty(context, i);
				boolean excluded = range != null && Integer.parseInt(range) % 2 == 0;
				if (comparison < 0 || comparison == 0 && excluded) {
					faults.add(shown[0] + (excluded ? " must be " + (i == 1 ? "above " : "below ") : " must not be " + (i == 1 ? "below " : "above ")) + shown[i]);
				}
			}
		}
		return faults.isEmpty() ? null : String.join("\n   ", faults);
	}

	private static int compare(double a, double b) {
		return Math.abs(a - b) <= 1e-9 * Math.max(Math.abs(a), Math.abs(b)) ? 0 : Double.compare(a, b);
	}

	/** null when the object's name is allowed, else the characters of it that are not. */
	public String checkName(Context context, String objectId) throws MatrixException {
		StringBuilder bad = new StringBuilder();
		for (char c : Database.item(objectId).name.toCharArray()) {
			if (NAME_BAD_CHARS.indexOf(c) >= 0 && bad.indexOf(String.valueOf(c)) < 0) {
				bad.append(c);
			}
		}
		return bad.length() == 0 ? null : bad.toString();
	}

	/** The context user owns the parameter and it is not Released. */
	public boolean hasModifyRight(Context context, PlmParameter parameter) throws MatrixException {
		Database.Item item = Database.item(parameter.getObjectId());
		return item.owner.equals(context.getUser()) && !item.getState().equals("Released");
	}
}
