/*
 * Provides a settings screen that edits the service URL, account, password, three notification
 * toggles, an alarm frequency and an alarm building, all of which live as static fields on
 * Connect. onCreate copies those Connect values into the widgets. Toggle listeners and popup lists
 * then record edits in member fields. The save action runs on a worker thread: it copies the
 * fields into Connect, refetches when the URL changed, logs in, writes SharedPreferences and
 * reloads them. It then posts message 1 to mHandler, which shows the result dialog on the UI
 * thread and refreshes the widgets and building menu from Connect.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cynorix.bems.R;
import com.cynorix.bems.tool.ActionBar;
import com.cynorix.bems.tool.ActionBar.AbstractAction;
import com.cynorix.bems.tool.ActionBar.IntentAction;

import java.util.ArrayList;

public class Config extends Activity {
	// 宣告元件物件
	private Dialog custom;
	/**
	 * Frequency popup, created on first touch and shared by both the time label and the menu icon.
	 */
	private Dialog custom_time;
	private EditText m_oService;
	private EditText m_oAccount;
	private EditText m_oPassword;

	// 宣告Check狀態
	private boolean m_bMsg;
	/**
	 * Together with m_bMsg, these hold toggle states locally; Connect sees them only when the save
	 * action runs.
	 */
	private boolean m_bRing;
	private boolean m_bVibration;

	/**
	 * Labels indexed by m_nSelect: positions 0 to 4 pair with frequencies 60, 180, 300, 600 and
	 * -111 in every switch below.
	 */
	private String[] m_strTimeSet;
	private int m_nSelect;
	/**
	 * Frequency value that the save action copies into Connect.m_nAlarmFreq.
	 */
	private int m_nAlarmFreq;

	/**
	 * Building IDs as strings, parallel by index to m_strBuildingNames; both are references to
	 * Connect's lists, not copies made here.
	 */
	private ArrayList<String> m_strBuildingIDs;
	private ArrayList<String> m_strBuildingNames;
	/**
	 * Stays -1 until setBuildingMenu finds at least one building; the building click handler
	 * ignores picks while it is -1.
	 */
	private int m_nBuildingID = -1;
	private int m_nSelectBuilding = 0;

	ToggleButton m_oTBtn;
	TextView tvStateofToggleButton;
	private Dialog Config_OK;
	/**
	 * Written by the save worker thread and read by mHandler when it shows the result.
	 */
	private String save_result = "";

	/**
	 * Created during construction on the UI thread, so handleMessage runs there even though the
	 * save worker sends the message.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Message 1 is sent only at the end of SaveConfig's worker thread.
			if (msg.what == 1) {
				Log.d("Ray", "Config.java, got message");

				// The dialog is built once; later saves reuse it.
				if (Config_OK == null) {
					Config_OK = new Dialog(Config.this);
					Config_OK.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Config_OK.setCanceledOnTouchOutside(true);
					Config_OK.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
				}
				// Content is set again on every message, so the message text and button listener
				// are rebound each time.
				Config_OK.setContentView(R.layout.config_save_ok);
				TextView tv_message = (TextView) Config_OK
						.findViewById(R.id.message);
				tv_message.setText(save_result);
				Button btn_positive = (Button) Config_OK
						.findViewById(R.id.positiveButton);
				btn_positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Config_OK.dismiss();
					}
				});
				Config_OK.show();

				m_oService = (EditText) findViewById(R.id.tx_service);
				m_oService.setText(Connect.m_strURL);

				// Fields are reloaded from Connect because a failed or missing login blanks the
				// credentials and restorePref reloads the stored values.
				m_oAccount.setText(Connect.m_strAccount);
				m_oPassword.setText(Connect.m_strPassword);

				ToggleButton oMsgBtn = (ToggleButton) findViewById(R.id.btn_msg);
				ToggleButton oRingBtn = (ToggleButton) findViewById(R.id.btn_ring);
				ToggleButton oVibBtn = (ToggleButton) findViewById(R.id.btn_vibrator);

				// setChecked fires the listeners attached in onCreate whenever the state changes,
				// so m_bMsg, m_bRing and m_bVibration follow Connect again.
				oMsgBtn.setChecked(Connect.m_bMsg);
				oRingBtn.setChecked(Connect.m_bRing);
				oVibBtn.setChecked(Connect.m_bVib);
				Log.d("Ray", "Config.java, in message, setBuildingMenu");
				// The building lists may have changed after a URL change, so the menu is rebuilt.
				setBuildingMenu();
			}
		}
	};

	// 產生此Activity時的初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 設定無標題列
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config);
		// Registered here and removed in onDestroy.
		ActivityStackControlUtil.add(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The order must match the position-to-frequency mapping in the switch statements below.
		m_strTimeSet = new String[] { getString(R.string.time_min1),
				getString(R.string.time_min3), getString(R.string.time_min5),
				getString(R.string.time_min10), getString(R.string.time_never) };

		// 設定Action Bar
		ActionBar oActionBar = (ActionBar) findViewById(R.id.actionbar);
		oActionBar.setTitle(getResources().getString(R.string.menu_config));
		oActionBar.setHomeAction(new IntentAction(this, Option
				.createIntent(this), R.drawable.logo_wh));
		oActionBar.setDisplayHomeAsUpEnabled(true);
		// Adds the save icon whose performAction runs the whole save sequence.
		oActionBar.addAction(new SaveConfig());

		// 設定服務路徑編輯物件
		m_oService = (EditText) findViewById(R.id.tx_service);
		m_oService.setText(Connect.m_strURL);

		// 設定帳號編輯物件
		m_oAccount = (EditText) findViewById(R.id.tx_account);
		m_oAccount.setText(Connect.m_strAccount);

		// 設定密碼編輯物件
		m_oPassword = (EditText) findViewById(R.id.tx_password);
		m_oPassword.setText(Connect.m_strPassword);

		// 取得回報訊息Check按鈕物件
		ToggleButton oMsgBtn = (ToggleButton) findViewById(R.id.btn_msg);

		// 取得回報警告Check按鈕物件
		ToggleButton oRingBtn = (ToggleButton) findViewById(R.id.btn_ring);

		// 取得震動Check按鈕物件
		ToggleButton oVibBtn = (ToggleButton) findViewById(R.id.btn_vibrator);

		// 初始化Check狀態
		m_bMsg = Connect.m_bMsg;
		m_bRing = Connect.m_bRing;
		m_bVibration = Connect.m_bVib;

		// The listeners are attached after this, so these initial calls do not pass through them.
		oMsgBtn.setChecked(m_bMsg);
		oRingBtn.setChecked(m_bRing);
		oVibBtn.setChecked(m_bVibration);

		// 設定回報訊息Check按鈕的Listener
		oMsgBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// Only the member flag changes; nothing reaches Connect until save.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_bMsg = true;
				} else {
					m_bMsg = false;
				}
			}
		});

		// 設定回報警告Check按鈕的Listener
		oRingBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_bRing = true;
				} else {
					m_bRing = false;
				}
			}
		});

		oVibBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					m_bVibration = true;
				} else {
					m_bVibration = false;
				}
			}
		});

		// Maps the stored frequency to a list index; for example 300 gives index 2 and the
		// time_min5 label.
		m_nAlarmFreq = Connect.m_nAlarmFreq;
		switch (m_nAlarmFreq) {
		case 60:
			m_nSelect = 0;
			break;
		case 180:
			m_nSelect = 1;
			break;
		case 300:
			m_nSelect = 2;
			break;
		case 600:
			m_nSelect = 3;
			break;
		case -111:
			m_nSelect = 4;
			break;
		default:
			// Any unlisted value, such as 120, falls back to index 1 with frequency 180.
			m_nSelect = 1;
			m_nAlarmFreq = 180;
			// The fallback is written back to Connect immediately, before any save.
			Connect.m_nAlarmFreq = m_nAlarmFreq;
			break;
		}

		TextView oTimeLB = (TextView) findViewById(R.id.lb_time);
		oTimeLB.setText(m_strTimeSet[m_nSelect]);

		// Only ACTION_DOWN opens the popup, and returning true consumes every touch event on the
		// label.
		oTimeLB.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (custom_time == null) {
						custom_time = new Dialog(Config.this);
						custom_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
						custom_time.setContentView(R.layout.popup);
					}
					// 設定此Popup視窗的標題字串
					TextView oTitle = (TextView) custom_time
							.findViewById(R.id.title);
					oTitle.setText(R.string.option_time);

					ListView listView = (ListView) custom_time
							.findViewById(R.id.listView1);
					// A new adapter is bound on each opening, and the click listener is replaced
					// each time.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Config.this, R.layout.popup_item, m_strTimeSet);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The position picks both the frequency and the label; position 3, for
							// example, sets 600 and time_min10.
							m_nSelect = position;

							TextView oTimeLB = (TextView) findViewById(R.id.lb_time);
							switch (m_nSelect) {
							case 0:
								m_nAlarmFreq = 60;
								oTimeLB.setText(R.string.time_min1);
								break;
							case 1:
								m_nAlarmFreq = 180;
								oTimeLB.setText(R.string.time_min3);
								break;
							case 2:
								m_nAlarmFreq = 300;
								oTimeLB.setText(R.string.time_min5);
								break;
							case 3:
								m_nAlarmFreq = 600;
								oTimeLB.setText(R.string.time_min10);
								break;
							case 4:
								m_nAlarmFreq = -111;
								oTimeLB.setText(R.string.time_never);
								break;
							}
							// The label has already been updated, so cancelling just closes the
							// list.
							custom_time.cancel();
						}
					});

					custom_time.show();
					break;
				}
				return true;
			}
		});

		// Repeats the label's popup logic, so any change to the frequency mapping must be made in
		// both listeners.
		ImageView oTimeMenu = (ImageView) findViewById(R.id.menu_time);
		oTimeMenu.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (custom_time == null) {
						custom_time = new Dialog(Config.this);
						custom_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
						custom_time.setContentView(R.layout.popup);
					}
					// 設定此Popup視窗的標題字串
					TextView oTitle = (TextView) custom_time
							.findViewById(R.id.title);
					oTitle.setText(R.string.option_time);

					ListView listView = (ListView) custom_time
							.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Config.this, R.layout.popup_item, m_strTimeSet);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							m_nSelect = position;

							TextView oTimeLB = (TextView) findViewById(R.id.lb_time);
							switch (m_nSelect) {
							case 0:
								m_nAlarmFreq = 60;
								oTimeLB.setText(R.string.time_min1);
								break;
							case 1:
								m_nAlarmFreq = 180;
								oTimeLB.setText(R.string.time_min3);
								break;
							case 2:
								m_nAlarmFreq = 300;
								oTimeLB.setText(R.string.time_min5);
								break;
							case 3:
								m_nAlarmFreq = 600;
								oTimeLB.setText(R.string.time_min10);
								break;
							case 4:
								m_nAlarmFreq = -111;
								oTimeLB.setText(R.string.time_never);
								break;
							}
							custom_time.cancel();
						}
					});

					custom_time.show();
					break;
				}
				return true;
			}
		});

		setBuildingMenu();

	}

	/**
	 * Resets the building label, fetches tables when Connect has none, then picks a valid alarm
	 * building and installs the popup that changes it.
	 */
	private void setBuildingMenu() {
		TextView BuildingSelect = (TextView) findViewById(R.id.config_alarm_building);
		BuildingSelect.setText(R.string.no_data_msg);
		// Removing the old listener leaves the label inert with the no-data text if no building
		// IDs are available.
		BuildingSelect.setOnTouchListener(null);
		// These three Connect calls run on the caller's thread, which is the UI thread for both
		// callers, onCreate and mHandler.
		if (Connect.m_oBuildingTable.size()<=0) {
			Log.d("Ray",
					"Config.java, setBuildingMenu.getPrivilegeBuildingTable");
			Connect.getEnergyTable();
			Connect.getLoginResult();
			Connect.getBuildingTable();
		}

		if (Connect.m_strBuildingIDs != null) {
			Log.d("Ray",
					"Config.java setBuildingMenu, Connect.m_strBuildingIDs.size(): "
							+ Connect.m_strBuildingIDs.size()
							+ ", Connect.m_strBuildingNames.szie(): "
							+ Connect.m_strBuildingNames.size());
		} else {
			Log.d("Ray",
					"Config.java setBuildingMenu, Connect.m_strBuildingIDs is null");
		}

		if (Connect.m_strBuildingIDs != null
				&& Connect.m_strBuildingIDs.size() > 0) {
			m_strBuildingIDs = Connect.m_strBuildingIDs;
			m_strBuildingNames = Connect.m_strBuildingNames;
			// If the stored building is not in the list, the first one is chosen; for IDs
			// ["12","15"] and stored 7, the alarm building becomes 12 at index 0.
			if (!m_strBuildingIDs.contains("" + Connect.m_iAlarmBuilding))
				Connect.m_iAlarmBuilding = Integer.parseInt(m_strBuildingIDs.get(0));
			m_nBuildingID = Connect.m_iAlarmBuilding;
			// indexOf finds the entry, because the ID was just forced to be in the list.
			m_nSelectBuilding = m_strBuildingIDs.indexOf("" + m_nBuildingID);
			BuildingSelect.setText(m_strBuildingNames.get(m_nSelectBuilding));

			BuildingSelect.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						if (m_strBuildingNames != null) {
							// Building popup, created on first use and reused afterwards.
							if (custom == null) {
								custom = new Dialog(Config.this);
								custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
								custom.setContentView(R.layout.popup);
							}
							// 設定此Popup視窗的標題字串
							TextView oTitle = (TextView) custom
									.findViewById(R.id.title);
							oTitle.setText(R.string.config_building_monitor);

							ListView listView = (ListView) custom
									.findViewById(R.id.listView1);
							Log.d("Ray",
									"Config.java setBuildingMenu, setOnTouchListener, m_strBuildingNames.size(): "
											+ m_strBuildingNames.size());
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									Config.this, R.layout.popup_item,
									m_strBuildingNames);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new OnItemClickListener() {

								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									m_nSelectBuilding = position;

									// The bound check keeps the parallel ID list from being read
									// past its end if the names list is longer.
									if (m_nBuildingID != -1
											&& m_nSelectBuilding < m_strBuildingIDs
													.size()) {
										TextView BuildingSelect = (TextView) findViewById(R.id.config_alarm_building);
										BuildingSelect
												.setText(m_strBuildingNames
														.get(m_nSelectBuilding));
										// 記錄選擇樓棟的ID
										m_nBuildingID = Integer
												.parseInt(m_strBuildingIDs
														.get(m_nSelectBuilding));
										// Unlike the other settings, the chosen building goes into
										// Connect at once; savePreferences later persists it.
										Connect.m_iAlarmBuilding = m_nBuildingID;
										custom.cancel();
									}
								}
							});
							custom.show();
						}

						break;
					}
					return true;
				}
			});
		}

	}

	// 自定義「返回」鍵的動作程式.
	@Override
	public void onBackPressed() {
		// Back opens Option's intent with the home category and finishes this screen instead of
		// returning through the stack.
		Intent setIntent = Option.createIntent(this);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(setIntent);
		finish();
	}

	// 從SharedPreference設定檔讀取使用者資料的存取
	private void restorePref() {
		// Hands the PREF_DATA preferences to Connect.restorePrefs; the save action calls this
		// after each attempt.
		SharedPreferences oSettings = getSharedPreferences("PREF_DATA",
				MODE_PRIVATE);
		Connect.restorePrefs(oSettings);
	}

	// 將使用者資料儲存至SharedPreference設定檔
	private boolean savePreferences() {
		// Every value is stored as a string; booleans become "true" or "false", and the frequency
		// -111 becomes "-111".
		SharedPreferences oSettings = getSharedPreferences("PREF_DATA",
				MODE_PRIVATE);
		SharedPreferences.Editor oEditor = oSettings.edit();
		oEditor.putString("Service", Connect.m_strURL);
		oEditor.putString("Account", Connect.m_strAccount);
		oEditor.putString("Password", Connect.m_strPassword);
		oEditor.putString("Msg", String.valueOf(Connect.m_bMsg));
		oEditor.putString("Ring", String.valueOf(Connect.m_bRing));
		oEditor.putString("Vib", String.valueOf(Connect.m_bVib));
		oEditor.putString("AlarmFreq", String.valueOf(Connect.m_nAlarmFreq));
		oEditor.putString("BuildingID",
				String.valueOf(Connect.m_iAlarmBuilding));
		Log.d("Ray", "Config.java savePreferences: BuildingID with "
				+ String.valueOf(Connect.m_iAlarmBuilding));
		// commit writes synchronously, and its result chooses between the save-ok and save-fail
		// messages.
		return oEditor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add call in onCreate.
		ActivityStackControlUtil.remove(this);
	}

	// 設定儲存設定的Action
	private class SaveConfig extends AbstractAction {
		public SaveConfig() {
			// 設定「儲存設定」的圖式
			super(R.drawable.save);
		}

		@Override
		public void performAction(View view) {
			// The spinner is shown on the UI thread and dismissed from the worker before the
			// result message is posted.
			final ProgressDialog oProgress = ProgressDialog.show(Config.this,
					"", getString(R.string.loading_wait), true);

			new Thread() {
				public void run() {
					try {
						// The worker pauses one second first; an interrupted sleep is only
						// printed, and the finally block still performs the save.
						sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// 取得使用者帳號
						String strAccount = m_oAccount.getText().toString()
								.trim().toLowerCase();
						// 取得使用者密碼
						String strPassword = m_oPassword.getText().toString();

						// The account is trimmed and lowercased, so " Admin " is stored as
						// "admin"; the password is kept exactly as typed.
						Connect.m_strAccount = strAccount;
						Connect.m_strPassword = strPassword;
						Connect.m_bMsg = m_bMsg;
						Connect.m_bRing = m_bRing;
						Connect.m_bVib = m_bVibration;
						Connect.m_nAlarmFreq = m_nAlarmFreq;

						String strURL = m_oService.getText().toString().trim();
						if (strURL.contains("http") == false) {
							strURL = "http://" + strURL;
						}
						// Only a URL change, compared without case, copies the building ID,
						// refetches the energy table and clears the five time strings.
						if (Connect.m_strURL.equalsIgnoreCase(strURL) == false) {
							Log.d("Ray", "Save Config m_strURL change");
							// 取得Config設定頁面服務路徑的字串
							Connect.m_strURL = strURL;
							Connect.m_iAlarmBuilding = m_nBuildingID;
							Connect.getEnergyTable();

							Connect.m_strTime1 = null;
							Connect.m_strTime2 = null;
							Connect.m_strTime3 = null;
							Connect.m_strTime4 = null;
							Connect.m_strTime5 = null;
						}
						Log.d("Ray", "Config.java, performAction URL no change");

						// m_bConnect is read after the possible getEnergyTable call above, so a
						// changed URL is tested with the new address.
						if (Connect.m_bConnect == true) {
							Log.d("Ray", "Config.java, Connect Success");
							// 登入使用者帳號與密碼
							Connect.getLoginResult(); // 判決登入權限是否成功

							// 若登入帳號存在
							if (Connect.m_bLoginExist == true) {
								Log.d("Ray", "Config.java, Login Exist");
								if (Connect.m_bLogin == true) {
									Log.d("Ray", "Config.java, Login Success");
									if (savePreferences() == true) {
										Log.d("Ray", "Config.java, Save Success");
										save_result = getString(R.string.config_save_ok);
									} else {
										Log.d("Ray", "Config.java, Save Fail");
										save_result = getString(R.string.config_save_fail);
									}

								} else {
									Connect.m_strAccount = "";
									Connect.m_strPassword = "";
									Log.d("Ray", "Config.java, Login Fail");
									save_result = getString(R.string.config_login_fail);
								}
							} else {
								Connect.m_strAccount = "";
								Connect.m_strPassword = "";
								Log.d("Ray", "Config.java, Login Not Exist");
								if (savePreferences() == true) {
									Log.d("Ray", "Config.java, Save Success");
									save_result = getString(R.string.config_save_ok);
								} else {
									Log.d("Ray", "Config.java, Save Fail");
									save_result = getString(R.string.config_save_fail);
								}
							}
						} else {
							Log.d("Ray", "Config.java, Connect Fail");
							// 提示連線無法完成
							save_result = getString(R.string.config_save_connection_error);

						}

						// The reload runs after every outcome, including a connection error, so
						// Connect ends up matching what is stored.
						restorePref();
						m_nBuildingID = Connect.m_iAlarmBuilding;
						oProgress.dismiss();

						// Building state is refreshed here so the handler's setBuildingMenu and
						// the popup use the current lists.
						if (Connect.m_strBuildingIDs != null
								&& Connect.m_strBuildingIDs.size() > 0) {
							m_strBuildingIDs = Connect.m_strBuildingIDs;
							m_strBuildingNames = Connect.m_strBuildingNames;
							m_nBuildingID = Connect.m_iAlarmBuilding;
							Log.d("Ray",
									"Config.java, m_nBuildingID = Connect.m_iAlarmBuilding="
											+ m_nBuildingID);
							m_nSelectBuilding = m_strBuildingIDs.indexOf(""
									+ m_nBuildingID);
						}

						// Widget updates are left to mHandler because this code runs on the worker
						// thread.
						android.os.Message msg = mHandler.obtainMessage(1);
						mHandler.sendMessage(msg);
					}
				}
			}.start();

		}
	}
}
