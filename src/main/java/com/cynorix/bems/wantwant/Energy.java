/*
 * Shows, for each building, today's reading of one selected energy class, fetched from the
 * dashboard web service. onCreate checks connectivity once, reloads the static tables in Connect
 * when they are empty, copies building and energy IDs into local arrays, then runs
 * UpdateBuildingTime and GetBuildingData in that order. The order matters because GetBuildingData
 * compares each reading's date with the text UpdateBuildingTime put into the energy_time view. The
 * action-bar menu picks another energy class and reruns the same two steps after a one-second
 * delay. The network error dialog is guarded by alreadyShowNetworkError, which GetBuildingData
 * resets at the start of each pass.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;
import com.cynorix.bems.tool.ActionBar.AbstractAction;
import com.cynorix.bems.tool.ActionBar.IntentAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Energy extends Activity {

	/**
	 * Set once in onCreate from haveInternet. Every later fetch checks this value, so a connection
	 * that comes or goes after the screen opens is not seen until it is recreated.
	 */
	private boolean Network_OK = false;
	/**
	 * Set when the error dialog is shown, so repeated failures within one GetBuildingData pass
	 * show it only once.
	 */
	private boolean alreadyShowNetworkError = false;
	static final String KEY_NAME =  "NAME";
	static final String KEY_VALUE =  "VALUE";
	static final String KEY_UNIT =  "UNIT";
	/**
	 * Last position chosen in the energy popup; read later by the delayed reload runnable.
	 */
	private int m_nSelect = 0;
	/**
	 * -1 means no energy class is loaded; GetBuildingData then skips all building requests.
	 */
	private int m_nEnergyID = -1;
	/**
	 * Maps an energy ID string to its title; it is the same map object as Connect.m_oEnergyTable.
	 */
	private HashMap<String, String> m_oEnergyTable;
	/**
	 * The ID and name arrays are parallel: index i of the IDs belongs to index i of the names.
	 */
	private String[] m_strEnergyIDs;
	private String[] m_strEnergyNames;
	private String[] m_strBuildingIDs;
	private String[] m_strBuildingNames;
	/**
	 * Energy popup, created on first use and reused afterwards.
	 */
	private Dialog custom;
	private Dialog NetworkErrorDialog;
	private Calendar regionCalendar;
	private String m_strURL;
	/**
	 * First non-empty unit seen in a pass; cleared when no building has a positive value for
	 * today.
	 */
	private String m_strUnit;
	private ArrayList<HashMap<String, String>> m_oBuildingList = new ArrayList<HashMap<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.energy);
		
		// to support reset application:
		ActivityStackControlUtil.add(this);

		// to keep portrait view:
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Web-method names such as GetNodeValueCacheList are appended to this path as extra
		// segments.
		m_strURL = Connect.m_strURL + "/WebService/Dashboard.asmx";
		
		ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
		oActionBar.setTitle(getResources().getString(R.string.menu_energy));
		oActionBar.setHomeAction(new IntentAction(this, Option.createIntent(this), R.drawable.logo_wh));
		oActionBar.setDisplayHomeAsUpEnabled(true);
		oActionBar.addAction(new ShowEnergyMenu());
		
		Network_OK = haveInternet();
		if (!Network_OK) { // only show network error once, we must check this at the first
			generateNetworkErrorDialog();
		}
		
		// When the building table is empty, the energy table, login result and building table are
		// all reloaded in this order; otherwise only an empty energy table is reloaded below.
		if (Network_OK && Connect.m_oBuildingTable.size() <= 0) {
			Connect.getEnergyTable();
			Connect.getLoginResult();
			Connect.getBuildingTable();
		}

		if (Network_OK && Connect.m_oEnergyTable.size() <= 0) {
			Connect.getEnergyTable();
		}

		// GetBuildingData pairs IDs and names by index, so both lists are expected to have the
		// same length.
		if (Network_OK && Connect.m_strBuildingIDs != null && Connect.m_strBuildingIDs.size() > 0) {
			m_strBuildingIDs = Connect.m_strBuildingIDs.toArray(new String[Connect.m_strBuildingIDs.size()]);
			m_strBuildingNames = Connect.m_strBuildingNames.toArray(new String[Connect.m_strBuildingNames.size()]);
		}

		if (Network_OK && Connect.m_strEnergyIDs != null && Connect.m_strEnergyIDs.length > 0) {
			m_strEnergyIDs = Connect.m_strEnergyIDs;
			m_strEnergyNames = Connect.m_strEnergyNames;
			m_oEnergyTable = Connect.m_oEnergyTable;
			// The first energy class is the default; parseInt throws if that ID is not numeric.
			m_nEnergyID = Integer.parseInt(m_strEnergyIDs[0]);
		}

		UpdateBuildingTime();
		GetBuildingData();
	}

	@Override
	public void onBackPressed() {
		// Back always returns to the Option screen rather than the previous activity, and this
		// screen is finished.
		Intent setIntent = Option.createIntent(this);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(setIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackControlUtil.remove(this);
	}

	/**
	 * Shows the region's node time as date plus UTC offset; e.g. "2020-01-02T03:04:05+08:00" (25
	 * chars) gives "2020-01-02 (UTC+08:00)", since chars 19 to 25 hold the offset. Shorter or
	 * offline input falls back to the device clock in yyyy-MM-dd HH:mm:ss, hidden but still read
	 * by GetBuildingData as today's date.
	 */
	private void UpdateBuildingTime() {
		TextView energyTime = (TextView) findViewById(R.id.energy_time);
		
		String NodeTimeString = Connect.GetNodeTimeString("REGION", "1");
		if (Network_OK && NodeTimeString.length() >= 25) {		
			String DisplayString = NodeTimeString.substring(0, 10)+" (UTC"+ NodeTimeString.substring(19, 25) +")";
			energyTime.setText(DisplayString);
		} else  {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			energyTime.setText(sdf.format(Calendar.getInstance().getTime()));
			energyTime.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Requests the DAY and MIN cache items of the selected class for each building in turn and
	 * parses the TB_DATA rows. Each row whose ITEM contains DAY becomes one list entry. Its value
	 * is kept only when its date matches the displayed date and is 0 otherwise. A failed request
	 * adds an N/A row for that building and shows the error dialog.
	 */
	private void GetBuildingData() {
		m_oBuildingList.clear();
		
		m_strUnit = "";
		alreadyShowNetworkError = false;
		ArrayList<HashMap<String, String>> oRealtimeList = new ArrayList<HashMap<String, String>>();
		Log.d("Tovan", "Energy.java: Network_OK: " +Network_OK+ ", m_nEnergyID: " +m_nEnergyID+ ", m_strBuildingIDs: "  +m_strBuildingIDs);
		
		if (Network_OK && m_nEnergyID != -1 && m_strBuildingIDs != null) {
			Log.d("Tovan", "GetBuildingData() with data, m_strBuildingIDs.length: " +m_strBuildingIDs.length);
			String strTitle = m_oEnergyTable.get(String.valueOf(m_nEnergyID));
			TextView energy_type = (TextView) findViewById(R.id.energy_type);
			energy_type.setText(strTitle);
			
			// Largest same-day value over all buildings and items; used only to decide whether to
			// clear the unit afterwards.
			double fMax = 0.0f;  // store the max value of all the buildings:
			for (int i = 0; i < m_strBuildingIDs.length; i++) {
				// E.g. building 7 with energy class 3 asks for items "CLASS_3_DAY,CLASS_3_MIN".
				String strXML = Connect.ConnectWebService(
						m_strURL + "/GetNodeValueCacheList?strNodeType=BUILDING&intNodeId=" + m_strBuildingIDs[i] + "&strItemList=CLASS_" + m_nEnergyID + "_DAY,CLASS_" + m_nEnergyID + "_MIN");
				if (!strXML.equals("false")) {
					String[] strParser = { "VALUE", "UNIT", "DATE_TIME_STRING", "ITEM" };
					ArrayList<HashMap<String, String>> oData = Connect.XMLParser(strXML, strParser, "TB_DATA");
					
					double fValue = 0.0f;
					String strName = m_strBuildingNames[i];
					String strUnit = "";
					
					for (int j = 0; j < oData.size(); j++) {
						HashMap<String, String> oMap = oData.get(j);
						
						String strTime = null;
						String strItem = null;
						if (oMap != null) {
							strUnit = oMap.get(strParser[1]);
							// Keeps the first non-empty unit across all buildings; later units do
							// not replace it.
							if(strUnit.length() > 0 &&  m_strUnit.length()== 0)
								m_strUnit = strUnit;
							
							strTime = oMap.get(strParser[2]);
							strItem = oMap.get(strParser[3]);
							fValue = Double.parseDouble(oMap.get(strParser[0]));
							
							TextView energyTime = (TextView) findViewById(R.id.energy_time);
							String curGlobalTime = (String) energyTime.getText();
							// The reading time splits on slash, space or colon and the displayed
							// time on dash, space or colon. So "2020/01/02 03:04:05" and
							// "2020-01-02 (UTC+08:00)" both start with 2020, 01, 02, and only
							// those three parts are compared as integers.
							String[] timeParts = strTime.split("/| |:");
							String[] curTimeParts = curGlobalTime.split("-| |:");
							
							// only values from the current day count
							if (Integer.parseInt(timeParts[0]) == Integer.parseInt(curTimeParts[0]) &&
									Integer.parseInt(timeParts[1]) == Integer.parseInt(curTimeParts[1]) &&
									Integer.parseInt(timeParts[2]) == Integer.parseInt(curTimeParts[2])) {
								if (fValue > fMax) {
									fMax = fValue;
								}
							} else {
								// Readings from another day are shown as 0 rather than dropped.
								fValue = 0.0f;
							}
						} else {
							fValue = 0.0f;
						}
						
						// MIN rows and rows without ITEM still update fMax and the unit but add no
						// list entry.
						if (strItem != null && strItem.contains("DAY")) {
							HashMap<String, String> oRealtime = new HashMap<String, String>();
							oRealtime.put(KEY_NAME, strName);
							oRealtime.put(KEY_VALUE, Connect.convertDouble(fValue));
							oRealtime.put(KEY_UNIT, strUnit);

							oRealtimeList.add(oRealtime);
						}
					}
				} else {  // no data
					Log.d("Tovan", "connect return false");
					HashMap<String, String> oRealtime = new HashMap<String, String>();
					oRealtime.put(KEY_NAME, m_strBuildingNames[i]);
					oRealtime.put(KEY_VALUE, "N/A");
					oRealtime.put(KEY_UNIT, "");

					oRealtimeList.add(oRealtime);
					generateNetworkErrorDialog();
				}
			}
			// The list rows are still shown; only the unit and m_oBuildingList are reset.
			if(fMax <= 0.0f){
				m_oBuildingList.clear();
				m_strUnit = "";
			}
		}
		else {
			Log.d("Tovan", "GetBuildingData() without data");
			// Offline, the local arrays were never filled, so the N/A rows take their names
			// straight from Connect's list.
			if (!Network_OK) { // no internet
				for (int i = 0; i < Connect.m_strBuildingNames.size(); i++) {
					HashMap<String, String> oRealtime = new HashMap<String, String>();
					oRealtime.put(KEY_NAME, Connect.m_strBuildingNames.get(i));
					oRealtime.put(KEY_VALUE, "N/A");
					oRealtime.put(KEY_UNIT, "");
	
					oRealtimeList.add(oRealtime);
				}
				generateNetworkErrorDialog();
			}
			else if(m_nEnergyID == -1){
				generateNetworkErrorDialog();
			}
		}

		ListView oList = (ListView) findViewById(R.id.list);
		// A new adapter replaces the old one on every call, so a reload fully redraws the list.
		LazyAdapter oAdapter = new LazyAdapter(this, oRealtimeList);
		
		oList.setAdapter(oAdapter);
	}

	/**
	 * Returns false when there is no active network or it is not connected; otherwise returns
	 * whether it is available.
	 */
	private boolean haveInternet() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return info.isAvailable();
	}

	/**
	 * The dialog window is built only once, but its content view and button listener are set again
	 * on each call before showing.
	 */
	private void generateNetworkErrorDialog() {
		if (!alreadyShowNetworkError) {
			if (NetworkErrorDialog == null) {
				NetworkErrorDialog = new Dialog(this);
				NetworkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				NetworkErrorDialog.setCanceledOnTouchOutside(true);
				NetworkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			
			NetworkErrorDialog.setContentView(R.layout.config_save_ok);
			TextView message = (TextView) NetworkErrorDialog.findViewById(R.id.message);
			message.setText(R.string.network_error);
			Button btn_positive = (Button) NetworkErrorDialog.findViewById(R.id.positiveButton);
			btn_positive.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					NetworkErrorDialog.dismiss();
				}});
				
				NetworkErrorDialog.show();
				alreadyShowNetworkError = true;
		}
	}
	
	/**
	 * Action-bar button that opens a list of energy names; choosing one reloads the screen for
	 * that class.
	 */
	private class ShowEnergyMenu extends AbstractAction {

		public ShowEnergyMenu() {
			super(R.drawable.more);
		}
		
		@Override
		public void performAction(View view) {
			// Nothing to offer until onCreate has loaded the energy names.
			if (m_strEnergyNames == null)
				return;
			
			if (custom != null) {
				Log.d("Tovan", "Energy.java custom exist and show status: " + custom.isShowing());
			}
			if (custom == null) {  // create popup menu for the first time
				Log.d("Tovan", "Energy.java custom is null");
				custom = new Dialog(Energy.this);
				custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
				custom.setContentView(R.layout.popup);
			}
			TextView title = (TextView) custom.findViewById(R.id.title);
			title.setText(R.string.option_energy);
			ListView listView = (ListView) custom.findViewById(R.id.listView1);
			// The adapter and click listener are reassigned on every open, so the popup always
			// reflects the current m_strEnergyNames.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(Energy.this, R.layout.popup_item, m_strEnergyNames);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent,
						View view, int position, long id) {
					m_nSelect = position;
					// A pick is ignored when no energy class was ever loaded or the position is
					// beyond the ID array.
					if (m_nEnergyID != -1 && m_nSelect < m_strEnergyIDs.length) {
						final ProgressDialog oProgress = ProgressDialog.show(Energy.this, "", getString(R.string.loading_wait), true);
						// The reload runs on this thread 1000 ms after the progress dialog is
						// shown, and the progress dialog is dismissed once both steps return.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								m_nEnergyID = Integer.parseInt(m_strEnergyIDs[m_nSelect]);
								UpdateBuildingTime();
								GetBuildingData();

								oProgress.dismiss();
							}
						}, 1000);
						// The popup closes at once, before the delayed reload starts.
						custom.cancel();
					}
				}
			});
			custom.show();
		}
	}

}
