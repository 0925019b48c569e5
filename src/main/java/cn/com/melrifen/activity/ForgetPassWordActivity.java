/*
 * First step of password recovery: checks a phone number and requests an SMS captcha for it. It
 * then compares the typed code with the code the server returned and looks up the coach by phone.
 * Getting a code posts "GET_CAPTCHAPORT" and starts a countdown on the link, and the reply stores
 * captchaCode. The submit button calls next only when the typed code equals captchaCode. The
 * "GET_COACH_NO" reply saves the coach number, approval state and phone into Info before opening
 * FinishChangePasswordActivity.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.com.DTLog;
import cn.com.melrifen.com.TextHelper;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.CoachNoModel;
import cn.com.melrifen.model.GetCaptModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.CountDownButtonHelper;

import java.util.HashMap;

public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relative_back_21;
    private EditText coach_phone;
    private HashMap<String, Object> map_next;
    private HashMap<String, Object> map_get;
    private RequestCallBack callBack_next;
    private RequestCallBack callBack_get;
    private EditText forget_yanzhen;
	private EditText forget_coach_num;
	private EditText new_password;
	private TextView tex_forget_yanzhen;
	private Button foget_resign;
	/**
	 * Stays null until a captcha reply arrives with a model; String.equals(null) is false, so a
	 * submit made before that fails the code check.
	 */
	private String captchaCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		init();
	}
	
	private void init()
	{
		relative_back_21=(RelativeLayout)findViewById(R.id.relative_back_21);
		coach_phone=(EditText)findViewById(R.id.coach_phone);
		forget_yanzhen=(EditText)findViewById(R.id.forget_yanzhen);
		new_password=(EditText)findViewById(R.id.new_password);
		tex_forget_yanzhen=(TextView)findViewById(R.id.tex_forget_yanzhen);
		foget_resign=(Button)findViewById(R.id.foget_resign);
		tex_forget_yanzhen.setOnClickListener(this);
		relative_back_21.setOnClickListener(this);
		foget_resign.setOnClickListener(this);
	}
	
	
	/**
	 * The lookup is keyed only by the phone number typed at the time of the press.
	 */
	private void next()
	{
		map_next=new HashMap<String,Object>();
		callBack_next=new RequestCallBack<CoachNoModel>(this, "GET_COACH_NO",CoachNoModel.class);
		map_next.put("mobileNo", coach_phone.getText().toString());
		MainClient.postData(this,map_next, callBack_next);
	}
	
	
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.relative_back_21:
			onBackPressed();
			break;
		case R.id.tex_forget_yanzhen://验证码获取
			// The phone format is checked only here; submit checks only that the field is
			// non-empty and not the placeholder.
			if(TextHelper.isMobileNumber(coach_phone.getText().toString()))
			{
				 callBack_get  = new RequestCallBack<GetCaptModel>(ForgetPassWordActivity.this, "GET_CAPTCHAPORT",GetCaptModel.class);
		    	 map_get = new HashMap<String, Object>();
		    	 map_get.put("cellPhoneNo", coach_phone.getText().toString());
		    	 map_get.put("source", 1);
		    	 MainClient.postData(ForgetPassWordActivity.this,map_get, callBack_get);
		    	 // The countdown starts right after the request is posted, whatever the reply
		    	 // turns out to be.
		    	 CountDownButtonHelper helper = new CountDownButtonHelper(tex_forget_yanzhen, "获取验证码", this, 60, 1);
		 		 helper.start();
			}
			else
			{
				AlertUtils.showToast(ForgetPassWordActivity.this, "您输入的手机号不正确,请重新输入");
			}
			break;
		case R.id.foget_resign:
			Log.i("sd", ""+coach_phone.getText());
			// Rejects an empty field or the literal placeholder text.
			if(coach_phone.getText().toString().equals("请输入手机号")||coach_phone.length()==0)
			{
				AlertUtils.showToast(this, "请输入手机号!");
			}
			else
			{
				// Compares with the code from the last captcha reply, not with a value checked by
				// the server.
				if(forget_yanzhen.getText().toString().equals(captchaCode))
				{
					next();
				}
				else
				{
					AlertUtils.showToast(this, "验证码错误！");
				}
					
			}
			break;
		default:
			break;
		}
	}
	
	 public void onSuccess(BaseModel<Object> response, String apicode)
	 {
		 	super.onSuccess(response, apicode);
		 	if(apicode=="GET_COACH_NO")
		 	{
		 		// A null model means no coach is registered for that phone.
		 		if(response.model==null)
		 		{
		 			AlertUtils.showToast(this, "此教练账号不存在！");
		 		}
		 		else
		 		{	
		 			CoachNoModel coachNoModel=(CoachNoModel) response.model;
		 			Info.state_coach_find_password=coachNoModel.ApproveStatus;
		 			Info.coach_no=coachNoModel.CoachNo;
		 			// The phone is read from the field when the reply arrives, so an edit made
		 			// while waiting is what gets stored.
		 			Info.coach_phone=coach_phone.getText().toString();
		 			Intent intent=new Intent(ForgetPassWordActivity.this, FinishChangePasswordActivity.class);
		 			startActivity(intent);
		 			// Finishing here means going back from the next screen skips this one.
		 			finish();
		 		}
		 	}
		 	// The success toast shows even when the model is null, and in that case captchaCode
		 	// keeps its previous value.
		 	if(apicode.equals("GET_CAPTCHAPORT"))
		 	{
		 		GetCaptModel getCaptModel=(GetCaptModel) response.model;
		 		DTLog.showMessageShort(ForgetPassWordActivity.this, "获取验证码成功");
		 		if(getCaptModel!=null)
		 		{
		 			captchaCode=getCaptModel.captchaCode;
		 		}
		 	}

	 }
}
