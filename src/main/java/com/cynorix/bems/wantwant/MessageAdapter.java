package com.cynorix.bems.wantwant;

import android.app.Activity;
import android.widget.SimpleAdapter;

import com.cynorix.bems.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Message: the bulletin's title, content and period; the placeholder row has a title only.
 */
public class MessageAdapter extends SimpleAdapter {
	/**
	 * BEGIN_DATE and END_DATE fill the two time views. The placeholder row leaves them and the
	 * content empty.
	 */
	public MessageAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, R.layout.message_list, new String[] { "TITLE", "CONTENT", "BEGIN_DATE", "END_DATE" },
				new int[] { R.id.message_title, R.id.message_content, R.id.event_time, R.id.event_time2 });
	}
}
