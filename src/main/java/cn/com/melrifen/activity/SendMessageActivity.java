/*
 * Lets the user type a text message to the person named in Info.send_people and post it to the
 * server as a SEND_MESSAGE request. Each non-empty message is also appended to a local list and
 * shown in the chat ListView. The list only holds what was sent while this screen was open. The
 * sender and receiver ids come from the shared Info statics.
 */
package cn.com.melrifen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.ChatAdpater;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relative_back;
	private TextView chat_title;
	private RequestCallBack callBack;
	private EditText dt_send_message;
	private Button btn_send;
	HashMap<String, Object> map;
	/**
	 * Texts sent from this screen, in send order; init creates it empty, so earlier messages never
	 * appear here.
	 */
	private ArrayList<String> chat_content;
	private ListView lv_chating;
	private ChatAdpater adpater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		init();
	}

	/**
	 * Must run after setContentView in onCreate, because every findViewById here depends on the
	 * inflated layout.
	 */
	private void init() {
		chat_content = new ArrayList<String>();
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_15);
		chat_title = (TextView) findViewById(R.id.chat_title);
		chat_title.setText(Info.send_people);
		dt_send_message = (EditText) findViewById(R.id.dt_send_message);
		btn_send = (Button) findViewById(R.id.btn_send);
		lv_chating = (ListView) findViewById(R.id.lv_chating);
		relative_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Reads the EditText at call time, so it must run before onClick clears the field. The three
	 * type codes are fixed values sent as they stand.
	 */
	private void sendMessage() {
		callBack = new RequestCallBack(this, "SEND_MESSAGE", Object.class);
		map = new HashMap<String, Object>();
		map.put("MessageReceiveType", 2);
		map.put("MessageSendType", 1);
		map.put("MessageType", 1);
		map.put("MessageContent", dt_send_message.getText().toString());
		map.put("MessageReceiveId", Info.send_people_id);
		map.put("MessageSendId", Info.userID);
		MainClient.postData(this, map, callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_15:
			onBackPressed();
			break;
		case R.id.btn_send:
			Log.i("vvvv", "=" + dt_send_message.getText().toString());
			// Only an empty string is refused, with a toast; text made only of spaces still passes
			// this check.
			if (dt_send_message.getText().toString().length() > 0) {
				// The message is added to the list right after posting, without waiting for the
				// reply, so it shows whatever the server answers.
				sendMessage();
				chat_content.add(dt_send_message.getText().toString());
				// A new adapter is built over the same list on each send. setSelection(size - 1)
				// scrolls to the newest entry, e.g. position 2 after the third message.
				adpater = new ChatAdpater(this, chat_content);
				lv_chating.setAdapter(adpater);
				lv_chating.setSelection(chat_content.size() - 1);
				dt_send_message.setText(null);
			} else {
				AlertUtils.showToast(this, "消息不能为空！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only delegates to BaseActivity; a SEND_MESSAGE reply gets no extra handling here.
	 */
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
	}

}
