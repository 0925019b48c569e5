/*
 * Final step of password recovery: takes a new password and posts it together with the coach
 * number and phone saved by ForgetPassWordActivity. showCoachNo hides the coach-number row and its
 * divider when Info.coach_no is null. The button posts "RESET_PASSWORD" with the MD5 of the new
 * password. onSuccess shows a toast and closes the screen only when the reply carries a model.
 */
package cn.com.melrifen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.com.MD5Utli;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.HashMap;

public class FinishChangePasswordActivity extends BaseActivity {
    private ImageView line_plan;
    private Button password_change;
    private TextView forget_coach_num;
    private LinearLayout linear_coach_no;
    private RequestCallBack callBack;
    private EditText new_password;
    private HashMap<String, Object> map;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_change_password);
		init();
		showCoachNo();
	}
	/**
	 * A new callback and argument map are built on each press, so every request carries the
	 * current field text.
	 */
	private void update() {
		callBack = new RequestCallBack<Object>(this,"RESET_PASSWORD", Object.class);
		map = new HashMap<String, Object>();
		// A missing coach number is sent as an empty string instead of leaving the key out.
		if(Info.coach_no==null)
		{
			map.put("coachNo", "");
		}
		else
		{
			map.put("coachNo", Info.coach_no);
		}
		// Only the MD5 digest of the typed text is sent, not the text itself.
		map.put("passwordMd5",MD5Utli.MD5(new_password.getText().toString()));
		map.put("mobileNo", Info.coach_phone);
		map.put("identityType",1);
		MainClient.postData(FinishChangePasswordActivity.this, map, callBack);
	}
	
	private void init()
	{
		line_plan=(ImageView)findViewById(R.id.line_plan);
		password_change=(Button)findViewById(R.id.password_change);
    	forget_coach_num=(TextView)findViewById(R.id.forget_coach_num);
    	linear_coach_no=(LinearLayout)findViewById(R.id.linear_coach_no);
    	new_password=(EditText)findViewById(R.id.new_password);
		password_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field blocks the request; no other length or format check is made here.
				if(new_password.length()==0)
				{
					AlertUtils.showToast(FinishChangePasswordActivity.this, "请输入密码！");
				}
				else
				{
					update();
				}
			}
		});
	}

	/**
	 * Must run after init, because it uses the views that init looks up.
	 */
	private void showCoachNo()
	{
		if(Info.coach_no==null)
		{
			linear_coach_no.setVisibility(View.GONE);
			line_plan.setVisibility(View.GONE);
		}
		else
		{
			forget_coach_num.setText(Info.coach_no);
		}
	}
	public void onSuccess(BaseModel<Object> response, String apicode) {
   	 	super.onSuccess(response, apicode);
   	 	// A reply with a null model leaves the screen open, and this method shows no message for
   	 	// it.
   	 	if(apicode=="RESET_PASSWORD"&&response.model!=null)
   	 	{
   	 		AlertUtils.showToast(this, "密码已找回！");
   	 		finish();
   	 	}
	}
}
