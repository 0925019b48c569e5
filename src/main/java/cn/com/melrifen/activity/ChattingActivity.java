/*
 * Runs a chat with one contact picked elsewhere; the contact's id, name and head image come from
 * static fields in Info. initViews builds the list and adapter, fetches the conversation once and
 * marks the chosen message read. onCreate then starts a runnable that refetches every 2000 ms
 * until onDestroy removes it. Each GET_CHATINFO answer rebuilds the shared infos list, so a line
 * typed here is shown at once and then replaced by the server's copy on the next poll. The
 * header's pull gesture restarts the polling delay through mHandler.
 */
package cn.com.melrifen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.ChatLVAdapter;
import cn.com.melrifen.data.ChatInfo;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.StudentListModel;
import cn.com.melrifen.model.StudentModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.view.DropdownListView;
import cn.com.melrifen.view.MyEditText;
import cn.com.melrifen.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跟教练或学员聊天界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ChattingActivity extends BaseActivity implements View.OnClickListener,
		DropdownListView.OnRefreshListenerHeader {
	private MyEditText input;
	private Button send;
	private ListView mListView;
	private ChatLVAdapter mLvAdapter;
	private SimpleDateFormat sd;
	private ViewPager mViewPager;
	private LinearLayout mDotsLayout;
	private ImageView image_face;
	private TextView header;
	// 表情布局
	private LinearLayout chat_face_container;
	/**
	 * Each request builds a new callback and argument map and stores them here, replacing the
	 * previous ones.
	 */
	private RequestCallBack callBack_update;
	HashMap<String, Object> map_update;
	private RequestCallBack callBack_getMessage;
	private HashMap<String, Object> map_getMessage;
	private RequestCallBack callBack_change;
	HashMap<String, Object> map_change;
	/**
	 * Head image paths handed to ChatLVAdapter: own image first, then the contact's, or own image
	 * twice when the contact has none.
	 */
	private List<String> list_head = new ArrayList<String>();
	private List<String> staticFacesList;

	/*
	 * 定义每页显示的表情数量
	 */
	private int columns = 6;
	private int rows = 4;
	private List<View> views = new ArrayList<View>();
	/**
	 * Messages shown by the adapter. onSuccess clears and refills it, and a send appends one line
	 * locally.
	 */
	private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
	ArrayList<String> other_content = new ArrayList<String>();// 学员的内容
	ArrayList<String> other_url_head = new ArrayList<String>();// 学员的链接
	ArrayList<String> other_url_time = new ArrayList<String>();// 学员发送时间
	ArrayList<Integer> message_flag = new ArrayList<Integer>();// 学员标记哪一个是自己哪一个是学员发的
	String myWord = null;
	private String reply = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		initViews();
		// Removing first leaves at most one pending copy of the runnable before the first 2000 ms
		// poll is scheduled.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 2000);
	}

	/**
	 * 改然信息的状态为已读，刷新
	 */
	private void changeMessageState() {
		callBack_change = new RequestCallBack<Object>(this,
				"UPDATE_MESSAGESTATE", Object.class);
		map_change = new HashMap<String, Object>();
		map_change.put("msgID", Info.choose_message_arr_bianhao);
		// Used once: a chat opened from elsewhere has no message of its own to mark read.
		Info.choose_message_arr_bianhao = null;
		MainClient.postData(this, map_change, callBack_change);
	}

	/**
	 * 间隔刷新聊天记录
	 */
	private Handler handler = new Handler();

	/**
	 * Polls the conversation, then reposts itself, so it runs about every 2000 ms until onDestroy
	 * removes it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getChongStudentMessage();
			handler.postDelayed(this, 2000);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the self-reposting runnable would keep polling after the screen is
		// destroyed.
		handler.removeCallbacks(runnable);
	}

	/**
	 * 刷新聊天界面集合，and刷新页面
	 */
	private void getChongStudentMessage() {

		// Clears the parallel lists before the request; onSuccess refills them from the answer.
		cleanData();

		callBack_getMessage = new RequestCallBack<StudentListModel>(this,
				"GET_CHATINFO", StudentListModel.class);
		map_getMessage = new HashMap<String, Object>();
		map_getMessage.put("msgSendID", Info.choose_message_arr_send_id);
		map_getMessage.put("msgReceiveID", Info.userID);
		map_getMessage.put("type", 1);
		map_getMessage.put("time", 0);
		MainClient.postData(this, map_getMessage, callBack_getMessage, false);
		// Info.get_message_time is cleared on every poll, so it holds only what onSuccess has
		// added since the last poll.
		Info.get_message_time.clear();

	}

	// 发送消息到学员端
	private void sendMessage() {

		callBack_update = new RequestCallBack<Object>(this, "SEND_CHAT_MESSAGE",
				Object.class);
		map_update = new HashMap<String, Object>();
		map_update.put("MessageReceiveType", 2);
		map_update.put("MessageSendType", 1);
		map_update.put("MessageType", 1);
		// Sends the text that onClick captured in myWord, not the current field, which onClick has
		// already emptied.
		map_update.put("MessageContent", myWord);
		map_update.put("MessageReceiveId", Info.choose_message_arr_send_id);
		map_update.put("MessageSendId", Info.userID);
		MainClient.postData(this, map_update, callBack_update);
	}

	/**
	 * Sends the same request as the polling path but leaves Info.get_message_time as it is;
	 * initViews uses it for the first load.
	 */
	private void getStudentMessage() {
		cleanData();
		callBack_getMessage = new RequestCallBack<StudentListModel>(this,
				"GET_CHATINFO", StudentListModel.class);
		map_getMessage = new HashMap<String, Object>();
		map_getMessage.put("msgSendID", Info.choose_message_arr_send_id);
		map_getMessage.put("msgReceiveID", Info.userID);
		map_getMessage.put("type", 1);
		map_getMessage.put("time", 0);
		MainClient.postData(this, map_getMessage, callBack_getMessage, false);

	}

	private void cleanData() {
		other_content.clear();
		other_url_head.clear();
		message_flag.clear();
		other_url_time.clear();
	}

	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		// 将本人和被聊者信息加入集合里面
		list_head.clear();
		// A fresh list is installed before any fetch, because the polling path clears it and
		// onSuccess appends to it.
		Info.get_message_time = new ArrayList<String>();
		mListView = (ListView) findViewById(R.id.message_chat_listview);
		final RefreshLayout myRefreshListView = (RefreshLayout) findViewById(R.id.refe1);
		// Pulling only stops the spinner after 1500 ms; it does not fetch anything.
		myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				myRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {

						myRefreshListView.setRefreshing(false);
					}

				}, 1500);

			}

		});

		sd = new SimpleDateFormat("MM-dd HH:mm");
		if (Info.choose_message_arr_send_head_url == null) {
			list_head.add(Info.img_head_path);
			list_head.add(Info.img_head_path);
		} else {
			list_head.add(Info.img_head_path);
			list_head.add(Info.choose_message_arr_send_head_url);

		}
		mLvAdapter = new ChatLVAdapter(this, infos, list_head);
		mListView.setAdapter(mLvAdapter);

		image_face = (ImageView) findViewById(R.id.image_face);
		header = (TextView) findViewById(R.id.header_01);
		header.setText(Info.choose_message_arr_send_name);

		chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
		mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

		input = (MyEditText) findViewById(R.id.input_sms);
		input.setOnClickListener(this);
		send = (Button) findViewById(R.id.send_sms);

		image_face.setOnClickListener(this);
		send.setOnClickListener(this);

		// The first fetch and the mark-as-read request both go out before onCreate schedules
		// polling, so the first poll comes about 2000 ms later.
		getStudentMessage();
		changeMessageState();

		// Returning false leaves every touch to the list's normal scrolling and clicks.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_sms:
			if (chat_face_container.getVisibility() == View.VISIBLE) {
				chat_face_container.setVisibility(View.GONE);
			}
			break;
		case R.id.send_sms:
			// Empty text is ignored. Otherwise the line is shown at once as an own message, the
			// list scrolls to it and the field is cleared, and only then is the message posted.
			myWord = input.getText().toString();
			if (!TextUtils.isEmpty(myWord)) {
				infos.add(getChatInfoTo(myWord));
				mLvAdapter.setList(infos);
				mLvAdapter.notifyDataSetChanged();
				mListView.setSelection(infos.size() - 1);
				input.setText("");
				sendMessage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tells whether the text before cursor ends with a face token shaped like the 29-character
	 * sample st, for example ending in #[face/png/f_static_012.png]#. Shorter prefixes return
	 * false. cursor must not exceed the text length, or substring throws.
	 */
	private boolean isDeletePng(int cursor) {
		String st = "#[face/png/f_static_000.png]#";
		String content = input.getText().toString().substring(0, cursor);
		if (content.length() >= st.length()) {
			String checkStr = content.substring(content.length() - st.length(),
					content.length());

			String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";

			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(checkStr);
			return m.matches();

		}
		return false;
	}

	private ChatInfo getChatInfoTo(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;
		// Stamps the device's current time in MM-dd HH:mm, not a time taken from the server.
		info.time = sd.format(new Date());
		return info;
	}

	private ChatInfo getChatInfoFrom(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 0;
		info.time = sd.format(new Date());
		return info;
	}

	// 下拉刷新后重新开始定时拉取聊天记录
	private Handler mHandler = new Handler() {

		// Message 0 removes any pending poll and restarts polling with a fresh 2000 ms delay.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 2000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Waits 1000 ms on a background thread, then hands message 0 to mHandler. mHandler handles
		// it on the thread that created it, so the runnable is rescheduled on that thread.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
					Message msg = mHandler.obtainMessage(0);
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "GET_CHATINFO") {
			// Each answer replaces the lines shown, so answers that overlap show them once.
			infos.clear();
			mLvAdapter.notifyDataSetChanged();
			@SuppressWarnings("unchecked")
			ArrayList<StudentModel> studentModels = (ArrayList<StudentModel>) response.model;
			if (studentModels != null) {
				for (int i = 0; i < studentModels.size(); i++) {

					other_content.add(studentModels.get(i).content);
					other_url_head.add(studentModels.get(i).msgSendUrl);
					message_flag.add(studentModels.get(i).messageSendType);
					Info.get_message_time
							.add(studentModels.get(i).msgReceiveTime);
					// messageSendType 1 is drawn like a line typed here (fromOrTo 1); any other
					// value is drawn as the contact's (fromOrTo 0).
					if (studentModels.get(i).messageSendType == 1) {
						infos.add(getChatInfoTo(studentModels.get(i).content));
					} else {
						infos.add(getChatInfoFrom(studentModels.get(i).content));
					}
					// The adapter is reset and the list is scrolled to the end after every row, so
					// the view ends on the newest message.
					mLvAdapter.setList(infos);
					mLvAdapter.notifyDataSetChanged();
					mListView.setSelection(infos.size() - 1);

				}

			}

		}
	}
}
