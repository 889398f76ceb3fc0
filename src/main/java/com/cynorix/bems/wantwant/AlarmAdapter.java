package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.widget.SimpleAdapter;

import com.cynorix.bems.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Alarm: the alarm's name, detail, time and building; the "no alarm" row has a name only.
 */
public class AlarmAdapter extends SimpleAdapter {
	/**
	 * Keys pair in order with the views. A key missing from a row, as in the "no alarm" row,
	 * leaves its view empty.
	 */
	public AlarmAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, R.layout.alarm_list, new String[] { "name", "detail", "time", "BUILDING" },
				new int[] { R.id.tv_name, R.id.list_detail, R.id.list_time, R.id.alarm_build });
	}
}
