/*
 * Shows one system message chosen on the list screen, reading its head image and text from static
 * fields on Info that the list screen filled before starting it. On creation it binds the views,
 * then posts the message ID under the UPDATE_MESSAGESTATE code so the server can record the
 * message as read. The back area returns to SystemActivity by starting it again and finishing this
 * screen, because the list screen finished itself when it opened this one.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class SysMessageDetailAtivity extends BaseActivity {

	private HashMap<String, Object> map;

	private RelativeLayout relative_back;
	private ImageView sys_detail_head;
	private TextView tx_detail;

	private RequestCallBack callBack;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_message_detail);
		init();
		changeState();

	}

	private void init() {
		// The shared loader is initialised here, before displayImage runs further down in this
		// method.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		sys_detail_head = (ImageView) findViewById(R.id.sys_detail_head);
		tx_detail = (TextView) findViewById(R.id.tx_detail);
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_26);
		relative_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SysMessageDetailAtivity.this,
						SystemActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// A null sys_detail_url shows the bundled pic_head drawable; otherwise the loader fetches
		// the image at choose_message_arr_send_head_url into the head view.
		if (Info.sys_detail_url == null) {
			sys_detail_head.setImageResource(R.drawable.pic_head);
		} else {
			imageLoader.displayImage(Info.choose_message_arr_send_head_url,
					sys_detail_head);
		}

		tx_detail.setText(Info.sys_detail_content);
	}

	// 将已读的消息状态提交
	private void changeState() {
		// This screen defines no onSuccess of its own, so the reply is not parsed here.
		callBack = new RequestCallBack<Object>(this, "UPDATE_MESSAGESTATE",
				Object.class);
		map = new HashMap<String, Object>();
		// msgID is the one copied from the tapped row in SystemActivity; if this screen opens
		// without that step, the map holds a null value.
		map.put("msgID", Info.sys_detail_msgID);
		MainClient.postData(this, map, callBack);
	}
}
