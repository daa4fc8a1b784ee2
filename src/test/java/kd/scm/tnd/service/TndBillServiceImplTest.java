/*
 * Signs in user 7 before each test and compares one map entry from the service with an exact set
 * of ids. The test that switches user therefore affects only itself.
 */
package kd.scm.tnd.service;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * The five calls on stubs/sample.txt, whose comments say why each row is left out.
 */
public class TndBillServiceImplTest {

	private final ITndBillService service = new TndBillServiceImpl();

	@Before
	public void signIn() throws IOException {
		// load clears the store before reading the file, so every test starts from the same rows.
		QueryServiceHelper.load("stubs/sample.txt");
		RequestContext.get().setCurrUserId(7L);
	}

	/**
	 * The expected ids go into a HashSet, so their order does not matter, but the compared value
	 * must itself be a Set with exactly these ids.
	 */
	private static Set<Long> ids(Long... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}

	@Test
	public void tenderList() {
		// getTenderList is declared to return Object values, yet the "id" entry must equal a Set
		// of ids here.
		assertEquals(ids(201L), service.getTenderList().get("id"));
	}

	@Test
	public void todoData() {
		Map<String, Set<Long>> todo = service.getTodoData();
		assertEquals(ids(101L, 102L), todo.get("inviteBillId"));
		assertEquals(ids(201L), todo.get("tenderBillId"));
		assertEquals(ids(301L), todo.get("quoteBillId"));
		assertEquals(ids(401L), todo.get("winNoticeBillId"));
		assertEquals(ids(501L), todo.get("questionBillId"));
	}

	@Test
	public void todoAptitudeDataWithinListedOrgs() {
		assertEquals(ids(601L), service.getTodoAptitudeData().get("aptitudeBillId"));
	}

	@Test
	public void todoAptitudeDataWithAllOrgs() {
		// This switches the user after signIn. The same data then yields 602 instead of 601, which
		// comes from this user's permission and supplier rows.
		RequestContext.get().setCurrUserId(8L);
		assertEquals(ids(602L), service.getTodoAptitudeData().get("aptitudeBillId"));
	}

	@Test
	public void todoApplyData() {
		assertEquals(ids(701L, 702L), service.getTodoApplyData().get("applyBillId"));
	}

	@Test
	public void todoPaymentData() {
		assertEquals(ids(801L), service.getTodoPaymentData().get("paymentBillId"));
	}
}
