/*
 * Exercises the parameter list program through Host. List methods return rows whose id key
 * Host.column reads, column methods take an objectList of id rows, and action methods return null
 * on success or else a message. Parameters from the aggregated helper, linked under a new part,
 * show that revising and deleting are blocked once a parameter has an aggregator. setRange is
 * called as a trigger with object id, attribute name and value, and throws for values outside its
 * range.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import com.dassault_systemes.parameter_modeler.PlmParameterUtil;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.util.StringList;

/** Jobs 1-8: emxParameter_mxJPO, called as the host calls it. */
public class ParameterListsTest {
	private static final String P = "emxParameter";

	private static String aggregated() throws Exception {
		String parameter = Host.parameter("Agg", "Real");
		// The part's name becomes A1 plus Host's counter suffix, which the aggregator cell test
		// matches with a digit pattern.
		Host.link(PlmParameterUtil.RELATIONSHIP_PARAMETER_AGGREGATION, Host.create(Host.CREATOR, "Part", "A1"), parameter);
		return parameter;
	}

	@Test
	public void myListLeavesOutAnotherUsersParameterAndAllListHasBoth() throws Exception {
		String mine = Host.parameter("Mine", "Real");
		String theirs = Host.create(Host.OTHER, PlmParameterUtil.TYPE_PLMPARAMETER, "Theirs");
		// The my list keeps only the creator's parameters, while the all list also has the one
		// owned by OTHER.
		List<Object> my = Host.column(Host.call(P, "PARMyPARAMETERList", Host.map(), MapList.class), "id");
		assertTrue(my.contains(mine));
		assertFalse(my.contains(theirs));
		List<Object> all = Host.column(Host.call(P, "PARAllPARAMETERList", Host.map(), MapList.class), "id");
		assertTrue(all.contains(mine) && all.contains(theirs));
	}

	@Test
	public void createMajorRevisionThenRevisionsListsBothOldestFirst() throws Exception {
		String parameter = Host.parameter("Rev", "Real");
		// Null means the revision was made. The revisions list then holds the original first and
		// revision B second.
		assertNull(Host.call(P, "createMajorRevision", Host.map("objectId", parameter), String.class));
		List<Object> revisions = Host.column(Host.call(P, "getRevisions", Host.map("objectId", parameter), MapList.class), "id");
		assertEquals(2, revisions.size());
		assertEquals(parameter, revisions.get(0));
		assertEquals("B", Host.info((String) revisions.get(1), "revision"));
		// An id that was never created yields a message instead of null.
		assertNotNull(Host.call(P, "createMajorRevision", Host.map("objectId", "1.2.3.4"), String.class));
	}

	@Test
	public void currentStateOfEachRow() throws Exception {
		String released = Host.parameter("Released", "Real");
		new BusinessObject(released).promote(Host.CREATOR);
		// An unpromoted parameter reads In Work, and one promote makes it Released.
		StringList states = Host.call(P, "getCurrentState", Host.map("objectList", Host.rows(Host.parameter("Work", "Real"), released)), StringList.class);
		assertEquals(List.of("In Work", "Released"), states);
	}

	@Test
	public void aggregatorNameAndRevisionOrEmpty() throws Exception {
		StringList cells = Host.call(P, "getAggregator", Host.map("objectList", Host.rows(aggregated(), Host.parameter("Free", "Real"))), StringList.class);
		// The cell joins the aggregator's name and revision with a space. A parameter without an
		// aggregator gets an empty string.
		assertTrue(((String) cells.get(0)).matches("A1-\\d+ A"));
		assertEquals("", cells.get(1));
	}

	@Test
	public void deleteParametersDeletesAllOrNoneWhenOneIsAggregated() throws Exception {
		String first = Host.parameter("Del", "Real");
		String agg = aggregated();
		// One aggregated id blocks the whole batch, so the free parameter survives too. A batch
		// without one deletes every parameter and returns null.
		String message = Host.call(P, "deleteParameters", Host.map("paramId", new String[] { first, agg }), String.class);
		assertEquals("An aggregated parameter cannot be deleted; nothing was deleted.", message);
		assertTrue(new BusinessObject(first).exists(Host.CREATOR) && new BusinessObject(agg).exists(Host.CREATOR));

		String second = Host.parameter("Del", "Real");
		assertNull(Host.call(P, "deleteParameters", Host.map("paramId", new String[] { first, second }), String.class));
		assertFalse(new BusinessObject(first).exists(Host.CREATOR) || new BusinessObject(second).exists(Host.CREATOR));
	}

	@Test
	public void reviseCommandHiddenForAggregatedParameter() throws Exception {
		// The revise command is hidden for an aggregated parameter and shown for a free one.
		assertFalse(Host.call(P, "accessReviseCommand", Host.map("objectId", aggregated()), Boolean.class));
		assertTrue(Host.call(P, "accessReviseCommand", Host.map("objectId", Host.parameter("Free", "Real")), Boolean.class));
	}

	@Test
	public void setRangeAcceptsZeroToOneAndNamesTheObjectiveOutside() throws Exception {
		String parameter = Host.parameter("Obj", "Real");
		assertEquals(0, (int) Host.trigger(P, "setRange", Integer.class, parameter, "Objective Probability", "0.3"));
		// A fraction is read against 0 to 1 and a percentage against 0 % to 100 %, so 0.3 and 100
		// % both return 0.
		assertEquals(0, (int) Host.trigger(P, "setRange", Integer.class, parameter, "Objective Probability", "100 %"));
		try {
			Host.trigger(P, "setRange", Integer.class, parameter, "Objective Probability", "150 %");
			fail();
		} catch (Exception e) {
			assertEquals("Probability must be between 0 and 1 (0 % and 100 %).", e.getMessage());
		}
		try {
			// An out-of-range Confidence Level fails with a message that starts with that
			// attribute's name.
			Host.trigger(P, "setRange", Integer.class, parameter, "Confidence Level", "-0.5");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Confidence Level "));
		}
	}
}
