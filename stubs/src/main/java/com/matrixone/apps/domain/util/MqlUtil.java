// Stand-in for the PLM host's framework (MqlUtil). The real host can't be had.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MqlUtil {
	/** Runs the command and returns its result; throws its error on failure. */
	public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		if (!mql.executeCommand(context, command, args)) {
			throw new MatrixException(mql.getError());
		}
		return mql.getResult();
	}
}
