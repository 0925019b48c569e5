/*
 * Hosts a four-tab bottom bar (sign-in time, students, messages, center) that swaps fragments in
 * one container, and keeps polling the server for the user's received messages. onCreate locks
 * portrait, registers with ActivityManage, wires the views, opens tab 0, requests messages once,
 * and asks users in state 3 to complete identification. initViews starts a Handler loop that
 * re-requests messages every 2 seconds until onDestroy removes it. Each successful response
 * replaces the parallel message lists held in static Info fields, toggles the unread marker and
 * refreshes the message fragment if it exists. Back must be pressed twice within 2 seconds to
 * exit.
 */
package cn.com.melrifen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activityManage.ActivityManage;
import cn.com.melrifen.adpater.MessageAdapter;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.fragment.FragmentCenter;
import cn.com.melrifen.fragment.FragmentMessage;
import cn.com.melrifen.fragment.FragmentStudent;
import cn.com.melrifen.fragment.FragmentTime;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.RecieverMessageListmodel;
import cn.com.melrifen.model.RecieverMessagemodel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.network.RequestListener;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.ChangeDate;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

/**
 * Passed as the listener to each RequestCallBack it builds, so server results are handled in
 * onSuccess, told apart by the api code string.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		RequestListener {
	// 签到时间布局
	private RelativeLayout time_layout;
	// 学员布局
	private RelativeLayout student_layout;
	// 消息布局
	private RelativeLayout message_layout;
	// 中心布局
	private RelativeLayout center_layout;
	// 签到时间图标
	private ImageView time_image;
	// 签到消息小图标
	private ImageView message_tishi;
	// 学员图标
	private ImageView student_image;
	// 消息图标
	private ImageView message_image;
	// 中心图标
	private ImageView center_image;
	// 签到时间名字
	private TextView time_text;
	// 学员名字
	private TextView student_text;
	// 消息名字
	private TextView message_text;
	// 中心名字
	private TextView center_text;
	// 上次按返回键的时间
	private long firstTime = 0;
	// 颜色集合
	ColorStateList csl;
	/**
	 * Unselected label color, applied to every tab by clearChoice; csl holds the selected color
	 * that setChoiceItem applies to one tab.
	 */
	ColorStateList csl_normal;
	/**
	 * Assigned in onCreate before setChoiceItem(0), which begins its transactions on it.
	 */
	FragmentManager fManager;
	// 签到时间
	FragmentTime fg_time;
	// 学员
	FragmentStudent fg_student;
	// 消息
	FragmentMessage fg_message;
	// 中心
	FragmentCenter fg_center;
	// 颜色
	Resources resources;
	/**
	 * Rebuilt on every getMessage call, so each poll uses a fresh callback and argument map.
	 */
	private RequestCallBack callBack;
	private HashMap<String, Object> map;
	private MessageAdapter adapter;
	/**
	 * Created while the activity is constructed on the main thread, so the polling runnable runs
	 * there and may update views directly.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 不随手机方向改变
		setContentView(R.layout.activity_main);
		// Must be set before setChoiceItem is first called below.
		fManager = getSupportFragmentManager();
		// Adds this activity to ActivityManage, which PersonInfoActivity's logout clears.
		ActivityManage.add(this);
		initViews();
		// All fragment fields are still null here, so this adds FragmentTime rather than showing
		// it.
		setChoiceItem(0);
		// Immediate first request; the loop scheduled in initViews makes its first request only
		// after 2 seconds.
		getMessage();
		judgeIsIdentity();
	}

	/**
	 * 获取 消息数据
	 */
	private void getMessage() {
		// The "GET_MESSAGEINFO" code here is the one onSuccess checks before parsing the message
		// list.
		callBack = new RequestCallBack<RecieverMessageListmodel>(this,
				"GET_MESSAGEINFO", RecieverMessageListmodel.class);
		map = new HashMap<String, Object>();
		// Asks for messages addressed to the current user; msgReceiveType is sent as the fixed
		// value 1.
		map.put("msgReceiveId", Info.userID);
		map.put("msgReceiveType", 1);
		MainClient.postData(this, map, callBack);
	}

	private void initViews() {
		// Removing before posting keeps a single pending run of the runnable in the queue.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 2000);
		// The nine lists are created empty here so clearData and onSuccess can call clear and add
		// on them; they are parallel, and the same index in each describes one message.
		Info.message_arr_content = new ArrayList<String>();
		Info.message_arr_url = new ArrayList<String>();
		Info.message_arr_send_id = new ArrayList<String>();
		Info.message_arr_send_name = new ArrayList<String>();
		Info.message_arr_send_time = new ArrayList<String>();
		Info.message_arr_bianhao = new ArrayList<String>();
		Info.message_head = new ArrayList<String>();
		Info.message_type = new ArrayList<String>();
		Info.message_arr_total = new ArrayList<String>();
		time_layout = (RelativeLayout) findViewById(R.id.time_layout);
		student_layout = (RelativeLayout) findViewById(R.id.student_layout);
		message_layout = (RelativeLayout) findViewById(R.id.message_layout);
		center_layout = (RelativeLayout) findViewById(R.id.center_layout);
		time_image = (ImageView) findViewById(R.id.time_image);
		message_tishi = (ImageView) findViewById(R.id.message_tishi);
		student_image = (ImageView) findViewById(R.id.student_image);
		message_image = (ImageView) findViewById(R.id.message_image);
		center_image = (ImageView) findViewById(R.id.center_image);
		time_text = (TextView) findViewById(R.id.time_text);
		student_text = (TextView) findViewById(R.id.student_text);
		message_text = (TextView) findViewById(R.id.message_text);
		center_text = (TextView) findViewById(R.id.center_text);
		time_layout.setOnClickListener(this);
		student_layout.setOnClickListener(this);
		message_layout.setOnClickListener(this);
		center_layout.setOnClickListener(this);
		// Both colors are loaded once; clearChoice and setChoiceItem reuse them on every tab
		// switch.
		Resources resource = getBaseContext().getResources();
		csl = resource.getColorStateList(R.color.yellow);
		csl_normal = resource.getColorStateList(R.color.gray_font);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab layout to its index: time 0, student 1, message 2, center 3.
		switch (v.getId()) {
		case R.id.time_layout:
			setChoiceItem(0);
			break;
		case R.id.student_layout:
			setChoiceItem(1);
			break;
		case R.id.message_layout:
			setChoiceItem(2);
			break;
		case R.id.center_layout:
			setChoiceItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches tabs in one transaction: resets all four tabs to their normal look, hides every
	 * existing fragment, highlights the chosen tab, then adds its fragment on the first selection
	 * or shows the existing one. For example, the first setChoiceItem(2) creates and adds
	 * FragmentMessage, and a later setChoiceItem(2) only shows it. An index outside 0-3 leaves all
	 * tabs unhighlighted and all fragments hidden.
	 */
	public void setChoiceItem(int index) {
		FragmentTransaction transaction = fManager.beginTransaction();
		// Resetting first means only the tab highlighted below keeps the selected color.
		clearChoice();
		// Hiding everything first leaves only the fragment added or shown below visible.
		hideFragments(transaction);
		switch (index) {
		case 0:
			time_image.setImageResource(R.drawable.ic_main_time_choose);
			time_text.setTextColor(csl);
			// Each fragment is created once and kept in its field, so later switches show the same
			// instance instead of adding another.
			if (fg_time == null) {
				fg_time = new FragmentTime();
				transaction.add(R.id.content, fg_time);
			} else {
				transaction.show(fg_time);
			}
			break;
		case 1:
			student_image.setImageResource(R.drawable.ic_main_student_choose);
			student_text.setTextColor(csl);
			if (fg_student == null) {
				fg_student = new FragmentStudent();
				transaction.add(R.id.content, fg_student);
			} else {
				transaction.show(fg_student);
			}
			break;
		case 2:
			message_image.setImageResource(R.drawable.ic_main_message_choose);
			message_text.setTextColor(csl);
			if (fg_message == null) {
				fg_message = new FragmentMessage();
				transaction.add(R.id.content, fg_message);
			} else {
				transaction.show(fg_message);
			}
			break;
		case 3:
			center_image.setImageResource(R.drawable.ic_main_center_choose);
			center_text.setTextColor(csl);
			if (fg_center == null) {
				fg_center = new FragmentCenter();
				transaction.add(R.id.content, fg_center);
			} else {
				transaction.show(fg_center);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Null checks skip fragments whose tab has not been opened yet.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fg_time != null) {
			transaction.hide(fg_time);
		}
		if (fg_student != null) {
			transaction.hide(fg_student);
		}
		if (fg_message != null) {
			transaction.hide(fg_message);
		}
		if (fg_center != null) {
			transaction.hide(fg_center);
		}
	}

	/**
	 * Restores all four tabs to normal icons and the csl_normal color; it reads the views and
	 * colors set in initViews, so it must not run before initViews.
	 */
	public void clearChoice() {
		time_image.setImageResource(R.drawable.ic_main_time);
		time_text.setTextColor(csl_normal);
		student_image.setImageResource(R.drawable.ic_main_student);
		student_text.setTextColor(csl_normal);
		message_image.setImageResource(R.drawable.ic_main_message);
		message_text.setTextColor(csl_normal);
		center_image.setImageResource(R.drawable.ic_main_center);
		center_text.setTextColor(csl_normal);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true for the first back press consumes the key so the activity is not closed.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// Example: with firstTime 0, a press at 10000 ms gives 10000 > 2000, so the toast
			// shows and firstTime becomes 10000; a press at 11500 gives 1500 and exits, while one
			// at 12500 gives 2500 and only shows the toast again.
			if (secondTime - firstTime > 2000) { // 如果提示的时间大于2s
				AlertUtils.showToast(this, "再按一次退出程序");
				firstTime = secondTime;// 更新firstTime
				flag = true;
			} else {
				// System.exit ends the whole process.
				System.exit(0);
				ActivityManage.clear();
			}
			break;
		default:
			// Any other key gets the default handling.
			flag = super.onKeyUp(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * 解析 底部数据
	 */
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		// Only the message-list response is handled here.
		if (apicode == "GET_MESSAGEINFO") {
			// Emptying the lists first makes each poll replace the previous result rather than
			// append to it.
			clearData();
			ArrayList<RecieverMessagemodel> recieverMessagemodels = (ArrayList<RecieverMessagemodel>) response.model;
			if (recieverMessagemodels != null) {
				for (int i = 0; i < recieverMessagemodels.size(); i++) {
					Info.message_arr_content
							.add(recieverMessagemodels.get(i).content);
					Info.message_arr_send_id
							.add(recieverMessagemodels.get(i).msgSendID);
					Info.message_arr_url
							.add(recieverMessagemodels.get(i).msgReceiveUrl);
					// The message time is converted to display text through ChangeDate.getStrTime
					// before it is stored.
					Info.message_arr_send_time.add(ChangeDate
							.getStrTime(recieverMessagemodels.get(i).msgTime));
					Info.message_arr_send_name
							.add(recieverMessagemodels.get(i).msgSendName);
					Info.message_arr_bianhao.add(recieverMessagemodels.get(i).msgID);
					Info.message_type.add(recieverMessagemodels.get(i).msgType);
					Info.message_arr_total
							.add(recieverMessagemodels.get(i).unreadCount);
					Info.message_head.add(recieverMessagemodels.get(i).msgSendUrl);
				}
				Log.i("adxc", "=" + Info.message_arr_bianhao);
				Log.i("qqqqq", "=" + Info.message_arr_url);
				// The unread marker shows whenever at least one message came back.
				if (Info.message_arr_content.size() > 0) {
					message_tishi.setVisibility(View.VISIBLE);
				} else {
					message_tishi.setVisibility(View.GONE);
				}
			} else {
				// A null model leaves the lists empty after clearData and hides the marker.
				message_tishi.setVisibility(View.GONE);
			}
			// fg_message stays null until the message tab is first opened; once it exists it is
			// refreshed after every poll.
			if (fg_message != null) {
				fg_message.refresh();
			}

		}
	}

	/**
	 * Each run requests messages and posts itself again 2 seconds later, so one post keeps the
	 * loop going.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getMessage();
			handler.postDelayed(this, 2000);// 两秒后继续刷新未读取消息
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending run ends the polling loop after the activity is destroyed.
		handler.removeCallbacks(runnable);
	}

	/**
	 * 防止 推送消息列表重复 初始化
	 */
	private void clearData() {
		Info.message_type.clear();
		Info.message_arr_content.clear();
		Info.message_arr_send_id.clear();
		Info.message_arr_url.clear();
		Info.message_arr_send_time.clear();
		Info.message_arr_send_name.clear();
		Info.message_arr_bianhao.clear();
		Info.message_head.clear();
		Info.message_arr_total.clear();
	}

	/**
	 * Failed or errored polls are ignored, so the lists and marker keep their last values until a
	 * later poll succeeds.
	 */
	@Override
	public void onFailure(BaseModel<Object> response, String apicode) {
	}

	@Override
	public void onError(RetrofitError error) {
	}

	private void judgeIsIdentity() {
		// Only userState 3 triggers the identification prompt.
		if (Info.userState == 3) {
			tishi();
		}
	}

	private void tishi() {
		AlertDialog.Builder erroBuilder = new AlertDialog.Builder(this);
		erroBuilder.setMessage("信息未认证，是否完善信息 ?");
		erroBuilder.setTitle("提示:");
		erroBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Sets Info.indenty_flag to 0 before IdentificationActivity is opened.
						Info.indenty_flag = 0;
						Intent intent = new Intent(MainActivity.this,
								IdentificationActivity.class);
						startActivity(intent);
					}
				});
		erroBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only dismisses the dialog and leaves the user on the main
						// screen.
						dialog.cancel();
					}
				});
		erroBuilder.show();
	}

}
