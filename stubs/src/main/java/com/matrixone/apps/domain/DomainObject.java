// Stand-in for the PLM host's framework (DomainObject): a business object of the in-memory Database
// with the framework's helpers. The real host can't be had.
package com.matrixone.apps.domain;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;

public class DomainObject extends BusinessObject {
	public static final String SELECT_ID = "id";
	public static final String SELECT_NAME = "name";

	public DomainObject() {
	}

	public DomainObject(String id) {
		super(id);
	}

	public static DomainObject newInstance(Context context, String id) {
		return new DomainObject(id);
	}

	/** The id, type, name or revision of the object. */
	public String getInfo(Context context, String select) throws MatrixException {
		Database.Item item = item();
		switch (select) {
			case "id": return item.id;
			case "type": return item.type;
			case "name": return item.name;
			case "revision": return item.revision;
			default: throw new MatrixException("Unknown select " + select);
		}
	}

	/**
	 * Connects this object and the other one through the relationship. isFrom true puts the other
	 * object on the from side, false puts this one there.
	 */
	public void addRelatedObject(Context context, RelationshipType type, boolean isFrom, String otherId) throws MatrixException {
		String id = item().id;
		if (isFrom) {
			Database.connect(type.getName(), otherId, id);
		} else {
			Database.connect(type.getName(), id, otherId);
		}
	}

	/** Opens the object unless it is open; returns whether this call opened it. */
	public boolean openObject(Context context) throws MatrixException {
		if (isOpen()) {
			return false;
		}
		open(context);
		return true;
	}

	/** Closes the object when the flag, openObject's answer, says this caller opened it. */
	public void closeObject(Context context, boolean opened) throws MatrixException {
		if (opened) {
			close(context);
		}
	}
}
