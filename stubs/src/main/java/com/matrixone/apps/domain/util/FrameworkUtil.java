// Stand-in for the PLM host's framework (FrameworkUtil). The real host can't be had.
package com.matrixone.apps.domain.util;

import java.util.StringTokenizer;

import matrix.util.StringList;

public class FrameworkUtil {
	/** The non-empty tokens of the text between the separator's characters. */
	public static StringList split(String text, String separator) {
		StringList tokens = new StringList();
		for (StringTokenizer tokenizer = new StringTokenizer(text, separator); tokenizer.hasMoreTokens();) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}
}
