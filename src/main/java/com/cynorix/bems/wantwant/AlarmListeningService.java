/*
 * A background service polls the alarm web service for one building and raises a notification,
 * vibration and sound when the set of open alarm events changes. onCreate starts a Runnable on a
 * Handler that ticks once a second. Each tick counts CurrentFrequency down, and once it drops
 * below zero the tick resets it from Connect.m_nAlarmFreq and calls GetAlarmData. GetAlarmData
 * parses the XML reply and compares a comma-joined list of event ids with the list stored in
 * SharedPreferences under "AlarmEvent-<building>". A reply of "false" or an exception adds to
 * error_cnt, and the fourth failure in a row calls onDestroy, which ends the polling.
 */
package com.cynorix.bems.wantwant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.cynorix.bems.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AlarmListeningService extends Service {

	/**
	 * Counts failed polls in a row; any reply other than "false" resets it to zero, and once it
	 * exceeds 3 the service tears itself down.
	 */
	private int error_cnt;
	private Handler handler = new Handler();
	private String m_strAlarmEvent;
	private List<HashMap<String, String>> m_oCurrentDataList;
	private ArrayList<HashMap<String, String>> m_oFillMaps;
	private int m_buildingID = -1;
	/**
	 * Ticks left before the next poll. A poll happens only on the tick after the count passes
	 * below zero, so a value of F gives F+2 seconds between polls; for example, 2 goes 2→1→0→-1
	 * and then polls on the fourth tick.
	 */
	private int CurrentFrequency = Connect.m_nAlarmFreq;

	final private String KEY_NAME = "name";
	final private String KEY_DETAIL = "detail";
	final private String KEY_TIME = "time";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("Ray", "Alarm Listening Service onCreate");

		error_cnt = 0;

		// The first tick runs one second after creation, and the Runnable then re-posts itself
		// every second.
		handler.postDelayed(showTime, 1000); // 開始執行
	}

	public void onStart(Intent intent) {
		Log.d("Ray", "Alarm Service onStart with Building: " + Connect.m_iAlarmBuilding);
		// Copies the building and frequency from Connect's shared state; resetting
		// CurrentFrequency restarts the countdown.
		m_buildingID = Connect.m_iAlarmBuilding;
		CurrentFrequency = Connect.m_nAlarmFreq;
	}

	@Override
	public void onDestroy() {
		// Removing the pending callback is what actually stops the loop; GetAlarmData also calls
		// this method directly after repeated failures.
		if (handler != null) handler.removeCallbacks(showTime);
		super.onDestroy();
		Log.d("Ray", "Alarm Service onDestroy");
		this.stopSelf();
	}

	private Runnable showTime = new Runnable() {
		public void run() {
			// 1.讓Runnable內容一直被執行
			// 2.每秒刷新一次
			if (CurrentFrequency < 0) {
				CurrentFrequency = Connect.m_nAlarmFreq;
				GetAlarmData();
			}
			else
				CurrentFrequency--;

			handler.postDelayed(this, 1000);
		}
	};

	private void GetAlarmData() {
		m_buildingID = Connect.m_iAlarmBuilding;

		try {
			String strURL = Connect.m_strURL + "/WebService/AlarmWebService.asmx";
			String strResult = Connect.ConnectWebService(strURL + "/getBuildingAllAlarm?buildingId=" + m_buildingID
					+ "&buildingName=-1&priority=-1&alarmStatus=0&procStatus=2&firstAlarmDateStart=-1&firstAlarmDateEnd=-1&lastAlarmDateStart=-1&lastAlarmDateEnd=-1");

			// Connect.ConnectWebService reports failure with the literal string "false"; any other
			// reply counts as success.
			if (!strResult.equals("false")) {
				error_cnt = 0;
				// 判斷處理 Message
				String[] strSplit = { "event_id", "priority_name", "item_name", "first_alarm_detail", "last_alarm_date", "last_alarm_is_normal",
						"alarm_count", "description" };
				m_oCurrentDataList = Connect.XMLParser(strResult, strSplit, "BuildingIOAlarm", "DocumentElement");

				m_oFillMaps = new ArrayList<HashMap<String, String>>();
				m_strAlarmEvent = "";
				for (int i = 0; i < m_oCurrentDataList.size(); i++) {

					HashMap<String, String> map = m_oCurrentDataList.get(i);
					// Produces ids joined with a trailing comma, such as "12,15,"; that exact
					// string, trailing comma included, is what gets stored and compared.
					m_strAlarmEvent = m_strAlarmEvent + map.get(strSplit[0]) + ",";

					String strDate = map.get(strSplit[4]);
					// Keeps everything up to 8 characters past the "T" (the hh:mm:ss part),
					// dropping any fraction or zone, and then swaps the "T" for a space.
					strDate = strDate.substring(0, strDate.indexOf("T") + 9);
					strDate = strDate.replace("T", " ");
					map.put(strSplit[4], strDate);

					HashMap<String, String> fillMaps = new HashMap<String, String>();
					fillMaps.put(KEY_NAME, map.get(strSplit[2]));
					fillMaps.put(KEY_DETAIL, map.get(strSplit[3]));
					// The list row shows the date and the time on separate lines.
					fillMaps.put(KEY_TIME, map.get(strSplit[4]).replace(" ", "\n"));
					m_oFillMaps.add(fillMaps);
					m_oCurrentDataList.set(i, map);

				}

				boolean bFound = false;
				SharedPreferences settings = getSharedPreferences("PREF_DATA", MODE_PRIVATE);
				String oldAlarmEvent = settings.getString("AlarmEvent-" + m_buildingID, "");

				// Alerts fire only for a non-empty list whose id string differs from the stored
				// one. The new string is saved first so the same set alerts only once, and an
				// empty result leaves the stored value as it was.
				if (m_oCurrentDataList.size() > 0 && !m_strAlarmEvent.equalsIgnoreCase(oldAlarmEvent)) {

					SharedPreferences.Editor editor = settings.edit();
					editor.putString("AlarmEvent-" + m_buildingID, m_strAlarmEvent);
					editor.commit();
					bFound = true;
				}

				if (bFound && Connect.m_bMsg) {
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					Intent i = new Intent(this, Alarm.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
				    bundle.putInt("buildingID", m_buildingID);
				    i.putExtras(bundle);
					
					// A random request code keeps each PendingIntent distinct, so an earlier one
					// with other extras is not matched and updated.
					PendingIntent appIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);

					Notification n = new Notification();

					n.icon = R.drawable.app_icon_small;
					n.flags = Notification.FLAG_AUTO_CANCEL;

					String strAlarm = String.format(getString(R.string.alarm_message), m_oCurrentDataList.size());
					// For exactly one alarm, this drops a trailing "s" so that a plural message
					// reads as singular.
					if (m_oCurrentDataList.size() == 1 && strAlarm.toLowerCase().endsWith("s"))
				    {
						strAlarm = strAlarm.substring(0,strAlarm.length() - 1);
				    }
					n.setLatestEventInfo(this, getString(R.string.alarm_title), strAlarm, appIntent);

					// 直接傳程序到Notification
					nm.notify(0, n);
				}

				if (bFound && Connect.m_bVib) {
					Vibrator myVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
					myVibrator.vibrate(1000);

				}
				if (bFound && Connect.m_bRing) {
					MediaPlayer mp = MediaPlayer.create(this, R.raw.mysound);
					// The player releases itself when playback ends, so nothing else keeps a
					// reference to it.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mp.start();
				}

			}
			else {

				error_cnt++;
				if (error_cnt > 3)
					onDestroy();
			}

		}
		catch (Exception ex) {

			error_cnt++;
			if (error_cnt > 3)
				onDestroy();
		}

	}

}
