/*
 * Shows the unresolved alarms of one building, fetched as XML from a web service, and reloads them
 * on a countdown. onResume restores connection settings if needed, picks the building (the first
 * known ID, or the "buildingID" extra when it is a known ID), calls GetAlarmData and starts
 * UpdateAlarm. Its once-per-second progress callbacks run checkUpdateTime, which counts down and
 * reloads when the count runs out. GetAlarmData fills the list and compares the comma-joined event
 * IDs with the value stored per building in preferences to decide whether to notify, vibrate or
 * ring. The building menu picks a new building by position and reloads one second later.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Alarm extends Activity {
	/**
	 * Created on the first item tap, then reused with new content for each later tap.
	 */
	private Dialog AlarmDetail;
	private UpdateAlarm m_oAlarmUpdate;
	private TextView m_oUpdateTV;
	/**
	 * Maps a building ID string to the name shown in the title and in each row's BUILDING entry.
	 */
	private HashMap<String, String> m_oBuildingTable;
	/**
	 * The menu reads the ID at the same index as the tapped name, so this list and
	 * m_strBuildingNames are used as parallel lists.
	 */
	private ArrayList<String> m_strBuildingIDs;
	/**
	 * Parsed rows in list order, with last_alarm_date already shortened; a list position indexes
	 * straight into this list.
	 */
	private List<HashMap<String, String>> m_oCurrentDataList;
	/**
	 * Rows given to the adapter: one per alarm, or a single placeholder row when there are none.
	 */
	private ArrayList<HashMap<String, String>> m_oFillMaps;
	/**
	 * Event IDs of the latest load joined with trailing commas, e.g. "12,15," for two events; used
	 * as the signature that triggers an alert when it changes.
	 */
	private String m_strAlarmEvent;
	private ArrayList<String> m_strBuildingNames;

	private ListView m_oAlarmLV;
	private Dialog custom;
	/**
	 * Reload period in one-second ticks; zero or less shows "N/A" and disables reloading.
	 */
	private int m_nCurrentFrequency;
	/**
	 * -1 means no building is chosen yet; GetAlarmData and both selection handlers return early in
	 * that state.
	 */
	private int m_nBuildingID=-1;
	private int m_nCountTime;
	/**
	 * Index of the chosen building in m_strBuildingIDs.
	 */
	private int m_nSelect=0;
    /**
     * These keys match the ones GetAlarmData puts into each row map.
     */
    static final String KEY_NAME = "name";
    static final String KEY_DETAIL = "detail";
    static final String KEY_TIME = "time";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm);
		// Registers this activity in a shared stack; onDestroy removes it.
		ActivityStackControlUtil.add(Alarm.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		m_oAlarmLV = (ListView)findViewById(R.id.alarmListviw);
		addAlarmLVOnClickListener();
		
		m_oUpdateTV = (TextView)findViewById(R.id.alarm_update);
		
		ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
	    oActionBar.setTitle(getResources().getString(R.string.menu_alarm));
	    oActionBar.setHomeAction(new IntentAction(this, Option.createIntent(this), R.drawable.logo_wh));
	    oActionBar.setDisplayHomeAsUpEnabled(true);
	    oActionBar.addAction(new ShowBuildingMenu());
	}

	@Override
    public void onResume()
    {
    	super.onResume();
		// A null static URL means the connection settings are not in memory, so they are reloaded
		// from the "PREF_DATA" preferences.
		if(Connect.m_strURL == null){
			SharedPreferences oSettings = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
			Connect.restorePrefs(oSettings);
		}
		
		m_nCurrentFrequency = Connect.m_nAlarmFreq;

		// With an empty building table, the energy table, login result and building table are
		// fetched in that order before any building is chosen.
		if(Connect.m_oBuildingTable.size()<=0){
			Connect.getEnergyTable();
			Connect.getLoginResult();
			Connect.getBuildingTable();		
		}
		if(Connect.m_strBuildingIDs!=null&&Connect.m_strBuildingIDs.size()>0){
			m_oBuildingTable = Connect.m_oBuildingTable;
			m_strBuildingIDs = Connect.m_strBuildingIDs;
			m_strBuildingNames = Connect.m_strBuildingNames;
			m_nBuildingID = Integer.parseInt(m_strBuildingIDs.get(0));		
			Bundle bundle = getIntent().getExtras();
			if(bundle != null)
			{
				// The extra defaults to 0; an ID that is not in the list falls back to the first
				// building, e.g. extra 7 with IDs ["3","5"] gives 3.
				m_nBuildingID = bundle.getInt("buildingID", 0);
				if(!m_strBuildingIDs.contains(""+m_nBuildingID)){
					m_nBuildingID=Integer.parseInt(m_strBuildingIDs.get(0));
				}
				else
					m_nSelect=m_strBuildingIDs.indexOf(""+m_nBuildingID);
			}
			// Each resume restarts the countdown at the full period.
			m_nCountTime = m_nCurrentFrequency;	
			GetAlarmData();
			// When the activity is finishing, no task is created and none is started below.
			if(m_oAlarmUpdate==null&&!isFinishing()){
				m_oAlarmUpdate = new UpdateAlarm();
			}	
			// An AsyncTask can be executed only once, so execute is called only while the task is
			// still PENDING; a resume with the task already running leaves it alone.
			if(m_oAlarmUpdate!=null&&m_oAlarmUpdate.getStatus() == AsyncTask.Status.PENDING)
				m_oAlarmUpdate.execute();
		}

    }

	@Override
	public void onBackPressed() {
		// Stops the ticking before leaving for the Option screen.
		if(m_oAlarmUpdate!=null)
        	m_oAlarmUpdate.cancel(true);
		
		Intent setIntent = Option.createIntent(Alarm.this);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(setIntent);
		
		if(m_oAlarmUpdate!=null&&!m_oAlarmUpdate.isCancelled())
	         m_oAlarmUpdate.cancel(true);
		finish();
	}
	
	@Override
    protected void onStop()
	{
	   super.onStop();
	}

	protected void onDestroy(){
		if(m_oAlarmUpdate!=null&&!m_oAlarmUpdate.isCancelled())
	         m_oAlarmUpdate.cancel(true);
		super.onDestroy();
		ActivityStackControlUtil.remove(Alarm.this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Storing the new intent lets the following onResume read the same extras again and reload
		// the chosen building.
		setIntent(intent);
		
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			m_nBuildingID = bundle.getInt("buildingID", 0);
			if(!m_strBuildingIDs.contains(""+m_nBuildingID)){
				m_nBuildingID=Integer.parseInt(m_strBuildingIDs.get(0));
			}
			else
				m_nSelect=m_strBuildingIDs.indexOf(""+m_nBuildingID);
		}
		
	}
	
	private void GetAlarmData() {
		// Nothing is fetched or shown until a building is chosen.
		if(m_nBuildingID==-1)
			return;
		
		TextView oBuildTitle = (TextView)findViewById(R.id.alarm_build);
		oBuildTitle.setText(m_oBuildingTable.get(String.valueOf(m_nBuildingID)));
		
        String strAlarmURL = Connect.m_strURL + "/WebService/AlarmWebService.asmx";
	    // The query fixes every filter but the building ID; a reply of "false" marks a failed
	    // request and leaves the list unchanged.
	    String strXML=Connect.ConnectWebService(strAlarmURL+"/getBuildingAllAlarm?buildingId="+m_nBuildingID+"&buildingName=-1&priority=-1&alarmStatus=0&procStatus=2&firstAlarmDateStart=-1&firstAlarmDateEnd=-1&lastAlarmDateStart=-1&lastAlarmDateEnd=-1");
	
       
        if(!strXML.equals("false"))
		{
			// Fields taken from each BuildingIOAlarm element under DocumentElement; index 0 builds
			// the event signature and index 4 is the time that gets shortened.
			String[] strSplit = new String[8];
		    strSplit[0] = "event_id";
		    strSplit[1] = "priority_name";
		    strSplit[2] = "item_name";
		    strSplit[3] = "first_alarm_detail";
		    strSplit[4] = "last_alarm_date";
		    strSplit[5] = "last_alarm_is_normal";
		    strSplit[6] = "alarm_count";
		    strSplit[7] = "description";
		    
		    m_oCurrentDataList = Connect.XMLParser(strXML, strSplit, "BuildingIOAlarm", "DocumentElement");
		
		    m_oFillMaps = new ArrayList<HashMap<String, String>>();
		    m_strAlarmEvent = "";
		    for(int i=0;i<m_oCurrentDataList.size();i++) {
		        HashMap<String, String> oSource=m_oCurrentDataList.get(i);
		        m_strAlarmEvent+=(oSource.get(strSplit[0])+",");
                String strTime=oSource.get(strSplit[4]);
                // Keeps the text up to eight characters past "T" and turns the "T" into a space,
                // so "<date>T12:34:56.789+08:00" becomes "<date> 12:34:56"; without a "T", the
                // first eight characters are kept.
                strTime=strTime.substring(0,strTime.indexOf("T")+9);
                strTime=strTime.replace("T", " ");
                oSource.put(strSplit[4], strTime);
                HashMap<String, String> oMap = new HashMap<String, String>();
		        oMap.put("name", oSource.get(strSplit[2]));
		        oMap.put("detail", oSource.get(strSplit[3]));
		        oMap.put("time", oSource.get(strSplit[4]));
		        oMap.put("BUILDING", m_oBuildingTable.get(String.valueOf(m_nBuildingID)));
		        m_oFillMaps.add(oMap);
                m_oCurrentDataList.set(i, oSource);
		    }
		    
		    // Alert only when the set of alarm events differs from the last one stored for this building
		    boolean bAlert=false;
		    SharedPreferences oSettings = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
			String strAlarmEvent = oSettings.getString("AlarmEvent-"+m_nBuildingID, "");
			
			// A changed, non-empty set of events is stored and raises the alert; an empty result
			// adds the placeholder but leaves the stored signature, so the same events coming back
			// later raise no alert.
			if(m_oCurrentDataList.size()>0 && !m_strAlarmEvent.equalsIgnoreCase(strAlarmEvent)) {
				SharedPreferences.Editor oEditor = oSettings.edit();
			    oEditor.putString("AlarmEvent-"+m_nBuildingID, m_strAlarmEvent);
			    oEditor.commit();
			    bAlert=true;
		    }
		    else if(m_oCurrentDataList.size()==0){
		    	HashMap<String, String> oEmpty = new HashMap<String, String>();
	            oEmpty.put("name", getResources().getString(R.string.no_alarm_msg));
				m_oFillMaps.add(oEmpty);
		    }
		    
		    if(bAlert&&Connect.m_bMsg) {
		    	NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		    	
		    	Intent oNotifyIntent = new Intent(this, Alarm.class);
				oNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				oNotifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("buildingID", m_nBuildingID);
				oNotifyIntent.putExtras(bundle);
				
				// A random request code gives each notification its own PendingIntent, while
				// notify ID 0 makes each new notification replace the last one. CLEAR_TOP with
				// SINGLE_TOP reuses a running instance through onNewIntent.
				PendingIntent appIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), oNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification();
				notification.icon = R.drawable.app_icon_small;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				String strMessage = String.format(getString(R.string.alarm_message), m_oCurrentDataList.size());
				// With one alarm, a message ending in "s" loses its last letter to read as
				// singular.
				if (m_oCurrentDataList.size() == 1 && strMessage.toLowerCase().endsWith("s")) {
					strMessage = strMessage.substring(0, strMessage.length()-1);
				}
				notification.tickerText = strMessage;
				notification.setLatestEventInfo(this, getString(R.string.alarm_title), strMessage, appIntent);
				notificationManager.notify(0, notification);
		    }
		    
		    
			if(bAlert&&Connect.m_bVib) {
				Vibrator myVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
				myVibrator.vibrate(1000);
			}

			if(bAlert&&Connect.m_bRing) {
				// The player releases itself once the sound has finished.
				MediaPlayer mp = MediaPlayer.create(this, R.raw.mysound);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mp.start();
			}
		    
		    
		    AlarmAdapter oAdapter = new AlarmAdapter(this, m_oFillMaps);
			m_oAlarmLV.setAdapter(oAdapter);		
		}
	}
	
	/**
	 * Closes the dialog on the positive button.
	 */
	private class QuitApp implements OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			if(which==DialogInterface.BUTTON_POSITIVE)
	        	dialog.dismiss();
		}
	}
	/**
	 * Positive dismisses the dialog, negative cancels it.
	 */
	private class QuitApp1 implements OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			if(which==DialogInterface.BUTTON_POSITIVE)
	        	dialog.dismiss();
			else if(which==DialogInterface.BUTTON_NEGATIVE)
				dialog.cancel();
		}
	}

	// Ticks once per second to drive the refresh countdown
	public class UpdateAlarm extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onProgressUpdate(Void... value) {
    	checkUpdateTime();
    }

    @Override
    protected Void doInBackground(Void... noUse) {
      // Each pass posts a progress update, which runs checkUpdateTime on the UI thread, then
      // sleeps one second.
      while (!isCancelled()) {
        publishProgress();
        try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
      }
      return null;
    }	
	}
	private void checkUpdateTime() {
		// Branches are checked in order, so a period of zero or less shows "N/A" even while
		// finishing.
		if(m_nCurrentFrequency<=0)
		{
			m_oUpdateTV.setText("N/A");
		}
		else if(isFinishing()){
			m_nCountTime = m_nCurrentFrequency;
		}
		else if(m_nCountTime<0){
			// Countdown expired: reset it and reload the alarm list
			m_nCountTime = m_nCurrentFrequency;
			final ProgressDialog oProgress = ProgressDialog.show(this, "", getString(R.string.loading_wait), true);
			// The load runs on the UI thread one second after the progress dialog is shown, and
			// the dialog is dismissed when it returns.
			m_oAlarmLV.postDelayed(new Runnable() {
				  public void run() {
					  	GetAlarmData();
					    oProgress.dismiss();
			  }
			  }, 1000);
		}
		else {
			// Looks the label up again before each update.
			m_oUpdateTV = (TextView)findViewById(R.id.alarm_update);
			m_oUpdateTV.setText(String.valueOf(m_nCountTime));
			m_nCountTime--;
		}
	}
	
	private void addAlarmLVOnClickListener() {
		m_oAlarmLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> aopView, View aoView, 
									 int anPosition, long anId) {
				// Skips the placeholder row, which has no parsed data behind it.
				if(anPosition < m_oCurrentDataList.size())
				{
					
					LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.popup_alarm, (ViewGroup)findViewById(R.layout.popup_alarm));

					TextView tv_id = (TextView)layout.findViewById(R.id.tv_id);
					TextView tv_name = (TextView)layout.findViewById(R.id.tv_name);
					TextView tv_priority = (TextView)layout.findViewById(R.id.tv_priority);
					TextView tv_detail = (TextView)layout.findViewById(R.id.tv_detail);
					TextView tv_status = (TextView)layout.findViewById(R.id.tv_status);
					TextView tv_count = (TextView)layout.findViewById(R.id.tv_count);
					TextView tv_alarmtime = (TextView)layout.findViewById(R.id.tv_alarmtime);
					TextView tv_title = (TextView)layout.findViewById(R.id.title);
					
					HashMap<String, String> oSource= m_oCurrentDataList.get(anPosition);
					tv_id.setText(oSource.get("event_id"));
					tv_name.setText(oSource.get("item_name"));
					tv_priority.setText(oSource.get("priority_name"));
					tv_detail.setText(oSource.get("first_alarm_detail"));
					tv_status.setText(oSource.get("description"));
					tv_count.setText(oSource.get("alarm_count"));
					tv_alarmtime.setText(oSource.get("last_alarm_date"));
					tv_title.setText(R.string.alarm_detail);

					// The no-title feature must be requested before setContentView, so it is set
					// only when the dialog is first created.
					if(AlarmDetail == null) {
						AlarmDetail = new Dialog(Alarm.this);
						AlarmDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的title，需在setContentView()之前调用
						AlarmDetail.setCanceledOnTouchOutside(true);
					}
					AlarmDetail.setContentView(layout);
					AlarmDetail.show();
					
					// Tapping anywhere on the popup's layout closes it.
					LinearLayout linear_1 = (LinearLayout)AlarmDetail.findViewById(R.id.linearLayout);
					linear_1.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							AlarmDetail.dismiss();
						}
						});		
				}
			}
		});
	}

	   private class ShowBuildingMenu extends AbstractAction {
			public ShowBuildingMenu() {
				super(R.drawable.more);
			}
			
			@Override
			public void performAction(View view) {
				// The menu opens only after onResume has loaded the building names.
				if(m_strBuildingNames!=null){
					// The dialog is built once, but its adapter and listener are set again on
					// every open so they reflect the current names.
					if(custom == null) {
						custom = new Dialog(Alarm.this);
						custom.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的title，需在setContentView()之前调用
						custom.setContentView(R.layout.popup);
					}
					
					TextView title1=(TextView)custom.findViewById(R.id.title); 
					title1.setText(R.string.option_building);
					ListView listView=(ListView)custom.findViewById(R.id.listView1);       
					
					ArrayAdapter adapter=new ArrayAdapter(Alarm.this,
							R.layout.popup_item, m_strBuildingNames); 
					listView.setAdapter(adapter); 
					
					listView.setOnItemClickListener(
							new OnItemClickListener(){

								public void onItemClick(AdapterView parent, View view, int position, long id) {
									// The tapped position is stored before the early return, so it
									// holds even when no building is loaded yet.
									m_nSelect=position;
									
									if(m_nBuildingID==-1)
										return;
									if(m_nSelect < m_strBuildingIDs.size()){
										m_nCountTime = m_nCurrentFrequency;
										final ProgressDialog oProgress = ProgressDialog.show(Alarm.this, "", getString(R.string.loading_wait), true);
										m_oAlarmLV.postDelayed(new Runnable() {
											  public void run() {
													// The ID is read when the runnable runs, using
													// m_nSelect at that moment.
													m_nBuildingID = Integer.parseInt(m_strBuildingIDs.get(m_nSelect));
													GetAlarmData();
												    oProgress.dismiss();
										  }
										  }, 1000);
										// The menu closes at once; the reload follows one second
										// later.
										custom.cancel();
									}
								}
							
					});
					
					   
					custom.show();
				}
			}

		}
	   
	   private class BuildingSelect implements OnClickListener {
			public BuildingSelect(){

			}
			
			public void onClick(DialogInterface dialog, int which) {
				// Same flow as the menu item click, with the dialog's button or list index used as
				// the building position.
				m_nSelect=which;
				
				if(m_nBuildingID==-1)
					return;
				if(m_nSelect < m_strBuildingIDs.size()){
					m_nCountTime = m_nCurrentFrequency;
					final ProgressDialog oProgress = ProgressDialog.show(Alarm.this, "", getString(R.string.loading_wait), true);
					m_oAlarmLV.postDelayed(new Runnable() {
						  public void run() {
								m_nBuildingID = Integer.parseInt(m_strBuildingIDs.get(m_nSelect));
								GetAlarmData();
							    oProgress.dismiss();
					  }
					  }, 1000);
					dialog.cancel();
				}
				
			} 
				
		}
}
