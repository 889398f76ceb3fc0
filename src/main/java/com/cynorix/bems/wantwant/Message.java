/*
 * Fetches admin bulletins from the GetAdminBulletine service, parses TB_MESSAGE rows, trims their
 * dates and shows them through MessageAdapter. m_oCurrentDataList keeps the parsed rows at the
 * same positions as the list rows, and tapping a row opens a detail dialog built from the row at
 * that position. When the fetch fails or returns no rows, a single placeholder title is listed;
 * the click guard ignores it because it has no matching parsed row.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Message extends Activity {
	/**
	 * Parsed rows in list order; stays null when the fetch fails, which disables the detail
	 * dialog.
	 */
	private List<HashMap<String, String>> m_oCurrentDataList;
	/**
	 * Detail dialog, created on first tap and reused for each later tap.
	 */
	private Dialog MessageDetail;
	private ListView m_oMessageLV;
	private ArrayList<HashMap<String, String>> m_oFillMaps;
	/**
	 * Comma-joined message IDs with a trailing comma, e.g. "5,9,".
	 */
	private String m_strMessageIDs;
	/**
	 * KEY_TITLE and KEY_CONTENT equal the parsed column names, so the detail dialog can read raw
	 * rows with them.
	 */
	static final String KEY_TITLE =  "TITLE";
	static final String KEY_CONTENT =  "CONTENT";
	static final String KEY_START_TIME =  "BEGIN_DATE";
	static final String KEY_END_TIME =  "END_DATE";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message);
		
		// to support reset application:
		ActivityStackControlUtil.add(this);
		
		m_oMessageLV = (ListView) findViewById(R.id.messageListviw);
		addMessageLVOnClickListener();
		
		ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
		oActionBar.setTitle(getResources().getString(R.string.menu_msg));
		oActionBar.setHomeAction(new ActionBar.IntentAction(this, Option.createIntent(this), R.drawable.logo_wh));
		oActionBar.setDisplayHomeAsUpEnabled(true);

		GetImportantData();
	}
	@Override
	public void onBackPressed() {
		Intent setIntent = Option.createIntent(this);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(setIntent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity goes away keeps its window from leaking.
		if (MessageDetail != null)
			MessageDetail.dismiss();
		super.onDestroy();

		ActivityStackControlUtil.remove(this);
	}
	
	private void GetImportantData() {

		m_oFillMaps = new ArrayList<HashMap<String, String>>();
		String strImportantURL = Connect.m_strURL + "/WebService/Dashboard.asmx/GetAdminBulletine";
		String strXML = Connect.ConnectWebService(strImportantURL);

		// ConnectWebService signals failure with the string "false", which takes the placeholder
		// branch.
		if (!strXML.equals("false")) {
			String[] strSplit = { "MESSAGE_ID", "TITLE", "CONTENT", 
					"BEGIN_DATE", "END_DATE", "ENABLED", "UPDATE_DATE"};
					
			m_oCurrentDataList = Connect.XMLParser(strXML, strSplit, "TB_MESSAGE", "DocumentElement");
			m_strMessageIDs = "";
			for (int i = 0; i < m_oCurrentDataList.size(); i++) {
				HashMap<String, String> oSource = m_oCurrentDataList.get(i);
				m_strMessageIDs += oSource.get(strSplit[0]) + ",";
				
				String strTime = oSource.get(strSplit[4]);
				// Cuts END_DATE and BEGIN_DATE to date plus hh:mm:ss and replaces the T; for example
				// "2020-01-02T03:04:05.123" becomes "2020-01-02 03:04:05". This needs a T in the
				// value.
				strTime = strTime.substring(0, strTime.indexOf("T") + 9).replace("T", " ");
				oSource.put(strSplit[4], strTime);
				strTime = oSource.get(strSplit[3]);
				oSource.put(strSplit[3], strTime.substring(0, strTime.indexOf("T") + 9).replace("T", " "));
				
				HashMap<String, String> oMap = new HashMap<String, String>();				
				oMap.put(KEY_TITLE, oSource.get(strSplit[1]));
				
				oMap.put(KEY_CONTENT, oSource.get(strSplit[2]));						
				// In the list the date and time go on separate lines; "2020-01-02 03:04:05" is
				// shown as "2020-01-02" above "03:04:05".
				oMap.put(KEY_START_TIME, oSource.get(strSplit[3]).replace(" ", "\n"));
				oMap.put(KEY_END_TIME, oSource.get(strSplit[4]).replace(" ", "\n"));
				m_oFillMaps.add(oMap);
				
				// The trimmed dates are stored back so the detail dialog and the list share the
				// same source rows.
				m_oCurrentDataList.set(i, oSource);
			}
			
			// With zero rows only a placeholder title is listed; a tap on it is ignored because
			// the data list is empty.
			if (m_oCurrentDataList.size() == 0) {
				HashMap<String, String> oMap = new HashMap<String, String>();				
				oMap.put(KEY_TITLE, getResources().getString(R.string.no_important_msg));
				
				m_oFillMaps.add(oMap);
			}
			
			MessageAdapter oAdapter = new MessageAdapter(this, m_oFillMaps);
			m_oMessageLV.setAdapter(oAdapter);
		} else {
			HashMap<String, String> oMap = new HashMap<String, String>();				
			oMap.put(KEY_TITLE, getResources().getString(R.string.no_important_msg));
			
			m_oFillMaps.add(oMap);
			
			MessageAdapter oAdapter = new MessageAdapter(this, m_oFillMaps);
			m_oMessageLV.setAdapter(oAdapter);
		}
	}//GetImportantData
	
	private void addMessageLVOnClickListener(){
		m_oMessageLV.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions beyond the parsed rows, such as the placeholder, open nothing.
				if (m_oCurrentDataList != null && position < m_oCurrentDataList.size()) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// A fresh layout is inflated on each tap, and setContentView below replaces
					// the previous message in the reused dialog.
					View layout = inflater.inflate(R.layout.message_info, (ViewGroup) findViewById(R.layout.message_info));
					TextView tv_title =(TextView)layout.findViewById(R.id.tv_title);
					TextView tv_content =(TextView)layout.findViewById(R.id.tv_content);
					
					HashMap<String, String> oSource = m_oCurrentDataList.get(position);
					
					tv_title.setText(oSource.get(KEY_TITLE));
					tv_content.setText(oSource.get(KEY_CONTENT));

					if (MessageDetail == null) {
						MessageDetail =new Dialog(Message.this);
						MessageDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
						MessageDetail.setCanceledOnTouchOutside(true);
					}
					
					MessageDetail.setContentView(layout);
					MessageDetail.show();
					// A tap anywhere on the dialog's linearLayout closes it; taps outside close it
					// too.
					LinearLayout linear_1 = (LinearLayout)MessageDetail.findViewById(R.id.linearLayout);
					linear_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MessageDetail.dismiss();
						}
					});
				}
			}
		});
	}
}
