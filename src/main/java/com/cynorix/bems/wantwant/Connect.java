/*
 * Holds process-wide static state for a building energy dashboard client: the service base URL and
 * credentials, notification settings, and lookup tables of buildings and energy classes fetched
 * from the service. ConnectWebService sends each request as a one-line GET over a raw socket and
 * returns the response text, or "false" on failure. The XMLParser overloads flatten that XML into
 * maps of selected tag texts. restorePrefs loads the saved settings, then fetches the energy
 * table, checks the login and builds the building table, in that order, because the building step
 * reads the login flags. It also provides number formatting for display and an exit action.
 */
package com.cynorix.bems.wantwant;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Connect {
	public static String m_strURL, m_strAccount, m_strPassword, m_strArea;
	public static String m_strCache1, m_strCache2, m_strCache3, m_strCache4, m_strCache5;
	public static String m_strTime1, m_strTime2, m_strTime3, m_strTime4, m_strTime5;
	public static String m_strUnit1, m_strUnit2, m_strUnit3, m_strUnit4, m_strUnit5;
	/**
	 * Parallel lists with the same index order; getGeneralBuildingTable and
	 * getPrivilegeBuildingTable replace them with new lists on each call.
	 */
	public static ArrayList<String> m_strBuildingNames, m_strBuildingIDs;
	/**
	 * Index-aligned arrays sized to the number of TB_DATA rows in the last successful
	 * getEnergyTable response.
	 */
	public static String[] m_strEnergyNames, m_strEnergyIDs, m_strEnergyUnits;
	public static String m_strEnergyID, m_strEnergyName;
	public static int m_nOptionSelection = 0;
	/**
	 * Set by getEnergyTable: true only when its latest fetch put at least one energy class into
	 * m_oEnergyTable.
	 */
	public static boolean m_bConnect = false;
	public static boolean m_bMsg, m_bRing, m_bVib;
	/**
	 * m_bLoginExist records whether the login endpoint answered HTTP 200; m_bLogin is the outcome
	 * computed by getLoginResult.
	 */
	public static boolean m_bLogin = false, m_bLoginExist = false;
	public static int m_nAlarmFreq;
	/**
	 * Alarm building ID; restorePrefs replaces the initial -1 with the saved value, and the
	 * building table methods reset it to the first listed ID when it is not in the list.
	 */
	public static int m_iAlarmBuilding = -1;
	/**
	 * Nineteen fixed RGB colors, followed by a separate pair of bar colors.
	 */
	public static int[] m_nColors = { Color.rgb(150, 200, 95), Color.rgb(90, 160, 135),
			Color.rgb(85, 60, 140), Color.rgb(200, 200, 200), Color.rgb(180, 90, 150), Color.rgb(150, 190, 205),
			Color.rgb(110, 115, 150), Color.rgb(175, 150, 195), Color.rgb(235, 95, 50), Color.rgb(220, 155, 75),
			Color.rgb(250, 200, 65), Color.rgb(200, 200, 30), Color.rgb(0, 130, 60), Color.rgb(80, 80, 80),
			Color.rgb(165, 25, 90), Color.rgb(240, 145, 125), Color.rgb(0, 165, 235), Color.rgb(230, 0, 60),
			Color.rgb(255, 245, 115) };
	public static int[] m_nBarColors = { Color.parseColor("#589702"), Color.parseColor("#FFF45C") };
	/**
	 * Building ID to building name, and energy class ID to class name; a repeated ID keeps the
	 * last name seen.
	 */
	public static HashMap<String, String> m_oBuildingTable = new HashMap<String, String>();
	public static HashMap<String, String> m_oEnergyTable = new HashMap<String, String>();

	/**
	 * Returns the whole response text, the empty string when m_strURL is empty, or "false" when
	 * the connection fails, the reply is empty, or the reply contains the word "Exception";
	 * callers test for that "false" string.
	 */
	static public String ConnectWebService(String strURL) {
		// Log without the query string, which may carry credentials
		int nQuery = strURL != null ? strURL.indexOf("?") : -1;
		Log.d("Milo", "Connect.java: " + (nQuery >= 0 ? strURL.substring(0, nQuery) : strURL));

		String strResult = "";
		// Only the base URL is checked here, not strURL; it must already be set, for example by
		// restorePrefs, because a null value fails before the try block.
		if (m_strURL.length() == 0) {
			Log.d("Milo", "Connect.java: m_strURL length is 0");
		} else {
			try {
				int nIndex = strURL.indexOf("/", 7);
				String strHost = strURL.substring(7, nIndex);
				String strPort = "80";

				if (strHost.contains(":")) {
					strPort = strHost.substring(strHost.indexOf(":") + 1, strHost.length());
					strHost = strHost.substring(0, strHost.indexOf(":"));
				}

				String strCommand = "GET " + strURL.substring(nIndex, strURL.length());
				int nPort = Integer.parseInt(strPort);

				Socket socket = new Socket();
				// Connect timeout of 3000 ms; no read timeout is set, so reading waits until the
				// server closes the stream.
				socket.connect(new InetSocketAddress(strHost, nPort), 3000);

				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				// Newlines are replaced so the request stays on one line, since the single
				// trailing newline ends it.
				writer.write(strCommand.replace("\n", " ") + "\n");
				writer.flush();

				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				StringBuilder total = new StringBuilder();
				// Reads until end of stream and rejoins the lines with "\n"; no headers are
				// parsed, so whatever the server sends is returned as is.
				for (String line; (line = reader.readLine()) != null;) {
					total.append(line + "\n");
				}

				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();

				strResult = total.toString();
				if (strResult.length() == 0 || strResult.contains("Exception"))
					strResult = "false";
				Log.d("Milo", "strResult.length(): " + strResult.length());
			} catch (Exception e) {
				strResult = "false";
				Log.e("ERROR", e.toString());
			}
		}
		return strResult;
	}

	/**
	 * Returns null when the service text is empty or does not match the pattern.
	 */
	public static Calendar GetNodeTime(String nodeType, String nodeID) {
		String DateTimeString = GetNodeTimeByService(nodeType, nodeID);
		// Z expects a numeric zone offset such as +0800 right after the seconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		Calendar returnCalendar = Calendar.getInstance();
		try {
			Log.d("Milo", "Connect.java GetNodeTime: " + DateTimeString);
			returnCalendar.setTime(df.parse(DateTimeString));
		} catch (Exception e) {
			returnCalendar = null;
			e.printStackTrace();
		}
		return returnCalendar;
	}

	public static String GetNodeTimeString(String nodeType, String nodeID) {
		return GetNodeTimeByService(nodeType, nodeID);
	}

	/**
	 * Keeps the text of the last TEXT event in the response, or "" if there is none or parsing
	 * fails.
	 */
	private static String GetNodeTimeByService(String nodeType, String nodeID) {
		String DateTimeString = "";
		String strURL = m_strURL + "/WebService/Dashboard.asmx/GetDateTimeString?strNodeType=" + nodeType
				+ "&intNodeId=" + nodeID;
		String strXML = Connect.ConnectWebService(strURL);
		try {
			XmlPullParserFactory oParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser oParser = oParserFactory.newPullParser();
			oParser.setInput(new StringReader(strXML));

			int nEventType = oParser.getEventType();
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				switch (nEventType) {
				case XmlPullParser.TEXT:
					DateTimeString = oParser.getText();
					Log.d("Milo", "Connect.java GetNodeTime: " + DateTimeString);
					break;
				}
				nEventType = oParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return DateTimeString;
	}

	/**
	 * Probes CheckUserID with empty credentials and sets m_bLoginExist to whether the server
	 * answered HTTP 200; any exception, including a 3000 ms connect timeout, sets it to false.
	 */
	private static boolean checkLoginURL() {
		try {
			String strURL = m_strURL
					+ "/webservice/dashboard.asmx/CheckUserID?strUserId=&strPassword=";
			Log.d("Milo", "checkLoginURL: " + strURL);

			URL u = new URL(strURL);
			HttpURLConnection huc = (HttpURLConnection) u.openConnection();
			huc.setRequestMethod("GET");
			huc.setConnectTimeout(3000);

			m_bLoginExist = huc.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			e.printStackTrace();
			m_bLoginExist = false;
		}
		return m_bLoginExist;
	}

	/**
	 * Must run checkLoginURL first because the final expression reads m_bLoginExist. The
	 * credentials are URL-encoded with Uri.encode before being placed in the query.
	 */
	public static boolean getLoginResult() {
		checkLoginURL();

		String strURL = m_strURL
				+ "/webservice/dashboard.asmx/CheckUserID?strUserId="
				+ Uri.encode(m_strAccount) + "&strPassword=" + Uri.encode(m_strPassword);
		String strXML = ConnectWebService(strURL);
		String result = "false";

		try {
			XmlPullParserFactory oParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser oParser = oParserFactory.newPullParser();
			oParser.setInput(new StringReader(strXML));

			int nEventType = oParser.getEventType();
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				switch (nEventType) {
				case XmlPullParser.TEXT:
					result = oParser.getText();
					break;
				}
				nEventType = oParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// && binds tighter than ?:, so the outcome is false only when the endpoint exists and the
		// last text equals "false" ignoring case; for example m_bLoginExist false gives true, and
		// m_bLoginExist true with "False" gives false.
		m_bLogin = m_bLoginExist && result.toLowerCase().equals("false") ? false
				: true;
		return m_bLogin;
	}

	/**
	 * Collects one map keyed by the spellings in strTag; a repeated tag overwrites the earlier
	 * value, and null is returned when no tag matched.
	 */
	public static HashMap<String, String> XMLParser(String strStream, String[] strTag) {
		HashMap<String, String> oData = new HashMap<String, String>();

		try {
			XmlPullParserFactory oParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser oParser = oParserFactory.newPullParser();
			oParser.setInput(new StringReader(strStream));

			int nEventType = oParser.getEventType();
			String strText = "";
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				String strTagName = oParser.getName();

				switch (nEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.TEXT:
					strText = oParser.getText();
					break;
				case XmlPullParser.END_TAG:
					// strText is not cleared between elements, so the value stored is the most
					// recent text seen before this closing tag.
					for (int i = 0; i < strTag.length; i++) {
						if (strTagName.equalsIgnoreCase(strTag[i])) {
							oData.put(strTag[i], strText);
							break;
						}
					}
					break;
				}
				nEventType = oParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (oData.size() <= 0)
			oData = null;
		return oData;
	}

	/**
	 * Splits the stream into rows: each opening strSplit tag starts a fresh map and its closing
	 * tag appends it. For example, two <TB_DATA> blocks each holding <NAME> and <BUILDING_ID> give
	 * a list of two maps. A parse error returns the rows completed so far.
	 */
	public static ArrayList<HashMap<String, String>> XMLParser(String strStream, String[] strTag, String strSplit) {
		ArrayList<HashMap<String, String>> oResult = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> oData = new HashMap<String, String>();

		try {
			XmlPullParserFactory oParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser oParser = oParserFactory.newPullParser();
			oParser.setInput(new StringReader(strStream));

			int nEventType = oParser.getEventType();
			String strText = "";
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				String strTagName = oParser.getName();

				switch (nEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (strSplit != null)
						if (strTagName.equalsIgnoreCase(strSplit))
							oData = new HashMap<String, String>();
					break;
				case XmlPullParser.TEXT:
					strText = oParser.getText();
					break;
				case XmlPullParser.END_TAG:
					for (int i = 0; i < strTag.length; i++) {
						if (strTagName.equalsIgnoreCase(strTag[i])) {
							oData.put(strTag[i], strText);
							break;
						}
					}
					if (strSplit != null)
						if (strTagName.equalsIgnoreCase(strSplit))
							oResult.add(oData);
					break;
				}
				nEventType = oParser.next();
			}
			// Without a split tag, the single map is appended once after the loop, even when
			// empty; a parse error skips this, so the list is empty.
			if (strSplit == null)
				oResult.add(oData);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oResult;
	}

	/**
	 * Like the split overload, but fields and rows are recorded only inside a strStart element.
	 * With strStart null nothing is recorded.
	 */
	public static ArrayList<HashMap<String, String>> XMLParser(String strStream, String[] strTag, String strSplit,
			String strStart) {
		ArrayList<HashMap<String, String>> oResult = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> oData = new HashMap<String, String>();

		try {
			XmlPullParserFactory oParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser oParser = oParserFactory.newPullParser();
			oParser.setInput(new StringReader(strStream));

			int nEventType = oParser.getEventType();
			String strText = "";
			boolean bStartFlag = false;
			while (nEventType != XmlPullParser.END_DOCUMENT) {
				String strTagName = oParser.getName();

				switch (nEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (strStart != null)
						if (strTagName.equalsIgnoreCase(strStart))
							bStartFlag = true;
					if (strSplit != null && bStartFlag)
						if (strTagName.equalsIgnoreCase(strSplit))
							oData = new HashMap<String, String>();
					break;
				case XmlPullParser.TEXT:
					strText = oParser.getText();
					break;
				case XmlPullParser.END_TAG:
					// The flag is cleared before the field check, so the closing strStart tag
					// itself is never stored or added as a row.
					if (strStart != null)
						if (strTagName.equalsIgnoreCase(strStart))
							bStartFlag = false;
					if (bStartFlag) {
						for (int i = 0; i < strTag.length; i++) {
							if (strTagName.equalsIgnoreCase(strTag[i])) {
								oData.put(strTag[i], strText);
								break;
							}
						}
						if (strSplit != null)
							if (strTagName.equalsIgnoreCase(strSplit))
								oResult.add(oData);
					}
					break;
				}
				nEventType = oParser.next();
			}
			if (strSplit == null)
				oResult.add(oData);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oResult;
	}

	/**
	 * Settings are stored as strings; booleans default to "true", the alarm frequency to 180 and
	 * the building ID to 0. A non-numeric saved value makes parseInt throw. The three fetches at
	 * the end make blocking network requests.
	 */
	public static void restorePrefs(SharedPreferences oSettings) {
		m_strURL = oSettings.getString("Service", "");
		m_strAccount = oSettings.getString("Account", "");
		m_strPassword = oSettings.getString("Password", "");

		String strMsg = oSettings.getString("Msg", "true");
		String strRing = oSettings.getString("Ring", "true");
		String strVib = oSettings.getString("Vib", "true");
		String strAlarmFreq = oSettings.getString("AlarmFreq", "180");
		String strBuildingID = oSettings.getString("BuildingID", "0");

		m_bMsg = Boolean.parseBoolean(strMsg);
		m_bRing = Boolean.parseBoolean(strRing);
		m_bVib = Boolean.parseBoolean(strVib);
		m_nAlarmFreq = Integer.parseInt(strAlarmFreq);
		m_iAlarmBuilding = Integer.parseInt(strBuildingID);

		// getLoginResult must come before getBuildingTable, which chooses and fills the list using
		// m_bLoginExist and m_bLogin.
		getEnergyTable();
		getLoginResult();
		getBuildingTable();
	}

	/**
	 * Returns REGION_ID from each TB_DATA row, or an empty list when the service answered "false".
	 */
	private static ArrayList<String> getRegionList() {
		ArrayList<String> allRegionList = new ArrayList<String>();
		ArrayList<HashMap<String, String>> oData = new ArrayList<HashMap<String, String>>();

		String strURL = m_strURL + "/WebService/Dashboard.asmx/GetRegionList";
		String strXML = ConnectWebService(strURL);

		String[] strParser = { "REGION_ID" };
		if (!strXML.equalsIgnoreCase("false")) {
			oData = XMLParser(strXML, strParser, "TB_DATA");
			if (oData.size() > 0) {
				HashMap<String, String> oMap;
				for (int i = 0; i < oData.size(); i++) {
					oMap = oData.get(i);
					allRegionList.add(i, oMap.get(strParser[0]));
				}
			}
		}
		return allRegionList;
	}

	/**
	 * Uses the per-user privilege list when the login endpoint exists, otherwise the list for
	 * region -1.
	 */
	public static void getBuildingTable() {
		if (m_bLoginExist)
			getPrivilegeBuildingTable();
		else
			getGeneralBuildingTable();
	}

	private static void getGeneralBuildingTable() {
		ArrayList<HashMap<String, String>> oData = new ArrayList<HashMap<String, String>>();

		// The table and lists are emptied before the request, so a failed fetch leaves them empty.
		m_oBuildingTable.clear();
		m_strBuildingIDs = new ArrayList<String>();
		m_strBuildingNames = new ArrayList<String>();

		String strURL = m_strURL
				+ "/WebService/Dashboard.asmx/GetBuildingList?intRegionId=-1";
		String strXML = ConnectWebService(strURL);

		String[] strParser = { "NAME", "BUILDING_ID" };
		if (!strXML.equalsIgnoreCase("false")) {
			oData = XMLParser(strXML, strParser, "TB_DATA");
			if (oData.size() > 0) {
				HashMap<String, String> oMap;
				for (int i = 0; i < oData.size(); i++) {
					oMap = oData.get(i);
					m_strBuildingNames.add(i, oMap.get(strParser[0]));
					m_strBuildingIDs.add(i, oMap.get(strParser[1]));
					m_oBuildingTable.put(m_strBuildingIDs.get(i), m_strBuildingNames.get(i));
					Log.d("Milo", "Building ID: " + m_strBuildingIDs.get(i) + ", Building Name: "
							+ m_strBuildingNames.get(i));
				}
				// Falls back to the first building; for example, a saved ID of 0 with IDs "3" and
				// "7" becomes 3.
				if (!m_strBuildingIDs.contains(m_iAlarmBuilding + ""))
					m_iAlarmBuilding = Integer.parseInt(m_strBuildingIDs.get(0));
			}
		}
	}

	private static void getPrivilegeBuildingTable() {
		// When the login failed, nothing is cleared or fetched and the previous tables remain.
		if (m_bLogin) {
			ArrayList<HashMap<String, String>> oData = new ArrayList<HashMap<String, String>>();

			m_oBuildingTable.clear();
			m_strBuildingIDs = new ArrayList<String>();
			m_strBuildingNames = new ArrayList<String>();

			String strURL = m_strURL
					+ "/WebService/Dashboard.asmx/GetPrivilegeBuildingList?strUserId="
					+ Uri.encode(m_strAccount) + "&intRegionId=1";
			String strXML = ConnectWebService(strURL);

			String[] strParser = { "NAME", "BUILDING_ID" };
			if (!strXML.equalsIgnoreCase("false")) {
				oData = XMLParser(strXML, strParser, "TB_DATA");
				if (oData.size() > 0) {
					HashMap<String, String> oMap;
					for (int i = 0; i < oData.size(); i++) {
						oMap = oData.get(i);
						m_strBuildingNames.add(i, oMap.get(strParser[0]));
						m_strBuildingIDs.add(i, oMap.get(strParser[1]));
						m_oBuildingTable.put(m_strBuildingIDs.get(i), m_strBuildingNames.get(i));
						Log.d("Milo", "Privilege Building ID: " + m_strBuildingIDs.get(i)
								+ ", Building Name: " + m_strBuildingNames.get(i));
					}
					if (!m_strBuildingIDs.contains(m_iAlarmBuilding + ""))
						m_iAlarmBuilding = Integer.parseInt(m_strBuildingIDs.get(0));
				}
			}
		}
	}

	public static void getEnergyTable() {
		Log.d("Milo", "getEnergyTable");
		// Cleared first so the flag reflects only this fetch.
		m_bConnect = false;

		ArrayList<HashMap<String, String>> oData = new ArrayList<HashMap<String, String>>();

		m_oEnergyTable.clear();

		String strURL = m_strURL + "/WebService/Dashboard.asmx/GetEnergyClassLeaf?";
		String strXML = ConnectWebService(strURL);

		String[] strParser = { "NAME", "CLASS_ID", "UNIT" };
		if (!strXML.equalsIgnoreCase("false")) {
			oData = XMLParser(strXML, strParser, "TB_DATA");

			// On a "false" response these arrays are not reassigned and keep their previous
			// contents, while m_oEnergyTable has already been cleared.
			m_strEnergyIDs = new String[oData.size()];
			m_strEnergyNames = new String[oData.size()];
			m_strEnergyUnits = new String[oData.size()];

			HashMap<String, String> oMap;

			for (int i = 0; i < oData.size(); i++) {
				oMap = oData.get(i);
				m_strEnergyNames[i] = oMap.get(strParser[0]);
				m_strEnergyIDs[i] = oMap.get(strParser[1]);
				m_strEnergyUnits[i] = oMap.get(strParser[2]);
				m_oEnergyTable.put(m_strEnergyIDs[i], m_strEnergyNames[i]);
				Log.d("Milo", "getEnergyTable.add: " + m_strEnergyIDs[i] + "," + m_strEnergyNames[i]);
			}
		}
		if (m_oEnergyTable != null && m_oEnergyTable.size() > 0)
			m_bConnect = true;
	}

	/**
	 * Zero gives "0"; values below 1, negatives included, keep up to three decimals, for example
	 * 0.12345 gives "0.123". Values below 10000 keep up to two, so 1234.567 gives "1,234.57".
	 * Larger values are rounded to whole numbers, so 12345.6 gives "12,346". Rounding is
	 * half-even, and separators follow the default locale. A null argument throws when it is
	 * unboxed.
	 */
	public static String convertDouble(Double fValue) {
		String result = "";
		if (fValue == 0)
			result = "0";
		else if (fValue < 1)
			result = new DecimalFormat("###,##0.###").format(fValue);
		else if (fValue < 10000)
			result = new DecimalFormat("###,###.##").format(fValue);
		else
			result = new DecimalFormat("###,###,###").format(fValue);
		return result;
	}

	/**
	 * Action bar action with the exit icon.
	 */
	public static class ExitSystem extends ActionBar.AbstractAction {
		public ExitSystem() {
			super(R.drawable.exit);
		}

		@Override
		public void performAction(View view) {
			// finishProgram runs before System.exit(0), which ends the process and does not
			// return.
			ActivityStackControlUtil.finishProgram();
			System.exit(0);
		}
	}
}
