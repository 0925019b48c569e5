/*
 * Registers a new coach with a phone number and password after a server-sent verification code.
 * Tapping the code text with a valid mobile number requests a code and starts a countdown on that
 * text; onSuccess stores the returned captchaCode. The register button compares the typed code
 * with it locally, checks the password, then posts the phone number and MD5 password. A successful
 * registration stores the approval state and coach id in Info and asks whether to continue to
 * identification or go to login.
 */
package cn.com.melrifen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.com.DTLog;
import cn.com.melrifen.com.TextHelper;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.FastResignModel;
import cn.com.melrifen.model.GetCaptModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.CountDownButtonHelper;
import cn.com.melrifen.util.Utils;

import java.util.HashMap;

public class ResignActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relative_back;
	private TextView tx_sign;
	private EditText ed_phone;
	private EditText ed_yanzhen;
	private EditText ed_password;
	private Button btn_resign;
	private TextView text_tiaoli;
	private ImageView img_eye;
	/**
	 * Starts odd, meaning the password is hidden; each eye tap adds one, and an even value shows
	 * the password.
	 */
	private int eye_flag = 1;
	/**
	 * Null until a code response with a model arrives; until then the typed code never equals it,
	 * so registering shows the code error toast.
	 */
	private String captchaCode;
	RequestCallBack callback;
	HashMap<String, Object> requestArgs;
	ColorStateList csl;
	Resources resource;
	ColorStateList csl_yanzhen;
	RequestCallBack callback_fast_resign;
	HashMap<String, Object> requestArgs_fast_resign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resign);
		init();
		setColor();
	}

	/**
	 * 快速注册
	 */
	private void fastResign() {
		// The "COACH_REGISTER_SIMPLEMODE" code here is the one onSuccess checks before reading the
		// registration result.
		callback_fast_resign = new RequestCallBack<FastResignModel>(this,
				"COACH_REGISTER_SIMPLEMODE", FastResignModel.class);
		requestArgs_fast_resign = new HashMap<String, Object>();
		requestArgs_fast_resign.put("mobileNo", ed_phone.getText().toString());
		// The password is sent as its MD5 hash from Utils.MD5, not as typed text.
		requestArgs_fast_resign.put("md5Password",
				Utils.MD5(ed_password.getText().toString()));
		MainClient.postData(this, requestArgs_fast_resign,
				callback_fast_resign);
	}

	private void init() {
		// 加载颜色
		resource = getBaseContext().getResources();
		// One black color is applied to all three input fields.
		csl = resource.getColorStateList(R.color.black_color);
		// 获取控件
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_02);
		tx_sign = (TextView) findViewById(R.id.text_yanzhen);
		text_tiaoli = (TextView) findViewById(R.id.text_xieyi);
		ed_phone = (EditText) findViewById(R.id.et_phone);
		ed_phone.setTextColor(csl);
		ed_yanzhen = (EditText) findViewById(R.id.et_yanzhen);
		ed_yanzhen.setTextColor(csl);
		ed_password = (EditText) findViewById(R.id.password);
		ed_password.setTextColor(csl);
		btn_resign = (Button) findViewById(R.id.btn_resign);
		img_eye = (ImageView) findViewById(R.id.img_eye);
		relative_back.setOnClickListener(this);
		tx_sign.setOnClickListener(this);
		btn_resign.setOnClickListener(this);
		img_eye.setOnClickListener(this);
		text_tiaoli.setOnClickListener(this);
	}

	private void setColor() {
		// Any focus change on the phone field, gained or lost, turns the code text blue.
		ed_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				csl_yanzhen = resource.getColorStateList(R.color.blue_color);
				tx_sign.setTextColor(csl_yanzhen);
			}
		});
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		// BaseActivity's own handling runs before the api code checks below.
		super.onSuccess(response, apicode);
		// The success toast shows even when the model is null; captchaCode is only updated when a
		// model is present.
		if (apicode.equals("GET_CAPTCHAPORT")) {
			GetCaptModel getCaptModel = (GetCaptModel) response.model;
			DTLog.showMessageShort(this, "获取验证码成功");
			if (getCaptModel != null) {
				captchaCode = getCaptModel.captchaCode;
			}
		}
		// With a non-null model, the approval state and coach id are stored in Info before the
		// follow-up dialog opens.
		if (apicode == "COACH_REGISTER_SIMPLEMODE") {
			if (response.model != null) {
				FastResignModel fastResignModel = (FastResignModel) response.model;
				Info.userState = fastResignModel.approveState;
				Info.userID = fastResignModel.coachId;
				tishi();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_eye:
			eye_flag++;
			Log.i("flag", eye_flag + "");
			// Example: the first tap makes eye_flag 2, so the password shows; the next makes it 3
			// and hides it again.
			if (eye_flag % 2 == 0) {
				img_eye.setImageResource(R.drawable.resign_eye);
				ed_password
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			} else {
				img_eye.setImageResource(R.drawable.resign_eye_nomal);
				ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
			}
			break;
		case R.id.btn_resign:
			// Checks run in order: empty password, code mismatch, then a length under 6, e.g.
			// "abc" with the right code fails only on length; only when all pass is the request
			// sent.
			if (TextUtils.isEmpty(ed_password.getText().toString())) {
				AlertUtils.showToast(this, "请输入密码！");
			} else {
				if (!ed_yanzhen.getText().toString().equals(captchaCode)) {
					AlertUtils.showToast(this, "验证码错误！");
				} else {
					if (ed_password.length() < 6) {
						AlertUtils.showToast(this, "请输入6-16位字符密码！");
					} else {
						fastResign();
					}
				}

			}
			break;
		case R.id.relative_back_02:
			onBackPressed();
			break;
		case R.id.text_yanzhen:
			// The code request and the countdown start together only for a number TextHelper
			// accepts; the countdown does not wait for the server's reply.
			if (TextHelper.isMobileNumber(ed_phone.getText().toString())) {
				// 获取验证码
				callback = new RequestCallBack<GetCaptModel>(this,
						"GET_CAPTCHAPORT", GetCaptModel.class);
				requestArgs = new java.util.HashMap<String, Object>();
				requestArgs.put("cellPhoneNo", ed_phone.getText().toString());
				requestArgs.put("source", 1);
				MainClient.postData(this, requestArgs, callback);
				CountDownButtonHelper helper = new CountDownButtonHelper(
						tx_sign, "获取验证码", this, 60, 1);
				helper.start();
			} else {
				AlertUtils.showToast(this, "您输入的手机号不正确,请重新输入");

			}
			break;
		case R.id.text_xieyi:
			Intent intent = new Intent(this, XieyiActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void tishi() {
		AlertDialog.Builder erroBuilder = new AlertDialog.Builder(this);
		erroBuilder.setMessage("注册成功，请继续完善信息 ?");
		erroBuilder.setTitle("提示:");
		erroBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The phone number and MD5 password are kept in Info before moving on to
						// identification.
						Info.user = ed_phone.getText().toString();
						Info.password = Utils.MD5(ed_password.getText().toString());
						Intent intent = new Intent(ResignActivity.this,
								IdentificationActivity.class);
						startActivity(intent);
						ResignActivity.this.finish();
					}
				});
		erroBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining sends the user to login and closes this screen.
						Intent intent = new Intent(ResignActivity.this,
								LoginActivity.class);
						startActivity(intent);
						ResignActivity.this.finish();
						dialog.cancel();
					}
				});
		erroBuilder.show();
	}

}
