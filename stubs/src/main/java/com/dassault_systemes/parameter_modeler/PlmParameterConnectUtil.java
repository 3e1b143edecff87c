// Stand-in for the host's parameter modeler library (PlmParameterConnectUtil): reads and changes the
// connections of parameters in the in-memory Database. The real library can't be had.
package com.dassault_systemes.parameter_modeler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameterConnectUtil {
	private static final String SEQUENCE_ORDER = "Sequence Order";

	public MapList getConnectedObjects(Context context, String objectId, String typePattern, StringList relationships)
			throws MatrixException {
		return getConnectedObjects(context, objectId, typePattern, relationships, false);
	}

	/**
	 * One row (id, type, name, revision, relationship, id[connection]) for each object linked to the
	 * object through one of the relationships, on either side, whose type matches; ownerOnly keeps
	 * those that the context user owns.
	 */
	@SuppressWarnings("unchecked")
	public MapList getConnectedObjects(Context context, String objectId, String typePattern, StringList relationships,
			boolean ownerOnly) throws MatrixException {
		MapList rows = new MapList();
		for (Database.Link link : Database.links(objectId, relationships)) {
			Database.Item other = Database.item(link.from.equals(objectId) ? link.to : link.from);
			if (Database.matches(typePattern, other.type) && (!ownerOnly || other.owner.equals(context.getUser()))) {
				Map<String, String> row = new HashMap<>();
				row.put("id", other.id);
				row.put("type", other.type);
				row.put("name", other.name);
				row.put("revision", other.revision);
				row.put("relationship", link.type);
				row.put("id[connection]", link.id);
				rows.add(row);
			}
		}
		return rows;
	}

	/** The from side of the parameter's aggregation, null if none. */
	public String getAggregatorObjectId(Context context, String parameterId) {
		for (Database.Link link : Database.links(parameterId, List.of(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION))) {
			if (link.to.equals(parameterId)) {
				return link.from;
			}
		}
		return null;
	}

	public boolean isAggregated(Context context, String parameterId) {
		return getAggregatorObjectId(context, parameterId) != null;
	}

	/** Disconnects the relationships; null, or a message and none disconnected when one is not the parameter's. */
	public String disconnectObjects(Context context, String parameterId, String[] relationshipIds) {
		List<Database.Link> links = Database.links(parameterId, null);
		for (String id : relationshipIds) {
			if (links.stream().noneMatch(link -> link.id.equals(id))) {
				return "The connection " + id + " is not a connection of the parameter " + parameterId;
			}
		}
		for (String id : relationshipIds) {
			Database.disconnect(id);
		}
		return null;
	}

	/** Sets the relationship's Sequence Order one above the highest among the object's other connections of that relationship. */
	public void setSequenceOrder(Context context, DomainObject object, DomainRelationship relationship, String relationshipName)
			throws MatrixException {
		int highest = 0;
		for (Database.Link link : Database.links(object.getObjectId(), List.of(relationshipName))) {
			if (!link.id.equals(relationship.getId())) {
				highest = Math.max(highest, Integer.parseInt(link.attributes.getOrDefault(SEQUENCE_ORDER, "0")));
			}
		}
		relationship.setAttributeValue(context, SEQUENCE_ORDER, String.valueOf(highest + 1));
	}
}
