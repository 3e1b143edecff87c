// Stand-in for the PLM host's framework (MapList): a raw list of table rows. The real host can't be had.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class MapList extends ArrayList {
}
