// Stand-in for the PLM host's framework (PropertyUtil). The real host can't be had.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {
	/** The schema name of a symbolic name: "relationship_ParameterUsage" gives "ParameterUsage". */
	public static String getSchemaProperty(Context context, String symbolicName) {
		return symbolicName.substring(symbolicName.indexOf('_') + 1);
	}
}
