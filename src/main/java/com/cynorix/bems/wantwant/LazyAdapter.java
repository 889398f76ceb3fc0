/*
 * Binds each row map's NAME, VALUE and UNIT strings to the three text views of the build_list row
 * layout.
 */
package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.widget.SimpleAdapter;

import com.cynorix.bems.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Build and Energy: name, value and unit.
 */
public class LazyAdapter extends SimpleAdapter {
	/**
	 * The key array and the view id array pair up by position.
	 */
	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, R.layout.build_list, new String[] { "NAME", "VALUE", "UNIT" },
				new int[] { R.id.list_name, R.id.list_value, R.id.list_unit });
	}
}
