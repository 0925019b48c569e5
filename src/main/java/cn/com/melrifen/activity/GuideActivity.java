/*
 * Shows a splash layout and, after a two-second delay, chooses between the login screen and an
 * automatic login. The delayed GO_HOME message reads "isFirstRun" from the "userInfo" preferences.
 * When it is true it opens LoginActivity. Otherwise it posts a USER_LOGIN request with the stored
 * account and hashed password, plus a contact-phone request. Replies come back through the
 * inherited onSuccess/onFailure callbacks, keyed by the API code given to each RequestCallBack. A
 * login reply carrying a user id fills the static Info fields and opens MainActivity; a reply
 * without one, or a failed login request, falls back to LoginActivity.
 */
package cn.com.melrifen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.ResignModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.HashMap;

public class GuideActivity extends BaseActivity {
	
	 SharedPreferences.Editor editor;
    
    private SharedPreferences sp;
    //停留时间
	private static final long SPLASH_DELAY_MILLIS = 2000;

	private static final int GO_HOME = 1000;

	//handler 用来接收消息的
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case GO_HOME:
				Log.i("qqqqqq=", sp.getBoolean("isFirstRun", true) + "");	
            	// An unset flag also yields true, so a fresh install always lands on the login
            	// screen.
            	boolean isFirstRun= sp.getBoolean("isFirstRun", true);
            	// The editor is created on every GO_HOME before either branch, because onSuccess
            	// later commits through this same editor.
            	editor = sp.edit();
            	if(isFirstRun){
            		editor.putBoolean("isFirstRun", false);
				goHome();
            	  }else{
            		  setRequest();
            		  getPhone();
            	 }
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置布局文件
		setContentView(R.layout.guide);
		
		// sp must be assigned before the delayed message fires, since handleMessage reads it;
		// LoginActivity writes USER, PASSWORD and isFirstRun into this same preferences file.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		
		//延迟的消息推送
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}
	//进入登录界面的方法
	private void goHome(){
		Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
		
		startActivity(intent);
		finish();
	}
	RequestCallBack callBack;// 请求结果回调对象
	HashMap<String, Object> requestArgs;
	
	
	
	
	void setRequest(){
		
		callBack = new RequestCallBack<BaseModel<ResignModel>>(this,
				"USER_LOGIN", ResignModel.class);
		requestArgs = new HashMap<String, Object>();
		// The values are those LoginActivity saved after a successful login; PASSWORD already
		// holds the MD5 digest, so it is sent unchanged, and a missing key sends an empty string.
		requestArgs.put("account",sp.getString("USER", ""));
		requestArgs.put("passwordMd5",sp.getString("PASSWORD", ""));
		requestArgs.put("identityType",1);
		MainClient.postData(GuideActivity.this, requestArgs, callBack);
		
		}
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		
		super.onSuccess(response, apicode);
		if (apicode == "USER_LOGIN") {
					
					ResignModel resignModel =(ResignModel) response.model;
					Log.i("ada",""+resignModel);
					// A reply with no model or no user id counts as bad credentials: a toast is
					// shown and the user is sent to the login screen.
					if (resignModel==null || resignModel.userId==null) {
						AlertUtils.showToast(GuideActivity.this, "接口错误 密码或账号错误！");
						goHome();
					}else{
						
						editor.commit();
						Intent intent_login = new Intent(GuideActivity.this,MainActivity.class);
						// Info's static fields carry the session to later screens.
						Info.userID = resignModel.userId;
						Info.img_head_path = resignModel.portraitImageUrl;
						Info.user_name = resignModel.realName;
						Info.user_num = resignModel.mobileNo;
						Info.coach_num = resignModel.coachNo;
						Info.userState = resignModel.approveState;
						Log.i("coach", "="+Info.coach_num);
						Info.token = resignModel.userToken;
						startActivity(intent_login);
						finish();
						
					}
				}
		if (apicode == "GET_CONTACT_TELEPHONE"){
			// The contact-phone reply is handled independently of the login outcome, and its model
			// is cast straight to String.
			Info.zixun_phone =(String)(response.model);
		}
	}
	
	@Override
	public void onFailure(BaseModel<Object> response, String apicode) {
		super.onFailure(response, apicode);
		// Only a failed login request redirects; a failed phone request gets just the base
		// handling.
		if (apicode == "USER_LOGIN") {
			goHome();
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending GO_HOME keeps the handler from starting screens after the activity
		// is gone, for example when the user leaves within the two seconds.
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}
	
	private RequestCallBack callBack_getPhone;
	private HashMap<String,Object> map_getPhone;
	private void getPhone(){
		
		callBack_getPhone = new RequestCallBack<BaseModel<Object>>(this,"GET_CONTACT_TELEPHONE",Object .class);
		map_getPhone = new  HashMap<String, Object>();
		MainClient.postData(GuideActivity.this, map_getPhone, callBack_getPhone);
	}
}
