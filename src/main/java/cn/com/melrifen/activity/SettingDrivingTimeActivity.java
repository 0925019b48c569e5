/*
 * Screen for choosing time slots for the date in Info.coach_choose_time. onCreate wires the views,
 * then requests GET_COACH_DAILYSCHEDULE. The reply fills parallel lists of slot text and id, plus
 * each slot's IsSelected flag, and hands the text and flags to ChooseTimeAdpater. Tapping a slot
 * toggles it unless its position is in ChooseTimeAdpater.getNub(). Each toggle adds or removes the
 * slot's text and id in Info.choose_driving_time and choose_driving_time_id, which Next carries on
 * to ChooseLessonActivity.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.ChooseTimeAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.GetDrivingModel;
import cn.com.melrifen.model.GetDrivingTimeListModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.ChangeDate;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingDrivingTimeActivity extends BaseActivity {
	private RelativeLayout relative_back;
	private GridView gride;
	/**
	 * Index i of driving_time and driving_time_id both come from the same GetDrivingModel, so a
	 * grid position picks both the text and the id.
	 */
	private ArrayList<String> driving_time;
	private ArrayList<Integer> driving_time_is_choose;
	private Button btn_next;
	private HashMap<String, Object> requestArgs;
	private RequestCallBack callBack;
	ChooseTimeAdpater.ViewHolder holder;
	private ChooseTimeAdpater adpater;
	private HashMap<Integer, Boolean> map;
	private ArrayList<String> driving_time_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_driving_time);
		init();
		getTime();
		setState();
	}

	/**
	 * Returns early if driving_time is still empty when called. Otherwise it starts every position
	 * at false, e.g. three slots give {0:false, 1:false, 2:false}.
	 */
	private void setState() {
		if (driving_time == null || driving_time.size() == 0) {
			return;
		}
		if (map != null) {
			map = null;
		}
		map = new HashMap<Integer, Boolean>();
		for (int i = 0; i < driving_time.size(); i++) {
			map.put(i, false);
		}

	}

	private void init() {
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_10);
		gride = (GridView) findViewById(R.id.grid);
		btn_next = (Button) findViewById(R.id.btn_next);
		driving_time = new ArrayList<String>();
		driving_time_id = new ArrayList<String>();
		driving_time_is_choose = new ArrayList<Integer>();
		// Replaces the shared selection lists with new empty ones, so selections from an earlier
		// visit do not carry over.
		Info.choose_driving_time = new ArrayList<String>();
		Info.choose_driving_time_id = new ArrayList<String>();
		Info.coach_choose_time_is_choose = new ArrayList<Integer>();
		gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tag is the ViewHolder stored on the cell, whose cb and ln are its checkbox
				// and layout.
				holder = (ChooseTimeAdpater.ViewHolder) view.getTag();
				// 已设置过的时间段不能再选
				boolean isSet = false;
				// getNub holds the positions of slots that were set before. A click on one of them
				// shows a toast and changes neither the checkbox nor the recorded selection.
				for (int i = 0; i < ChooseTimeAdpater.getNub().size(); i++) {
					if (ChooseTimeAdpater.getNub().get(i) == position) {
						System.out.println("1111");
						isSet = true;
						break;
					}
				}
				Log.i("ddd1", ChooseTimeAdpater.getIsSelected() + "");
				Log.i("ddd2", ChooseTimeAdpater.getNub() + "");
				if (isSet) {
					AlertUtils.showToast(SettingDrivingTimeActivity.this,
							"当前时间段已设置！");
				} else {
					// 改变CheckBox的状态
					holder.cb.toggle();
					// 将CheckBox的选中状况记录下来
					ChooseTimeAdpater.getIsSelected().put(position,
							holder.cb.isChecked());

					// 调整选定条目
					if (holder.cb.isChecked() == true) {
						// A checked slot appends its text and id. Unchecking removes by value,
						// which drops the first equal element; two slots with identical text would
						// both match the first one.
						Info.choose_driving_time.add(driving_time.get(position));
						Info.choose_driving_time_id
								.add(driving_time_id.get(position));
						// The background colour is the visible mark of a chosen slot, kept in step
						// with the checkbox.
						holder.ln
								.setBackgroundResource(R.color.gride_choose_color);
					} else {
						Info.choose_driving_time.remove(driving_time
								.get(position));
						Info.choose_driving_time_id.remove(driving_time_id
								.get(position));
						holder.ln
								.setBackgroundResource(R.drawable.select_text);
					}
					Log.i("www", Info.choose_driving_time + "");
				}
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one slot must be chosen; the next screen reads the choice from Info
				// rather than from the intent.
				if (Info.choose_driving_time.size() > 0) {
					Intent intentNext = new Intent(
							SettingDrivingTimeActivity.this,
							ChooseLessonActivity.class);
					startActivity(intentNext);
				} else {
					AlertUtils.showToast(SettingDrivingTimeActivity.this,
							"请选择上车时间！");
				}
			}
		});
		relative_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back empties both the slot text and id lists, so nothing chosen here
				// survives the back press.
				Info.choose_driving_time.clear();
				Info.choose_driving_time_id.clear();
				onBackPressed();
			}
		});
	}

	private void getTime() {
		callBack = new RequestCallBack(this, "GET_COACH_DAILYSCHEDULE",
				GetDrivingTimeListModel.class);
		requestArgs = new HashMap<String, Object>();
		requestArgs.put("coachId", Info.userID);
		requestArgs.put("currentTimeStamp", ChangeDate
				.getTime(Info.coach_choose_time));
		MainClient.postData(this, requestArgs, callBack);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		// Only the daily-schedule reply is handled, and its model is cast to a list of
		// GetDrivingModel.
		if (apicode == "GET_COACH_DAILYSCHEDULE") {

			ArrayList<GetDrivingModel> getDrivingModels = (ArrayList<GetDrivingModel>) response.model;
			int size = getDrivingModels.size();
			for (int i = 0; i < size; i++) {
				driving_time.add(getDrivingModels.get(i).DurationText);
				driving_time_id.add(getDrivingModels.get(i).SysDailyScheduleId);
				// The IsSelected flags go into an Info list at the same index as the text, and
				// that list is what the adapter receives.
				Info.coach_choose_time_is_choose.add(getDrivingModels.get(i).IsSelected);

			}
			Log.i("fff",driving_time_is_choose+"");
			adpater = new ChooseTimeAdpater(this, driving_time,Info.coach_choose_time_is_choose);
			gride.setAdapter(adpater);
		}

	}
}
