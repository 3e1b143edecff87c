// Stand-in for the PLM host's kernel API (matrix.db.Context): the session of one user on the
// in-memory database of this stand-in. The real host can't be had.
package matrix.db;

public class Context {
	private final String user;
	private final Session session = new Session();

	/** The host makes a context for the user who is logged in. */
	public Context(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public Session getSession() {
		return session;
	}

	/** The user's session; this stand-in speaks English. */
	public static class Session {
		public String getLanguage() {
			return "en";
		}
	}
}
