/*
 * An activity that shows realtime energy readings for one building and lets the user switch
 * buildings from a popup. onCreate fills Connect's building and energy tables if they are empty,
 * picks the first building and builds the item key list for every energy class. UpdateBuildingTime
 * then reads the building's own clock, and GetEnergyData fetches cached node values and hands the
 * rows from ParseRealtimeValue to a LazyAdapter. ParseRealtimeValue marks readings more than 75
 * minutes older than the building clock as N/A and keeps only kWh classes, shown as kW. The
 * ShowBuildingMenu action reruns those two steps for the chosen building behind a progress dialog.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;
import com.cynorix.bems.tool.ActionBar.AbstractAction;
import com.cynorix.bems.tool.ActionBar.IntentAction;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Build extends Activity {
	private String m_strURL;
	/**
	 * -1 means no building list was loaded; GetEnergyData then does nothing, and menu selections
	 * are ignored.
	 */
	private int m_nBuildingID = -1;
	private String[] m_strBuildingIDs;
	private String[] m_strBuildingNames;
	private String[] m_strEnergyIDs = {};
	private String[] m_strEnergyNames;
	private HashMap<String, String> m_oBuildingTable;
	private int m_nSelect = 0;
	private LinearLayout m_oListLayout;
	/**
	 * The item list sent with the request. For example, ids {1,3} give "CLASS_1_MIN,CLASS_3_MIN",
	 * and ParseRealtimeValue expects the reply rows in this same order.
	 */
	private String m_strRealtimeKey = "";
	/**
	 * The building's clock, against which reading ages are judged. It stays at device time when
	 * the node time string is short or fails to parse.
	 */
	private Calendar buildingCalendar;
	private String buildingCalendarString;
	/**
	 * The popup is created on first use of the menu and reused after that.
	 */
	private Dialog custom;


	int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.CYAN };
	static final String KEY_NAME = "NAME";
	static final String KEY_VALUE = "VALUE";
	static final String KEY_UNIT = "UNIT";


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.build);
		
		// Activity added into the stack.
		ActivityStackControlUtil.add(this);
	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		m_oListLayout = (LinearLayout) findViewById(R.id.listLayout);
		ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
		oActionBar.setTitle(getResources().getString(R.string.menu_build));
		oActionBar.setHomeAction(new IntentAction(this, Option.createIntent(this), R.drawable.logo_wh));
		oActionBar.setDisplayHomeAsUpEnabled(true);
		oActionBar.addAction(new ShowBuildingMenu());
		m_strURL = Connect.m_strURL + "/WebService/Dashboard.asmx";
		
		// With no building table, energy, login and building data are reloaded in that order.
		if (Connect.m_oBuildingTable.size() <= 0) {
			Connect.getEnergyTable();
			Connect.getLoginResult();
			Connect.getBuildingTable();
		}


		if (Connect.m_oEnergyTable.size() <= 0)
			Connect.getEnergyTable();

		
		if (Connect.m_strBuildingIDs != null && Connect.m_strBuildingIDs.size() > 0) { // Building list
			m_oBuildingTable = Connect.m_oBuildingTable;
			m_strBuildingIDs = Connect.m_strBuildingIDs.toArray(new String[Connect.m_strBuildingIDs.size()]);
			m_strBuildingNames = Connect.m_strBuildingNames.toArray(new String[Connect.m_strBuildingNames.size()]);
			// The first building in Connect's list is the initial selection.
			m_nBuildingID = Integer.parseInt(m_strBuildingIDs[0]);

		}

		
		if (Connect.m_strEnergyIDs != null && Connect.m_strEnergyIDs.length > 0) { // energy list
			m_strEnergyIDs = Connect.m_strEnergyIDs;
			m_strEnergyNames = Connect.m_strEnergyNames;

			for (int i = 0; i < m_strEnergyIDs.length; i++) {
				if (i == m_strEnergyIDs.length - 1)
					m_strRealtimeKey = m_strRealtimeKey + "CLASS_" + m_strEnergyIDs[i] + "_MIN";
				else
					m_strRealtimeKey = m_strRealtimeKey + "CLASS_" + m_strEnergyIDs[i] + "_MIN,";
			}

			if (m_strRealtimeKey.endsWith(","))
				m_strRealtimeKey = m_strRealtimeKey.substring(0, m_strRealtimeKey.length() - 1);
		}

		UpdateBuildingTime();
		GetEnergyData();
	}
	
	@Override
	 public void onBackPressed() {
		 // Back goes to the option screen with CATEGORY_HOME and finishes this activity, instead
		 // of popping the stack.
		 Intent setIntent = Option.createIntent(this);
		 setIntent.addCategory(Intent.CATEGORY_HOME);
		 startActivity(setIntent);
	     finish();
	}
	 
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		
		// Activity removed from the stack.
		ActivityStackControlUtil.remove(this);
	}

	private void UpdateBuildingTime() {
		buildingCalendar = Calendar.getInstance();
		String buildingCalendarString = Connect.GetNodeTimeString("BUILDING", m_nBuildingID + "");
		// Only the first 19 characters (date and hh:mm:ss) are parsed. Shorter strings or parse
		// errors leave buildingCalendar at the current device time.
		if (buildingCalendarString.length() >= 19)  {
			try {
				SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
				Date date = sdFormat.parse(buildingCalendarString.substring(0, 19));
				buildingCalendar.setTime(date);

			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void GetEnergyData() {
		TextView oBuildText = (TextView) findViewById(R.id.textView1);

		// Without a loaded building nothing is requested, and the title and list stay as they
		// were.
		if (m_nBuildingID != -1) {
			oBuildText.setText(m_oBuildingTable.get(String.valueOf(m_nBuildingID)) + " " + getResources().getString(R.string.energy_title_realtime));

			// Get realtime value and sum
			String strResult = Connect.ConnectWebService(m_strURL + "/GetNodeValueCacheList?strNodeType=BUILDING&intNodeId=" + m_nBuildingID + "&strItemList="
					+ m_strRealtimeKey);
			// A reply of "false" means the request failed; the previous list stays on screen.
			if (!strResult.equalsIgnoreCase("false")) {

				ArrayList<HashMap<String, String>> oEnergyList = ParseRealtimeValue(strResult);

				final ListView list = (ListView) findViewById(R.id.list);
				LazyAdapter adapter = new LazyAdapter(this, oEnergyList);

				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					}
				});
			}
		}
	}

	/**
	 * Walks the energy ids and the reply rows with two indexes, and moves to the next row only
	 * when its ITEM equals the expected "CLASS_<id>_MIN". For example, with ids {1,2,3} and rows
	 * for 1 and 3: i=0 matches row 0; i=1 meets row 1 (CLASS_3_MIN), does not match and gets N/A;
	 * i=2 then matches row 1. A missing class therefore doesn't shift the later ones.
	 */
	private ArrayList<HashMap<String, String>> ParseRealtimeValue(String strResult) {
		ArrayList<HashMap<String, String>> oResult = new ArrayList<HashMap<String, String>>();
		if (!strResult.equalsIgnoreCase("false")) {
			String strName = "";
			String strValue = "";
			String strUnit = "";
			String strTag = "ITEM";
			String strTag2 = "UNIT";
			String strTag3 = "VALUE";
			String strTag4 = "DATE_TIME_STRING";
			double fValue = 0.0;
			
			ArrayList<HashMap<String, String>> oTempDataList;
			String[] strSplit = new String[] { strTag, strTag2, strTag3, strTag4 };
			int nCount = 0;
			oTempDataList = Connect.XMLParser(strResult, strSplit, "TB_DATA");
			for (int i = 0; i < m_strEnergyIDs.length; i++) {
				HashMap<String, String> map;
				strUnit = "";
				strName = m_strEnergyNames[i];
				if (oTempDataList != null && nCount < oTempDataList.size()) {

					map = oTempDataList.get(nCount);
					String strCompare = "CLASS_" + m_strEnergyIDs[i] + "_MIN";
					if (map.get(strTag).equalsIgnoreCase(strCompare)) {
						strUnit = map.get(strTag2);
						strUnit = strUnit.replaceAll("\n", "");
						strUnit = strUnit.trim();
						
						String time = map.get(strTag4).trim();
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
						try {
						    // If the time fails to parse, cal stays at the current time, so the
						    // reading is treated as fresh.
						    cal.setTime(format.parse(time));
						} catch (ParseException e) {
						    e.printStackTrace();
						}
						// A reading counts as expired once its timestamp plus 75 minutes is
						// earlier than the building clock.
						cal.add(Calendar.MINUTE, 75);
						
						// Data expired
						if (cal.getTimeInMillis() <  buildingCalendar.getTimeInMillis()) {
							strValue = "N/A";
							Log.d("Ray", "strValue = " + strValue);
						} else {
							fValue = Double.valueOf(map.get(strTag3));
							// Precision depends on size, with commas grouping the thousands:
							// 0.12345 gives "0.123", 1234.567 gives "1,234.57", and 123456.7 gives
							// "123,457".
							if (fValue < 1) {
								strValue = new DecimalFormat("###,###.###").format(fValue);
	
							} else if (fValue < 10000) {
								strValue = new DecimalFormat("###,###.##").format(fValue);
	
							} else {
								strValue = new DecimalFormat("###,###,###").format(fValue);
							}
						}
						nCount++;

					} else {
						
						strValue = "N/A";
					}

				} else {
					strValue = "N/A";
				}

				// Only classes whose unit is kWh produce a row; all others are dropped. strUnit is
				// set only when a row matched, so unmatched classes never appear, but matched
				// expired ones do appear as N/A.
				if (strUnit.equals("kWh")) {
					strUnit = "kW";

					if (!strValue.equalsIgnoreCase("N/A")) 
					{
						DecimalFormat f2 = new DecimalFormat("###,###,###.##");
					    // Scales the raw parsed value, not the formatted text, by 20 and labels it
					    // kW; for example, 1.5 becomes "30".
					    fValue = fValue * 20;
						strValue = f2.format(fValue);
					}
					
					HashMap<String, String> oMap = new HashMap<String, String>();
					oMap.put(KEY_NAME, strName);
					oMap.put(KEY_VALUE, strValue);
					oMap.put(KEY_UNIT, strUnit);

					oResult.add(oMap);
				}
			}
		}
		return oResult;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private class ShowBuildingMenu extends AbstractAction {

		public ShowBuildingMenu() {
			super(R.drawable.more);
		}

		@Override
		public void performAction(View view) {

			// The menu does nothing until building names are loaded.
			if (m_strBuildingNames != null) {
				if (custom == null) {
					custom = new Dialog(Build.this);
					custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
					custom.setContentView(R.layout.popup);

				}
				((TextView) custom.findViewById(R.id.title)).setText(R.string.option_building);
				ListView listView = (ListView) custom.findViewById(R.id.listView1);
				// ArrayAdapter to bind the array to the ListView
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Build.this, R.layout.popup_item, m_strBuildingNames);

				listView.setAdapter(adapter);

				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						m_nSelect = position;

						// The bound check guards against a position beyond the id array.
						if (m_nBuildingID != -1 && m_nSelect < m_strBuildingIDs.length) {
							final ProgressDialog oProgress = ProgressDialog.show(Build.this, "", getString(R.string.loading_wait), true);
							// The reload runs one second later on the UI thread, which lets the
							// progress dialog appear before the blocking web calls start.
							m_oListLayout.postDelayed(new Runnable() {
								public void run() {

									// m_nSelect is read when the Runnable runs, not when it is
									// posted.
									m_nBuildingID = Integer.parseInt(m_strBuildingIDs[m_nSelect]);
									UpdateBuildingTime();
									GetEnergyData();

									oProgress.dismiss();
								}
							}, 1000);

							// The popup closes right away while the reload is still pending.
							custom.cancel();
						}
					}
				});
				custom.show();
			}
		}

	}
}
