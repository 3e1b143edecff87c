// Stand-in for the PLM host's framework (DomainRelationship): a relationship of the in-memory Database
// with its attributes, such as "Sequence Order". The real host can't be had.
package com.matrixone.apps.domain;

import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;

public class DomainRelationship {
	private final String id;

	public DomainRelationship(String id) {
		this.id = id;
	}

	public static DomainRelationship newInstance(Context context, String id) {
		return new DomainRelationship(id);
	}

	public String getId() {
		return id;
	}

	/** The attribute's value, "" when unset. */
	public String getAttributeValue(Context context, String attribute) throws MatrixException {
		return Database.link(id).attributes.getOrDefault(attribute, "");
	}

	public void setAttributeValue(Context context, String attribute, String value) throws MatrixException {
		Database.link(id).attributes.put(attribute, value);
	}
}
