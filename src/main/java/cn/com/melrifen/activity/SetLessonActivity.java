/*
 * Final step of setting a coach's daily schedule. It shows the trainees, lesson and time slots
 * picked on earlier screens, which are held in Info statics, and on confirm posts them as
 * UPDATE_COACH_DAILYSCHEDULE. A cancel, or a reply of true, clears those Info selections, starts
 * MainActivity, calls ActivityManage.clear and finishes. A reply of false keeps the screen open.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activityManage.ActivityManage;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.ChangeDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetLessonActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout re_back;
	private Button btn_queren, btn_quxiao;
	private TextView tx_person_name;
	private TextView tx_lesson;
	private TextView tx_time;
	private HashMap<String, Object> requestArgs;
	private RequestCallBack callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lesson);
		init();

	}

	/**
	 * Builds the body from Info: coachId, the date converted by ChangeDate.getTime, courseItemId,
	 * and two lists of small maps.
	 */
	private void setRequest() {
		callBack = new RequestCallBack(this, "UPDATE_COACH_DAILYSCHEDULE",
				Object.class);
		requestArgs = new HashMap<String, Object>();
		requestArgs.put("coachId", Info.userID);
		requestArgs.put("currentTimeStamp", ChangeDate
				.getTime(Info.coach_choose_time));

		requestArgs.put("courseItemId", Info.choose_lesson_id);
		List<HashMap> time_list = new ArrayList<HashMap>();
		Log.i("bbb1", "=" + Info.choose_driving_time_id);
		// Each chosen slot id becomes one map with IsSelected 1, e.g. ids "7" and "9" give two
		// maps; slots not chosen are not sent.
		for (int j = 0; j < Info.choose_driving_time_id.size(); j++) {
			HashMap<String, Object> maptime = new HashMap<String, Object>();
			maptime.put("IsSelected", 1);
			maptime.put("SysDailyScheduleId", Info.choose_driving_time_id
					.get(j));
			Log.i("bbb1", "=" + maptime);
			time_list.add(maptime);
		}
		Log.i("bbb3", "=" + time_list.size());
		Log.i("bbb4", "=" + time_list);
		requestArgs.put("allScheduleDurationList", time_list);

		List<HashMap> people_list = new ArrayList<HashMap>();
		Log.i("bbb2", "=" + Info.is_choose_driving_people_id);
		// Each trainee id is wrapped as {traineeId: id}, one map per chosen trainee.
		for (int i = 0; i < Info.is_choose_driving_people_id.size(); i++) {
			HashMap<String, Object> mappeople = new HashMap<String, Object>();
			mappeople.put("traineeId", Info.is_choose_driving_people_id.get(i));
			people_list.add(mappeople);
		}
		requestArgs.put("choosedTraineeIDList", people_list);
		MainClient.postData(this, requestArgs, callBack);
	}

	private void init() {
		re_back = (RelativeLayout) findViewById(R.id.relative_back_14);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
		tx_person_name = (TextView) findViewById(R.id.diving_people_text);
		tx_lesson = (TextView) findViewById(R.id.diving_lesson_text);
		tx_time = (TextView) findViewById(R.id.diving_time_text);

		// Entries are joined with 、, as in the timetable, so names "A" and "B" show as "A、B".
		String str = "";
		for (int i = 0; i < Info.is_choose_driving_people.size(); i++) {
			if (i > 0) {
				str += "、";
			}
			str += Info.is_choose_driving_people.get(i);
		}

		// Time slots are joined the same way; an empty list leaves the text view empty.
		String time = "";
		for (int j = 0; j < Info.choose_driving_time.size(); j++) {
			if (j > 0) {
				time += "、";
			}
			time += Info.choose_driving_time.get(j);
		}
		tx_time.setText(time);
		tx_person_name.setText(str);
		tx_lesson.setText(Info.choose_lesson);
		btn_queren.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
		re_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_14:
			onBackPressed();
			break;
		case R.id.btn_quxiao:
			Intent intent = new Intent(this, MainActivity.class);
			// Info is cleared before MainActivity starts, so the next scheduling run begins with
			// no leftover choices.
			clearData();
			startActivity(intent);
			ActivityManage.clear();
			finish();
			break;
		case R.id.btn_queren:
			// Confirm only posts; leaving the screen happens in onSuccess, and only when the
			// server returns true.
			setRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the shared selections: the date, lesson name and lesson id become null, and three
	 * lists are emptied in place, so other holders of the same list objects also see them empty.
	 */
	private void clearData() {
		Info.coach_choose_time = null;
		Info.choose_driving_time.clear();
		Info.is_choose_driving_people.clear();
		Info.choose_lesson = null;
		Info.choose_lesson_id = null;
		Info.is_choose_driving_people_id.clear();
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		// The reply model is cast to Boolean. True shows a toast, clears Info and returns to
		// MainActivity; false only shows a toast, so the user can confirm again.
		boolean b = (Boolean) response.model;
		Log.i("b", b + "");
		if (b) {
			AlertUtils.showToast(this, "更新教练每日的上车时间安排成功！");
			Intent intent = new Intent(this, MainActivity.class);
			clearData();
			ActivityManage.clear();
			startActivity(intent);
			finish();
		} else {
			AlertUtils.showToast(this, "更新教练每日的上车时间安排失败！");
		}
	}

}
