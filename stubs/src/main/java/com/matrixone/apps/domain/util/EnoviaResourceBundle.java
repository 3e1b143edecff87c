// Stand-in for the PLM host's framework (EnoviaResourceBundle): reads the properties bundles on the
// classpath. The real host can't be had.
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;

public class EnoviaResourceBundle {
	public static String getProperty(Context context, String baseName, Locale locale, String key) {
		return ResourceBundle.getBundle(baseName, locale).getString(key);
	}

	public static ResourceBundle getBundle(Context context, String baseName, String language) {
		return ResourceBundle.getBundle(baseName, new Locale(language));
	}
}
