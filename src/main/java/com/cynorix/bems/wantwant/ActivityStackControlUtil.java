package com.cynorix.bems.wantwant;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that exit can finish every one of them.
 */
public class ActivityStackControlUtil {
	/**
	 * This static list is shared by the whole process. It holds each screen from add until remove
	 * or finishProgram.
	 */
	private static List<Activity> m_oActivityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		m_oActivityList.add(activity);
	}

	public static void remove(Activity activity) {
		m_oActivityList.remove(activity);
	}

	public static void finishProgram() {
		// A copy is walked, since a finishing screen may remove itself from the list.
		for (Activity activity : new ArrayList<Activity>(m_oActivityList)) {
			activity.finish();
		}
		// Cleared afterwards, so a later finishProgram finds nothing left over.
		m_oActivityList.clear();
	}
}
