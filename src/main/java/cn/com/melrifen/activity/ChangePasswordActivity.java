/*
 * Changes the logged-in user's password. Tapping submit checks that the new password and its
 * confirmation match, then updateInfo sends the user id with the old and new passwords passed
 * through Utils.MD5. A success with a non-null model opens LoginActivity, calls
 * ActivityManage.clear and finishes this screen.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activityManage.ActivityManage;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.Utils;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText ed_old_password;
	private EditText ed_new_password;
	private EditText ensure_new_password;
	private TextView text_tijiao;
	private RelativeLayout relative_back_23;
	private HashMap<String, Object> map;
	private RequestCallBack callBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chang_password);
		init();
	}

	private void init() {
		ed_old_password = (EditText) findViewById(R.id.old_password);
		ed_new_password = (EditText) findViewById(R.id.new_password);
		ensure_new_password = (EditText) findViewById(R.id.ensure_new_password);
		text_tijiao = (TextView) findViewById(R.id.text_tijiao);
		relative_back_23 = (RelativeLayout) findViewById(R.id.relative_back_23);
		text_tijiao.setOnClickListener(this);
		relative_back_23.setOnClickListener(this);
	}

	private void updateInfo() {
		callBack = new RequestCallBack<Object>(this, "CHANGE_PASSWORD",
				Object.class);
		map = new HashMap<String, Object>();
		map.put("loginuserId", Info.userID);
		// Only the Utils.MD5 results are sent; the confirmation field is used only for the match
		// check in onClick.
		map.put("oldPasswordMd5", Utils.MD5(ed_old_password.getText()
				.toString()));
		map.put("newPasswordMd5", Utils.MD5(ed_new_password.getText()
				.toString()));
		MainClient.postData(this, map, callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_23:
			onBackPressed();
			break;
		case R.id.text_tijiao:
			// Exact string comparison: two empty fields count as matching, so an empty new
			// password is submitted. The old password is not checked here.
			if (ed_new_password.getText().toString()
					.equals(ensure_new_password.getText().toString())) {
				updateInfo();
			} else {
				AlertUtils.showToast(this, "两次输入的密码不一致！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "CHANGE_PASSWORD") {
			// A success whose model is null does nothing beyond closing the progress dialog in
			// super.onSuccess.
			if (response.model != null) {
				Intent intent = new Intent(ChangePasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// LoginActivity is started before ActivityManage.clear runs, and this screen is
				// finished after that.
				ActivityManage.clear();
				finish();
			}
		}
	}
}
