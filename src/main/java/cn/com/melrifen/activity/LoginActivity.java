/*
 * Login screen: the button sends a USER_LOGIN request with the entered account and the MD5 of the
 * entered password, together with a contact-phone request, while the register and forgot-password
 * texts open their own screens. Every click first sets Info.token to the fixed tokens value. On a
 * login reply with a user id, the account, hashed password and user token are saved in the
 * "userInfo" preferences with isFirstRun set to false, which lets GuideActivity log in
 * automatically on the next launch. Info is then filled and MainActivity opens. Releasing the back
 * key sets isFirstRun back to true, so the next launch shows this screen again.
 */
package cn.com.melrifen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.ResignModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	
	private TextView tx_resign,		//注册 控件
			         tx_forget_password;
	private EditText  login_user,	//用户名    密码
				  login_password;
	private Button btn_login;
	SharedPreferences.Editor editor;
    private SharedPreferences sp;                        
	Resources resource;
	ColorStateList csl, csl_reback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initFindById();
		
	}
	String tokens = "YOUR_API_TOKEN";
	private RequestCallBack callBack_getPhone;
	private HashMap<String,Object> map_getPhone;
	private void getPhone(){
		
		callBack_getPhone = new RequestCallBack<BaseModel<Object>>(this,"GET_CONTACT_TELEPHONE",Object .class);
		map_getPhone = new  HashMap<String, Object>();
		MainClient.postData(LoginActivity.this, map_getPhone, callBack_getPhone);
	}
	/**
	 * 初始化并设置监听器
	 */
	private void initFindById() {
		// sp and editor are opened here from onCreate; onSuccess and onKeyUp both write through
		// this editor, so it must exist before any click or key event.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
    	editor = sp .edit();
    	resource = getBaseContext().getResources();
		// One black color state list is applied to both input fields.
		csl = resource.getColorStateList(R.color.black_color);
		tx_resign =(TextView) findViewById(R.id.text_resign);	//注册
		tx_forget_password = (TextView) findViewById(R.id.tx_forget_password);
		login_user = (EditText) findViewById(R.id.login_user);//用户名
		login_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		
		login_user.setTextColor(csl);
		login_password.setTextColor(csl);
		
		tx_resign.setOnClickListener(LoginActivity.this);
		btn_login.setOnClickListener(LoginActivity.this);
		tx_forget_password.setOnClickListener(LoginActivity.this);
		
		
	}
	RequestCallBack callBack;// 请求结果回调对象
	HashMap<String, Object> requestArgs;
	void setRequest(){
	
	callBack = new RequestCallBack<BaseModel<ResignModel>>(LoginActivity.this,
			"USER_LOGIN", ResignModel.class);
	requestArgs = new HashMap<String, Object>();
	requestArgs.put("account", login_user.getText().toString());
	// The same Utils.MD5 digest is saved on success, and GuideActivity sends that saved digest
	// unchanged, so both login paths send identical passwordMd5 values.
	requestArgs.put("passwordMd5",Utils.MD5(login_password.getText().toString()));
	requestArgs.put("identityType",1);
	MainClient.postData(LoginActivity.this, requestArgs, callBack);
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Info.token is set before every request or screen change, so calls made before login
			// carry this value; a successful login replaces it with the user token.
			Info.token = tokens;
			setRequest();
			// The two requests are sent independently, and their replies may arrive in either
			// order; onSuccess routes each by its apicode.
			getPhone();
			
			break;
		case R.id.text_resign:
			Info.token = tokens;
			Intent intent_resign = new Intent(LoginActivity.this,ResignActivity.class);
			startActivity(intent_resign);
			
			break;
		case R.id.tx_forget_password:
			Info.token = tokens;
			Intent intent_forget = new Intent(LoginActivity.this,ForgetPassWordActivity.class);
			startActivity(intent_forget);
			break;
		}
	}
	
	
	
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		
		super.onSuccess(response, apicode);
		
		if (apicode == "USER_LOGIN") {
					
					ResignModel resignModel =(ResignModel) response.model;
					Log.i("ada",""+resignModel);
					// Without a user id the screen stays open with its fields intact, so the user
					// can correct them and press login again.
					if (resignModel==null || resignModel.userId==null) {
						AlertUtils.showToast(LoginActivity.this, "接口错误 密码或账号错误！");
					}else{
						
						// These keys are read back by GuideActivity.setRequest on the next launch.
						editor.putString("USER",login_user.getText().toString());
						editor.putString("PASSWORD",Utils.MD5(login_password.getText().toString()));
						
						 
					    editor.putString("token", resignModel.userToken);
						
						editor.putBoolean("isFirstRun", false);
						
						    // commit writes synchronously, so the saved credentials and
						    // isFirstRun=false are stored before finish closes this screen.
						    editor.commit();
						Intent intent_login = new Intent(LoginActivity.this,MainActivity.class);
						
						Info.user = login_user.getText().toString();
						Info.userID = resignModel.userId;
						Info.img_head_path = resignModel.portraitImageUrl;
						Info.user_name = resignModel.realName;
						Info.user_num = resignModel.mobileNo;
						Info.coach_num = resignModel.coachNo;
						Info.userState = resignModel.approveState;
						// The digest is recomputed from the field text; the same input yields the
						// same digest that was stored above.
						Info.user_password = Utils.MD5(login_password.getText().toString());
						Log.i("coach", "="+Info.coach_num);
						Info.token = resignModel.userToken;
						startActivity(intent_login);
						finish();
						
					}
				}
		if (apicode == "GET_CONTACT_TELEPHONE"){
			Info.zixun_phone =(String)(response.model);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A back-key release stores isFirstRun=true, so GuideActivity skips the automatic
			// login on the next launch; super still performs the normal back handling.
			editor.putBoolean("isFirstRun", true);
			editor.commit();
			
			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

}
