// Stand-in for the PLM host's kernel API (matrix.db.MQLCommand): runs the two MQL commands that the
// programs send, on the in-memory Database. Anything else fails. The real host can't be had.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

public class MQLCommand {
	private String result = "";
	private String error = "";

	/** Runs the command with $1..$n replaced by the args; false, with the error kept, on failure. */
	public boolean executeCommand(Context context, String command, String[] args) {
		List<String> words = new ArrayList<>();
		for (String word : command.trim().split("\\s+")) {
			words.add(word.matches("\\$\\d+") ? args[Integer.parseInt(word.substring(1)) - 1] : word);
		}
		try {
			result = run(context, words);
			error = "";
			return true;
		} catch (MatrixException e) {
			result = "";
			error = e.getMessage();
			return false;
		}
	}

	public String getResult() {
		return result;
	}

	public String getError() {
		return error;
	}

	private static String run(Context context, List<String> w) throws MatrixException {
		StringBuilder out = new StringBuilder();
		int n = w.size();
		// temp query bus TYPE NAME REV [owner USER] select id dump SEP
		if (n >= 10 && String.join(" ", w.subList(0, 3)).equals("temp query bus") && w.get(n - 4).equals("select")
				&& w.get(n - 3).equals("id") && w.get(n - 2).equals("dump") && (n == 10 || n == 12 && w.get(6).equals("owner"))) {
			String sep = w.get(n - 1);
			for (Database.Item item : Database.items()) {
				if (Database.matches(w.get(3), item.type) && Database.matches(w.get(4), item.name)
						&& Database.matches(w.get(5), item.revision) && (n == 10 || Database.matches(w.get(7), item.owner))) {
					out.append(item.type).append(sep).append(item.name).append(sep).append(item.revision).append(sep)
							.append(item.id).append('\n');
				}
			}
			return out.toString();
		}
		// print bus ID select majorids[].bestsofar.id dump SEP
		if (n == 7 && w.get(0).equals("print") && w.get(1).equals("bus") && w.get(3).equals("select")
				&& w.get(4).equals("majorids[].bestsofar.id") && w.get(5).equals("dump")) {
			for (Database.Item item : Database.revisions(w.get(2))) {
				out.append(out.length() == 0 ? "" : w.get(6)).append(item.id);
			}
			return out.toString();
		}
		throw new MatrixException("Unknown MQL command: " + String.join(" ", w));
	}
}
