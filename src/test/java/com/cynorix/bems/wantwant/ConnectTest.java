/*
 * Tests the static Connect helpers directly: XML row parsing, login and building lookup against
 * the service, number formatting, and the "false" answer from a failing call. The helpers read the
 * URL, account and password from static fields, so each test sets those fields itself before
 * calling them.
 */
package com.cynorix.bems.wantwant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ConnectTest extends AppTestCase {
	/**
	 * Two TB_DATA rows sit inside DocumentElement and a third sits outside it. Water's UNIT
	 * element is empty.
	 */
	private static final String ROWS = "<DataTable>\n  <DocumentElement>\n    <TB_DATA>\n      <NAME>Electricity</NAME>\n"
			+ "      <UNIT>kWh</UNIT>\n    </TB_DATA>\n    <TB_DATA>\n      <NAME>Water</NAME>\n      <UNIT />\n    </TB_DATA>\n"
			+ "  </DocumentElement>\n  <TB_DATA>\n    <NAME>Outside</NAME>\n  </TB_DATA>\n</DataTable>\n";

	@Test
	public void parsesRowsRowsWithinAStartTagAndSingleValues() {
		String[] tags = { "NAME", "UNIT" };
		// Without a start tag, all three rows are found.
		ArrayList<HashMap<String, String>> rows = Connect.XMLParser(ROWS, tags, "TB_DATA");
		assertEquals(3, rows.size());
		assertEquals("kWh", rows.get(0).get("UNIT"));
		// An empty element reads as the whitespace before it, which the screens trim.
		assertEquals("", rows.get(1).get("UNIT").trim());

		// With DocumentElement as the start tag, only its two rows count.
		rows = Connect.XMLParser(ROWS, tags, "TB_DATA", "DocumentElement");
		assertEquals(2, rows.size());
		assertEquals("Water", rows.get(1).get("NAME"));

		// Without a row tag the parser returns a single map, or null when the asked tag is absent.
		assertEquals("true", Connect.XMLParser("<string>true</string>", new String[] { "string" }).get("string"));
		assertNull(Connect.XMLParser("<string>true</string>", new String[] { "boolean" }));
	}

	@Test
	public void checksTheLoginOnlyWhereTheServiceHasOne() throws Exception {
		Connect.m_strURL = url;
		Connect.m_strAccount = "guest";
		Connect.m_strPassword = "guest123";
		assertTrue(Connect.getLoginResult());
		// m_bLoginExist is true while the service holds users.
		assertTrue(Connect.m_bLoginExist);
		Connect.m_strPassword = "wrong";
		assertFalse(Connect.getLoginResult());

		// With no user lines the service has no login check, so any password passes and
		// m_bLoginExist turns false.
		data(BASE.replaceAll("user\\|.*\n", ""));
		assertTrue(Connect.getLoginResult());
		assertFalse(Connect.m_bLoginExist);
	}

	@Test
	public void sendsAnAccountAndPasswordWithReservedCharactersIntact() throws Exception {
		// The characters &, space, # and + must reach the service as typed. User r&d has only
		// building 3.
		data(BASE + "user|r&d|p&ss #1+|3\n");
		Connect.m_strURL = url;
		Connect.m_strAccount = "r&d";
		Connect.m_strPassword = "p&ss #1+";
		assertTrue(Connect.getLoginResult());
		Connect.getBuildingTable();
		assertEquals(Arrays.asList("Warehouse"), Connect.m_strBuildingNames);
	}

	@Test
	public void listsTheUsersBuildingsOrAllAndResetsTheAlarmBuilding() throws Exception {
		Connect.m_strURL = url;
		Connect.m_strAccount = "guest";
		Connect.m_strPassword = "guest123";
		// guest does not have building 3, so the alarm building resets to guest's first building,
		// 1. Without users, all buildings are listed and 3 is kept.
		Connect.m_iAlarmBuilding = 3;
		Connect.getLoginResult();
		Connect.getBuildingTable();
		assertEquals(Arrays.asList("Head Office", "Factory A"), Connect.m_strBuildingNames);
		assertEquals(1, Connect.m_iAlarmBuilding);

		data(BASE.replaceAll("user\\|.*\n", ""));
		Connect.m_iAlarmBuilding = 3;
		Connect.getLoginResult();
		Connect.getBuildingTable();
		assertEquals(Arrays.asList("1", "2", "3"), Connect.m_strBuildingIDs);
		assertEquals(3, Connect.m_iAlarmBuilding);
	}

	@Test
	public void formatsNumbersByTheirRange() {
		// By these cases: zero shows as 0, a value below 1 keeps three decimals, 1234.567 is
		// grouped with two decimals, and 12345.6 becomes a grouped whole number.
		assertEquals("0", Connect.convertDouble(0.0));
		assertEquals("0.123", Connect.convertDouble(0.12345));
		assertEquals("1,234.57", Connect.convertDouble(1234.567));
		assertEquals("12,346", Connect.convertDouble(12345.6));
	}

	@Test
	public void answersFalseWhenTheServiceFails() throws Exception {
		Connect.m_strURL = url;
		// An unknown method and a stopped service both yield the string "false".
		assertEquals("false", Connect.ConnectWebService(url + "/WebService/Dashboard.asmx/NoSuchMethod"));
		service.stop();
		assertEquals("false", Connect.ConnectWebService(url + "/WebService/Dashboard.asmx/GetEnergyClassLeaf?"));
	}
}
