// Stand-in for the host's parameter modeler library (PlmParameter): a business object of type
// PlmParameter whose dimension, values, units, range properties, multiple values and objective are
// kept in its attributes, so that a clone or a revision carries them. The real library can't be had.
package com.dassault_systemes.parameter_modeler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.matrixone.apps.domain.DomainObject;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameter extends DomainObject {
	/** The attribute of each value index: 0 value, 1 min, 2 max, 3 multi-value input, 5 probability, 6 confidence. */
	static final String[] VALUE_ATTRIBUTES = { "Parameter Value", "Minimal Value", "Maximal Value", "Input Value", null,
			"Objective Probability", "Confidence Level" };
	private static final String DIMENSION = "Parameter Dimension";
	private static final String MULTI_VALUES = "Multiple Values";
	private static final String OBJECTIVE = "Objective";
	private static final String OBJECTIVE_TYPE = "Objective Type";

	public PlmParameter() {
	}

	public PlmParameter(Context context, String id) {
		super(id);
	}

	public PlmParameter(BusinessObject object) {
		super(object.getObjectId());
	}

	private Map<String, String> attributes() throws MatrixException {
		return item().attributes;
	}

	public String getId(Context context) throws MatrixException {
		return item().id;
	}

	public void setParameterDimension(Context context, String dimension) throws MatrixException {
		if (!PlmParameterUtil.DIMENSIONS.containsKey(dimension)) {
			throw new MatrixException("Unknown dimension " + dimension);
		}
		attributes().put(DIMENSION, dimension);
	}

	/** The dimension, null until set. */
	public String getParameterDimension(Context context) throws MatrixException {
		return attributes().get(DIMENSION);
	}

	/** The units that the value of that index takes. */
	List<PlmParameterUtil.Unit> units(int index) throws MatrixException {
		if (index == 5 || index == 6) {
			return PlmParameterUtil.OBJECTIVE_UNITS;
		}
		String dimension = getParameterDimension(null);
		if (dimension == null) {
			throw new MatrixException("The parameter " + item().name + " has no dimension");
		}
		return PlmParameterUtil.DIMENSIONS.get(dimension);
	}

	/** Sets the value of that index from "<value> <unit>" (default unit when none), or the text when unitless. */
	public void setParameterValues(Context context, String text, int index) throws MatrixException {
		String[] value = PlmParameterUtil.splitValue(text, units(index));
		attributes().put(VALUE_ATTRIBUTES[index], value[0]);
		attributes().put(VALUE_ATTRIBUTES[index] + " Unit", value[1]);
	}

	/** The value and unit of that index, null when unset. */
	String[] getValue(int index) throws MatrixException {
		String value = attributes().get(VALUE_ATTRIBUTES[index]);
		return value == null ? null : new String[] { value, attributes().get(VALUE_ATTRIBUTES[index] + " Unit") };
	}

	public void disableValues(Context context, int index) throws MatrixException {
		attributes().remove(VALUE_ATTRIBUTES[index]);
		attributes().remove(VALUE_ATTRIBUTES[index] + " Unit");
	}

	public boolean isValueSet(Context context, int index) throws MatrixException {
		return getValue(index) != null;
	}

	/** Sets an empty value in the default unit when none was stored. */
	private void enable(int index) throws MatrixException {
		if (getValue(index) == null) {
			setParameterValues(null, "", index);
		}
	}

	public void enableValue(Context context) throws MatrixException {
		enable(0);
	}

	public void enableMinValue(Context context) throws MatrixException {
		enable(1);
	}

	public void enableMaxValue(Context context) throws MatrixException {
		enable(2);
	}

	/** "1" the bound is included, "2" excluded. */
	public void setParameterRangeProperty(Context context, String property, int index) throws MatrixException {
		attributes().put(VALUE_ATTRIBUTES[index] + " Range", property);
	}

	public String getParameterRangeProperty(Context context, int index) throws MatrixException {
		return attributes().get(VALUE_ATTRIBUTES[index] + " Range");
	}

	/** Replaces the multiple values by the list of "<value> <unit>" or plain texts. */
	public void setParameterMultiValues(Context context, StringList values) throws MatrixException {
		StringBuilder lines = new StringBuilder();
		for (Object text : values) {
			String[] value = PlmParameterUtil.splitValue((String) text, units(3));
			lines.append(value[0]).append('\t').append(value[1]).append('\n');
		}
		if (lines.length() == 0) {
			attributes().remove(MULTI_VALUES);
		} else {
			attributes().put(MULTI_VALUES, lines.toString());
		}
	}

	/** The multiple values in their order, each with its unit ("" when unitless); empty when none. */
	public Map<String, String> getParameterInputMultiValues(Context context) throws MatrixException {
		Map<String, String> values = new LinkedHashMap<>();
		String lines = attributes().get(MULTI_VALUES);
		for (String line : lines == null ? new String[0] : lines.split("\n")) {
			values.put(line.substring(0, line.indexOf('\t')), line.substring(line.indexOf('\t') + 1));
		}
		return values;
	}

	public boolean isMultiValued(Context context) throws MatrixException {
		return attributes().containsKey(MULTI_VALUES);
	}

	public void setObjectiveExtension(Context context) throws MatrixException {
		attributes().put(OBJECTIVE, "TRUE");
	}

	/** Drops the objective with its type, probability and confidence level. */
	public void unsetObjectiveExtension(Context context) throws MatrixException {
		attributes().remove(OBJECTIVE);
		attributes().remove(OBJECTIVE_TYPE);
		disableValues(context, 5);
		disableValues(context, 6);
	}

	public boolean isObjective(Context context) throws MatrixException {
		return attributes().containsKey(OBJECTIVE);
	}

	public void setObjectiveType(Context context, String type) throws MatrixException {
		attributes().put(OBJECTIVE_TYPE, type);
	}

	public String getObjectiveType(Context context) throws MatrixException {
		return attributes().get(OBJECTIVE_TYPE);
	}

	public void setObjectiveProbability(Context context, String text) throws MatrixException {
		setParameterValues(context, text, 5);
	}

	public void setConfidenceLevel(Context context, String text) throws MatrixException {
		setParameterValues(context, text, 6);
	}

	/** False when multi-valued, or an objective whose type is not Target. */
	public boolean isValueEditable(Context context) throws MatrixException {
		return !isMultiValued(context) && (!isObjective(context) || "Target".equals(getObjectiveType(context)));
	}

	/** False for Boolean and String, which have no min and max. */
	public boolean isMinMaxEditable(Context context, int index) throws MatrixException {
		String dimension = getParameterDimension(context);
		return !"Boolean".equals(dimension) && !"String".equals(dimension);
	}

	/** The attribute that stores value 0, 1 or 2, null where the dimension has none. */
	public String getValueAttributeName(Context context, int index) throws MatrixException {
		return index == 0 || isMinMaxEditable(context, index) ? VALUE_ATTRIBUTES[index] : null;
	}

	public void setParameterTitle(Context context, String title) throws MatrixException {
		attributes().put("Title", title);
	}

	public void setParameterPriority(Context context, String priority) throws MatrixException {
		attributes().put("Priority", priority);
	}

	/** The id of a copy named newName at the default revision. */
	public String cloneParameter(Context context, String newName) throws MatrixException {
		return Database.copy(item().id, newName, PlmParameterUtil.getDefaultRevision(context, this), context.getUser()).id;
	}

	private Database.Item latest() throws MatrixException {
		List<Database.Item> revisions = Database.revisions(item().id);
		return revisions.get(revisions.size() - 1);
	}

	/** Makes the next revision of the latest one, a copy of it; returns its id. */
	public String majorRevise(Context context) throws MatrixException {
		return new BusinessObject(latest().id).revise(context, null, getNextMajorSequence(context), getVault(), "", false, false)
				.getObjectId();
	}

	/** The ids of all revisions, oldest first. */
	public StringList getMajorRevisionsIds(Context context) throws MatrixException {
		StringList ids = new StringList();
		for (Database.Item item : Database.revisions(item().id)) {
			ids.add(item.id);
		}
		return ids;
	}

	/** The revision after the latest one: "A" gives "B", "Z" gives "ZA". */
	public String getNextMajorSequence(Context context) throws MatrixException {
		String revision = latest().revision;
		char last = revision.charAt(revision.length() - 1);
		return last < 'Z' ? revision.substring(0, revision.length() - 1) + (char) (last + 1) : revision + "A";
	}
}
