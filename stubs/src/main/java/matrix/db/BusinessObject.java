// Stand-in for the PLM host's kernel API (matrix.db.BusinessObject): a handle on an object of the
// in-memory Database, by id or by type, name, revision and vault. The real host can't be had.
package matrix.db;

import matrix.util.MatrixException;

public class BusinessObject {
	private String id;
	private String type;
	private String name;
	private String revision;
	private String vault;
	private boolean open;

	public BusinessObject() {
	}

	public BusinessObject(String id) {
		this.id = id;
	}

	public BusinessObject(String type, String name, String revision, String vault) {
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}

	/** The object this handle stands for. */
	protected Database.Item item() throws MatrixException {
		if (id == null && type != null) {
			Database.Item item = Database.find(type, name, revision, vault);
			if (item != null) {
				id = item.id;
			}
		}
		return Database.item(id);
	}

	public String getObjectId() {
		return id;
	}

	public boolean exists(Context context) {
		try {
			item();
			return true;
		} catch (MatrixException e) {
			return false;
		}
	}

	public void open(Context context) throws MatrixException {
		item();
		open = true;
	}

	public void close(Context context) throws MatrixException {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public String getVault() throws MatrixException {
		return item().vault;
	}

	/** Host part: creates the object, owned by the context user, in the first state. */
	public void create(Context context, String policy) throws MatrixException {
		id = Database.create(type, name, revision, vault, context.getUser()).id;
	}

	/** Host part: moves the object to the next state of its lifecycle. */
	public void promote(Context context) throws MatrixException {
		Database.promote(item().id);
	}

	/** Makes the new revision of this object, a copy of it with its attributes. */
	public BusinessObject revise(Context context, String unused, String newRevision, String vault, String unusedToo,
			boolean unusedFlag, boolean unusedFlagToo) throws MatrixException {
		Database.Item item = item();
		return new BusinessObject(Database.copy(item.id, item.name, newRevision, context.getUser()).id);
	}

	/** Removes the object and its relationships. */
	public void delete(Context context) throws MatrixException {
		Database.delete(item().id);
	}
}
