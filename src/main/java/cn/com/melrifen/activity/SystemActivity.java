/*
 * Lists the platform messages of the chosen type for the current user. init resets five parallel
 * static lists on Info and wires the views, then getData posts a GET_NOTICE request for the first
 * page of ten. onSuccess, called with that reply, appends each message's fields to the lists in
 * the same order, so one index names one message, and binds them to a SystemMessageAdapter.
 * Tapping a row copies that index's URL, content and ID into Info's detail fields, then opens
 * SysMessageDetailAtivity and finishes this screen.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.SystemMessageAdapter;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.SytemMessageListModel;
import cn.com.melrifen.model.SytemMessageModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.ChangeDate;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemActivity extends BaseActivity implements View.OnClickListener {

	private TextView chat_title_system;

	private ListView lv_system;

	private SystemMessageAdapter adapter;

	private HashMap<String, Object> map;

	private RequestCallBack callBack;

	private RelativeLayout relative_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system);
		init();
		getData();
	}

	private void init() {
		// 初始化所有用来传值的数据
		Info.sys_message_url = new ArrayList<String>();
		// The lists are fresh on each creation, so coming back from the detail screen, which
		// starts this activity anew, does not append a second copy of the rows.
		Info.sys_message_time = new ArrayList<String>();
		Info.sys_message_isread = new ArrayList<String>();
		Info.sys_message_content = new ArrayList<String>();
		Info.sys_message_msgID = new ArrayList<String>();

		chat_title_system = (TextView) findViewById(R.id.chat_title_system);
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_24);
		lv_system = (ListView) findViewById(R.id.lv_system);
		relative_back.setOnClickListener(this);
		chat_title_system.setText(Info.choose_message_arr_send_name);

		lv_system.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes all five lists alike because onSuccess appends to them
				// together, and the adapter's row count is the content list's size, so any row
				// position is in range.
				Info.sys_detail_url = Info.sys_message_url.get(position);
				Info.sys_detail_content = Info.sys_message_content.get(position);
				Info.sys_detail_msgID = Info.sys_message_msgID.get(position);
				Intent intent = new Intent(SystemActivity.this,
						SysMessageDetailAtivity.class);
				startActivity(intent);
				// Because this screen finishes here, the detail screen's back button must start it
				// again, which reloads the list from the server.
				finish();
			}
		});

	}

	// 获取平台消息列表数据
	private void getData() {
		callBack = new RequestCallBack<SytemMessageListModel>(this,
				"GET_NOTICE", SytemMessageListModel.class);
		map = new HashMap<String, Object>();

		map.put("msgReceiveID", Info.userID);
		map.put("type", Info.message_type_choose);

		// Integer.parseInt throws NumberFormatException unless message_type_choose is a decimal
		// integer string, so that value must be numeric even though the map sends it unparsed.
		Log.i("zzz", "" + Integer.parseInt(Info.message_type_choose));

		// Only page 1 with at most 10 items is requested; no later page is fetched in this class.
		map.put("pageNo", 1);
		map.put("pageSize", 10);

		MainClient.postData(this, map, callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_24:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs for every reply handled by this screen; only the GET_NOTICE branch is handled, and
	 * there the model is cast to a list of SytemMessageModel.
	 */
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);

		// 获取平台消息列表
		if (apicode == "GET_NOTICE") {
			ArrayList<SytemMessageModel> sytemMessageModels = (ArrayList<SytemMessageModel>) response.model;
			// A null model leaves the lists empty, but the adapter is still set below, so the list
			// shows no rows.
			if (sytemMessageModels != null) {
				int size = sytemMessageModels.size();
				for (int i = 0; i < size; i++) {

					Info.sys_message_url.add(sytemMessageModels.get(i).msgSendUrl);
					// The receive time goes through ChangeDate.getStrTime before storage, so the
					// adapter gets ready-to-show text.
					Info.sys_message_time.add(ChangeDate
							.getStrTime(sytemMessageModels.get(i).msgReceiveTime));
					Info.sys_message_isread
							.add(sytemMessageModels.get(i).isRead);
					Info.sys_message_content
							.add(sytemMessageModels.get(i).content);
					Info.sys_message_msgID.add(sytemMessageModels.get(i).msgID);
				}
			}

			// The adapter holds these same list objects, and the isread list is passed as its
			// read-flag list, deciding each row's marker.
			adapter = new SystemMessageAdapter(
					SystemActivity.this,
					Info.sys_message_url,
					Info.sys_message_content,
					Info.sys_message_time,
					Info.sys_message_isread);
			lv_system.setAdapter(adapter);

		}

	}
}
