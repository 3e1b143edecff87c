import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dassault_systemes.parameter_modeler.PlmParameter;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;

/** Test helper: plays the host on the stand-in, as the host calls the programs. */
final class Host {
	static final Context CREATOR = new Context("creator");
	static final Context OTHER = new Context("other");
	private static int count;

	private Host() {
	}

	/** Creates an object with a name of its own, owned by the context user; returns its id. */
	static String create(Context context, String type, String name) throws Exception {
		BusinessObject object = new BusinessObject(type, name + "-" + (++count), "A", "vault");
		object.create(context, type);
		return object.getObjectId();
	}

	/** Creates a parameter of that dimension owned by the creator. */
	static String parameter(String name, String dimension) throws Exception {
		String id = create(CREATOR, PlmParameterUtil.TYPE_PLMPARAMETER, name);
		new PlmParameter(CREATOR, id).setParameterDimension(CREATOR, dimension);
		return id;
	}

	static PlmParameter plm(String id) {
		return new PlmParameter(CREATOR, id);
	}

	/** Connects from to to through the relationship, from on the from side. */
	static void link(String relationship, String from, String to) throws Exception {
		new DomainObject(from).addRelatedObject(CREATOR, new RelationshipType(relationship), false, to);
	}

	/** A UI program's call: the map packed. */
	static <T> T call(Context context, String program, String method, Map<String, Object> args, Class<T> type) throws Exception {
		return JPO.invoke(context, program, null, method, JPO.packArgs(args), type);
	}

	static <T> T call(String program, String method, Map<String, Object> args, Class<T> type) throws Exception {
		return call(CREATOR, program, method, args, type);
	}

	/** A trigger's call: plain strings. */
	static <T> T trigger(String program, String method, Class<T> type, String... args) throws Exception {
		return JPO.invoke(CREATOR, program, null, method, args, type);
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Table rows {id}. */
	@SuppressWarnings("unchecked")
	static MapList rows(String... ids) {
		MapList rows = new MapList();
		for (String id : ids) {
			rows.add(new HashMap<>(map("id", id)));
		}
		return rows;
	}

	/** The value under that key in each row. */
	static List<Object> column(MapList rows, String key) {
		List<Object> values = new ArrayList<>();
		for (Object row : rows) {
			values.add(((Map<?, ?>) row).get(key));
		}
		return values;
	}

	static String info(String id, String select) throws Exception {
		return new DomainObject(id).getInfo(CREATOR, select);
	}
}
