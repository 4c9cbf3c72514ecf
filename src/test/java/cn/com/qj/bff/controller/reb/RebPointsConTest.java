/*
 * Drives the /web/reb/points endpoints through MockMvc on an in-memory H2 database, with one mock
 * session per test. Requests run on the test thread, so the service transactions join the test's
 * @Transactional one and all changes roll back after each test.
 */
package cn.com.qj.bff.controller.reb;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.springmvc.SpringmvcController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test")
@AutoConfigureMockMvc
@Transactional
class RebPointsConTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	JdbcTemplate jdbc;

	/**
	 * JUnit creates a new instance for each test, so each test starts with an empty session.
	 */
	MockHttpSession session = new MockHttpSession();

	/**
	 * params alternates names and values, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	ResultActions call(String url, Object... params) throws Exception {
		var request = post("/web/reb/points/" + url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i].toString(), params[i + 1].toString());
		}
		return mvc.perform(request);
	}

	void expect(String code, String url, Object... params) throws Exception {
		call(url, params).andExpect(jsonPath("$.code").value(code));
	}

	/**
	 * Each saved plan gets one goods row and one row for user. The new id is read back as
	 * max(points_id), since savePoints returns only an HtmlJsonReBean.
	 */
	Integer save(String code, String datetype, String datatype, String user) throws Exception {
		expect("success", "savePoints.json", "rebPointsDomainStr", """
				{"pointsCode":"%s","pointsDatetype":"%s","pointsDatatype":"%s","rebPointsGoodsDomainList":[{"pointsGoodsOp1":"100",
				"pointsGoodsOp2":"200","pointsGoodsOp3":"400","pointsGoodsTerm":"500"}],"rebPointsUsersDomainList":[{"userinfoCode":"%s",
				"pointsuserUserRatio1":50,"pointsuserUserRatio2":50,"pointsuserUserRatio3":100,"pointsuserUserRatio4":250}]}"""
				.formatted(code, datetype, datatype, user));
		return jdbc.queryForObject("select max(points_id) from reb_points", Integer.class);
	}

	@Test
	void saveUpdateGet() throws Exception {
		Integer id = save("A", "0", "1", "u1");
		// Only goods are sent, so the user row for u1 must survive while the goods row is
		// replaced.
		expect("success", "updatePoints.json", "rebPointsDomainStr", "{\"pointsId\":" + id + ",\"pointsDatatype\":\"2\",\"rebPointsGoodsDomainList\":[{\"pointsGoodsOp1\":\"7\"}]}");
		call("getPoints.json", "pointsId", id).andExpect(jsonPath("$.pointsDatatype").value("2"))
				.andExpect(jsonPath("$.rebPointsGoodsDomainList[*].pointsGoodsOp1").value(contains("7")))
				.andExpect(jsonPath("$.rebPointsUsersDomainList[*].userinfoCode").value(contains("u1")));
	}

	@Test
	void deleteTakesGoodsAndUsers() throws Exception {
		Integer id = save("A", "0", "1", "u1");
		save("B", "0", "1", "u1");
		expect("success", "deletePoints.json", "pointsId", id);
		// The repeated delete finds no plan and gets error.
		expect("error", "deletePoints.json", "pointsId", id);
		// A and B each had one goods row and one user row, and only B's two remain.
		assertEquals(2, jdbc.queryForObject("select (select count(*) from reb_points_goods) + (select count(*) from reb_points_users)", Integer.class));
	}

	@Test
	void stateAndBlankParameters() throws Exception {
		Integer id = save("A", "0", "1", "u1");
		expect("success", "updatePointsState.json", "pointsId", id, "dataState", 1, "oldDataState", 0);
		// The state is now 1, so a change that expects 0 is refused.
		expect("error", "updatePointsState.json", "pointsId", id, "dataState", 2, "oldDataState", 0);
		// Each write endpoint called without parameters must answer error.
		for (String url : new String[] { "savePoints.json", "updatePoints.json", "deletePoints.json", "updatePointsState.json" }) {
			expect("error", url);
		}
	}

	@Test
	void pageQueryFuzzyNewestFirstAndPaged() throws Exception {
		save("xA1", "0", "1", "u1");
		save("xA2", "0", "1", "u1");
		save("B1", "0", "1", "u1");
		// A substring match on A with the newest first gives xA2 before xA1 and leaves out B1.
		call("queryPointsPage.json", "pointsCode", "A").andExpect(jsonPath("$.list[*].pointsCode").value(contains("xA2", "xA1")));
		// The newest-first order is B1, xA2, xA1, and rows 2 with page 2 means offset 2, which
		// leaves xA1.
		call("queryPointsPage.json", "rows", 2, "page", 2).andExpect(jsonPath("$.list[*].pointsCode").value(contains("xA1")));
	}

	@Test
	void detailsOfSignedInUser() throws Exception {
		save("Q", "0", "1", "u1");
		save("Y", "0", "2", "u1");
		save("M", "2", "0", "u1");
		save("S", "1", "0", "u1");
		save("O", "1", "0", "u2");
		// Four plans belong to u1 and one to u2, and with no signed-in user the details list is
		// empty.
		call("queryPointsPageDetailes.json").andExpect(jsonPath("$.list.length()").value(0));
		UserSession userSession = new UserSession();
		userSession.setUserPcode("u1");
		// The attribute name is the one that getUserSession reads.
		session.setAttribute(SpringmvcController.USER_SESSION, userSession);
		// Only u1's four plans appear, in this memo order.
		call("queryPointsPageDetailes.json").andExpect(jsonPath("$.list[*].memo").value(contains("单品返利", "月返", "年返", "季返")))
				.andExpect(jsonPath("$.list[2].orderTarget").value("100")).andExpect(jsonPath("$.list[2].pointsuserUserRatio1").value(0.5))
				.andExpect(jsonPath("$.list[3].orderTarget").value("1200"))
				.andExpect(jsonPath("$.list[3].maiHeRebPointsExtlist[*].targetProgressValue").value(contains("0.5000", "0.2500", "0.2500", "0.5000")));
		// Setting every goods row to op1 '3' and op2 null changes the derived ratio and progress
		// values, and the second progress value becomes null.
		jdbc.update("update reb_points_goods set points_goods_op1 = '3', points_goods_op2 = null");
		call("queryPointsPageDetailes.json").andExpect(jsonPath("$.list[2].pointsuserUserRatio1").value(16.66666666666667))
				.andExpect(jsonPath("$.list[3].maiHeRebPointsExtlist[*].targetProgressValue").value(contains("16.66666666666667", null, "0.2500", "0.5000")));
		// Removing Q's goods rows drops the fourth entry, so an entry needs its goods rows.
		jdbc.update("delete from reb_points_goods where points_code = 'Q'");
		call("queryPointsPageDetailes.json").andExpect(jsonPath("$.list[*].memo").value(contains("单品返利", "月返", "年返")));
	}

}
