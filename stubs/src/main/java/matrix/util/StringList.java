// Stand-in for the PLM host's kernel API (matrix.util.StringList): a raw list, as the programs use it.
// The real host can't be had.
package matrix.util;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StringList extends ArrayList {
	public void addElement(Object element) {
		add(element);
	}

	/** Sorts the strings in their natural order. */
	public void sort() {
		sort(null);
	}
}
