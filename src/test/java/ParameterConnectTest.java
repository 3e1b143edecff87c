/*
 * Exercises the connect and aggregation programs through Host, with UI methods given a packed
 * argument map and trigger checks given plain strings. Each test builds its own parts and
 * parameters, links some by the aggregation relationship, then reads the connections back from the
 * object side and from the parameter side. The refused helper expects an aggregation trigger to
 * throw a message mentioning aggregation instead of returning a status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.dassault_systemes.parameter_modeler.PlmParameterConnectUtil;
import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.util.StringList;

/** Jobs 27-38: emxParameterConnect_mxJPO and emxParameterAggregation_mxJPO, called as the host calls them. */
public class ParameterConnectTest {
	private static final String C = "emxParameterConnect";
	private static final String A = "emxParameterAggregation";
	/**
	 * Taken from PlmParameterUtil, so links made here use the same relationship name as that
	 * class.
	 */
	private static final String AGGREGATION = PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION;

	private static String part(String name) throws Exception {
		return Host.create(Host.CREATOR, "Part", name);
	}

	/**
	 * fail() throws an AssertionError, which is an Error and not an Exception, so a normal return
	 * escapes the catch and fails the test.
	 */
	private static void refused(String method, String... args) throws Exception {
		try {
			Host.trigger(A, method, Integer.class, args);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("aggregated"));
		}
	}

	@Test
	public void associateAndConnectThenListFromBothSides() throws Exception {
		// mine is owned by the creator, theirs by OTHER, and aggregated is reached only through
		// the aggregation link made below.
		String part = part("Part");
		String mine = Host.parameter("Mine", "Real");
		String theirs = Host.create(Host.OTHER, PlmParameterUtil.TYPE_PLMPARAMETER, "Theirs");
		String aggregated = Host.parameter("Agg", "Real");
		Host.link(AGGREGATION, part, aggregated);
		// A null result means no error message: foreign and own parameters can be associated
		// alike.
		assertNull(Host.call(C, "associateParameters", Host.map("objectId", part, "parametersId", new String[] { mine, theirs }), String.class));
		String other = part("Other");
		assertNull(Host.call(C, "connectToObjects", Host.map("parameterId", mine, "objectsId", new String[] { other }), String.class));

		// The associated list holds only the two usage connections, in association order, and the
		// user variant keeps only the one the context user owns. getParameters adds the aggregated
		// parameter ahead of them.
		assertEquals(List.of(mine, theirs), Host.column(Host.call(C, "getAssociatedParameters", Host.map("objectId", part), MapList.class), "id"));
		assertEquals(List.of(mine), Host.column(Host.call(C, "getUserAssociatedParameters", Host.map("objectId", part), MapList.class), "id"));
		assertEquals(List.of(aggregated, mine, theirs), Host.column(Host.call(C, "getParameters", Host.map("objectId", part), MapList.class), "id"));
		// The exclusion list holds the same ids as getParameters: every parameter connected either
		// way.
		assertEquals(List.of(aggregated, mine, theirs), Host.call(C, "excludeConnectedParameters", Host.map("objectId", part), StringList.class));
		MapList objects = Host.call(C, "getAssociatedObjects", Host.map("objectId", mine), MapList.class);
		assertEquals(List.of(part, other), Host.column(objects, "id"));
		assertEquals(List.of(part, other), Host.call(C, "excludeConnectedObjects", Host.map("objectId", mine), StringList.class));
		// The aggregated parameter's row comes first, so the relationship column reads
		// Aggregation, then Usage for each of mine's two objects.
		MapList both = Host.call(C, "getAssociatedObjects", Host.map("objectId", aggregated), MapList.class);
		both.addAll(objects);
		assertEquals(List.of("Aggregation", "Usage", "Usage"), Host.call(C, "getRelationshipType", Host.map("objectList", both), StringList.class));
		// An id that was never created makes the call return a message instead of null.
		assertTrue(Host.call(C, "associateParameters", Host.map("objectId", part, "parametersId", new String[] { "9.9.9.9" }), String.class) != null);
	}

	@Test
	public void removeConnectionsOfTheParameterOnly() throws Exception {
		String part = part("Part");
		String parameter = Host.parameter("P", "Real");
		String stranger = Host.parameter("S", "Real");
		Host.call(C, "associateParameters", Host.map("objectId", part, "parametersId", new String[] { parameter, stranger }), String.class);
		MapList rows = Host.call(C, "getParameters", Host.map("objectId", part), MapList.class);
		// Rows follow association order, so index 0 carries the connection of parameter and index
		// 1 that of stranger.
		List<Object> connections = Host.column(rows, "id[connection]");

		// Removing a connection that does not belong to the given parameter is refused with a
		// message naming that connection id. The parameter's own connection then returns null.
		String message = Host.call(C, "removeConnections", Host.map("objectId", parameter, "connectionsId", new String[] { (String) connections.get(1) }), String.class);
		assertTrue(message.contains((String) connections.get(1)));
		assertNull(Host.call(C, "removeConnections", Host.map("objectId", parameter, "connectionsId", new String[] { (String) connections.get(0) }), String.class));
		assertEquals(List.of(stranger), Host.column(Host.call(C, "getParameters", Host.map("objectId", part), MapList.class), "id"));
	}

	@Test
	public void createCheckRefusesASecondAggregation() throws Exception {
		String parameter = Host.parameter("P", "Real");
		// createCheck returns 0 while the parameter has no aggregator. After one link it refuses a
		// second.
		assertEquals(0, (int) Host.trigger(A, "createCheck", Integer.class, parameter));
		Host.link(AGGREGATION, part("A1"), parameter);
		refused("createCheck", parameter);
	}

	@Test
	public void modifyFromCheckRefusesANewVersionUntilReleased() throws Exception {
		String aggregator = part("A1");
		String parameter = Host.parameter("P", "Real");
		Host.link(AGGREGATION, aggregator, parameter);
		// The arguments are operation, aggregator, parameter and extra text. While in work, revise
		// and a modify with model NewVersion are refused, clone passes, and revise passes after
		// promotion.
		refused("modifyFromCheck", "revise", aggregator, parameter, "");
		refused("modifyFromCheck", "modify", aggregator, parameter, "model NewVersion");
		assertEquals(0, (int) Host.trigger(A, "modifyFromCheck", Integer.class, "clone", aggregator, parameter, ""));
		new BusinessObject(parameter).promote(Host.CREATOR);
		assertEquals(0, (int) Host.trigger(A, "modifyFromCheck", Integer.class, "revise", aggregator, parameter, ""));
		// With no arguments mxMain returns 1.
		assertEquals(1, (int) Host.trigger(A, "mxMain", Integer.class));
	}

	@Test
	public void modifyFromOverrideConnectsACloneOrTheNextRevision() throws Exception {
		String aggregator = part("A1");
		String parameter = Host.parameter("P1", "Length");
		String name = Host.info(parameter, "name");
		Host.link(AGGREGATION, aggregator, parameter);
		Host.trigger(A, "modifyFromOverride", Integer.class, "clone", aggregator, parameter, "");
		Host.trigger(A, "modifyFromOverride", Integer.class, "modify", aggregator, parameter, "model Clone");
		Host.trigger(A, "modifyFromOverride", Integer.class, "revise", aggregator, parameter, "");
		MapList rows = Host.call(C, "getParameters", Host.map("objectId", aggregator), MapList.class);
		// The expected order is the original, the clone's copy, the modify's copy (suffix
		// doubled), and revision B from revise, which is the only row at B.
		assertEquals(List.of(name, name + "-Copy", name + "-Copy-Copy", name), Host.column(rows, "name"));
		assertEquals(List.of("A", "A", "A", "B"), Host.column(rows, "revision"));
		// The new revision keeps the Length dimension of the original.
		assertEquals("Length", Host.plm((String) Host.column(rows, "id").get(3)).getParameterDimension(Host.CREATOR));
		// The clone is aggregated by the same part, checked from the parameter's side.
		assertEquals(aggregator, new PlmParameterConnectUtil().getAggregatorObjectId(Host.CREATOR, (String) Host.column(rows, "id").get(1)));

		// A 128-byte name has no room for "-Copy": no copy is made and nothing is linked.
		String full = part("A2");
		String longName = "L".repeat(128);
		// Created directly rather than through Host.create, so no counter suffix changes the
		// 128-character length.
		BusinessObject longNamed = new BusinessObject(PlmParameterUtil.TYPE_PLMPARAMETER, longName, "A", "vault");
		longNamed.create(Host.CREATOR, PlmParameterUtil.TYPE_PLMPARAMETER);
		Host.link(AGGREGATION, full, longNamed.getObjectId());
		Host.trigger(A, "modifyFromOverride", Integer.class, "clone", full, longNamed.getObjectId(), "");
		assertEquals(List.of(longName), Host.column(Host.call(C, "getParameters", Host.map("objectId", full), MapList.class), "name"));
		// Looked up by type, name, revision and vault, so false means no copy under that name
		// exists.
		assertFalse(new BusinessObject(PlmParameterUtil.TYPE_PLMPARAMETER, longName + "-Copy", "A", "vault").exists(Host.CREATOR));
	}
}
