// Stand-in for the PLM host's database: business objects and relationships held in memory for
// the life of the JVM, shared by every Context. The real host can't be had.
package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public final class Database {
	/** The lifecycle of every object: created in the first state, promoted to the next. */
	static final String[] STATES = { "In Work", "Released" };

	/** A business object. */
	public static final class Item {
		public final String id;
		public final String type;
		public final String name;
		public final String revision;
		public final String vault;
		public String owner;
		int state;
		public final Map<String, String> attributes = new LinkedHashMap<>();

		Item(String id, String type, String name, String revision, String vault) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.revision = revision;
			this.vault = vault;
		}

		public String getState() {
			return STATES[state];
		}
	}

	/** A relationship from one object to another. */
	public static final class Link {
		public final String id;
		public final String type;
		public final String from;
		public final String to;
		public final Map<String, String> attributes = new LinkedHashMap<>();

		Link(String id, String type, String from, String to) {
			this.id = id;
			this.type = type;
			this.from = from;
			this.to = to;
		}
	}

	private static final Map<String, Item> items = new LinkedHashMap<>();
	private static final Map<String, Link> links = new LinkedHashMap<>();
	private static int lastId = 1000;

	private Database() {
	}

	private static synchronized String newId() {
		lastId++;
		return "23104.51200." + lastId + "." + (4400 + lastId % 97);
	}

	public static synchronized Item item(String id) throws MatrixException {
		Item item = id == null ? null : items.get(id);
		if (item == null) {
			throw new MatrixException("No business object " + id);
		}
		return item;
	}

	/** The object of that type, name, revision and vault, or null. */
	public static synchronized Item find(String type, String name, String revision, String vault) {
		for (Item item : items.values()) {
			if (item.type.equals(type) && item.name.equals(name) && item.revision.equals(revision) && item.vault.equals(vault)) {
				return item;
			}
		}
		return null;
	}

	public static synchronized List<Item> items() {
		return new ArrayList<>(items.values());
	}

	/** Every revision of the object, oldest first. */
	public static synchronized List<Item> revisions(String id) throws MatrixException {
		Item of = item(id);
		List<Item> revisions = new ArrayList<>();
		for (Item item : items.values()) {
			if (item.type.equals(of.type) && item.name.equals(of.name) && item.vault.equals(of.vault)) {
				revisions.add(item);
			}
		}
		return revisions;
	}

	static synchronized Item create(String type, String name, String revision, String vault, String owner) throws MatrixException {
		if (find(type, name, revision, vault) != null) {
			throw new MatrixException("Business object " + type + " " + name + " " + revision + " already exists");
		}
		Item item = new Item(newId(), type, name, revision, vault);
		item.owner = owner;
		items.put(item.id, item);
		return item;
	}

	/** A copy of the object under another name or revision, with its attributes, in the first state. */
	public static synchronized Item copy(String id, String name, String revision, String owner) throws MatrixException {
		Item of = item(id);
		Item copy = create(of.type, name, revision, of.vault, owner);
		copy.attributes.putAll(of.attributes);
		return copy;
	}

	static synchronized void promote(String id) throws MatrixException {
		Item item = item(id);
		if (item.state + 1 >= STATES.length) {
			throw new MatrixException("Business object " + item.name + " is in its last state");
		}
		item.state++;
	}

	/** Removes the object and every relationship on it. */
	static synchronized void delete(String id) throws MatrixException {
		item(id);
		items.remove(id);
		links.values().removeIf(link -> link.from.equals(id) || link.to.equals(id));
	}

	public static synchronized Link connect(String type, String from, String to) throws MatrixException {
		item(from);
		item(to);
		Link link = new Link(newId(), type, from, to);
		links.put(link.id, link);
		return link;
	}

	public static synchronized Link link(String id) throws MatrixException {
		Link link = id == null ? null : links.get(id);
		if (link == null) {
			throw new MatrixException("No relationship " + id);
		}
		return link;
	}

	/** The relationships of those types (of any type for null) that have the object on either side. */
	public static synchronized List<Link> links(String objectId, List<?> types) {
		List<Link> found = new ArrayList<>();
		for (Link link : links.values()) {
			if ((types == null || types.contains(link.type)) && (link.from.equals(objectId) || link.to.equals(objectId))) {
				found.add(link);
			}
		}
		return found;
	}

	public static synchronized void disconnect(String id) {
		links.remove(id);
	}

	/** Whether the value matches the pattern, where "*" stands for any characters. */
	public static boolean matches(String pattern, String value) {
		return Pattern.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"), value);
	}
}
