// Stand-in for the PLM host's kernel API (matrix.db.RelationshipType). The real host can't be had.
package matrix.db;

public class RelationshipType {
	private final String name;

	public RelationshipType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
