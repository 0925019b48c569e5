/*
 * Keeps a static list of the activities that add registers, so that clear can finish every one of
 * them at once, skipping null slots, and then empty the list; no method removes a single entry.
 */
package cn.com.melrifen.activityManage;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityManage {
	public static List<Activity> activitys = new ArrayList<Activity>();

	public static void clear() {
		Log.i("退出前个数", activitys.size() + "ge");
		for (int i = 0; i < activitys.size(); i++) {
			if (null != activitys.get(i)) {
				activitys.get(i).finish();
			}

		}
		activitys.clear();
		Log.i("退出后个数", activitys.size() + "ge");

	}

	public static void add(Activity activity) {
		Log.i("新的activity", activity.getClass().toString());
		activitys.add(activity);
	}
}
