/*
 * Shows the logged-in user's profile from static Info fields and offers password change and
 * logout. init fills the name and coach number only for userState 0 or 1, loads the avatar through
 * Universal Image Loader, and wires three clickable views. onClick routes them to back navigation,
 * ChangePasswordActivity, or a logout confirmation dialog.
 */
package cn.com.melrifen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.activityManage.ActivityManage;
import cn.com.melrifen.data.Info;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	/** 修改密码布局 */
	private LinearLayout lean_change_password;
	/** 用来退出返回上一界面 */
	private RelativeLayout relative_back;
	/** 退出当前界面，返回登录界面 */
	private TextView tx_reback_login;
	/** 显示头像 */
	private ImageView inf_person_heard;
	/** 显示用户昵称，身份为普通用户时为空 ，教练显示组件昵称 */
	private TextView person_info_name;
	/** 显示用户电话 */
	private TextView person_in_num;
	/** 显示教练编号 */
	private TextView person_in_coaxch_num;
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		init();
		
	}
	private void init() {
		lean_change_password =(LinearLayout) findViewById(R.id.lean_change_password);
		inf_person_heard =(ImageView) findViewById(R.id.inf_person_heard);
		relative_back =(RelativeLayout) findViewById(R.id.relative_back_09);
		tx_reback_login = (TextView) findViewById(R.id.tx_reback_login);
		person_info_name = (TextView) findViewById(R.id.person_info_name);
		person_in_num = (TextView) findViewById(R.id.person_in_num);
		person_in_coaxch_num = (TextView) findViewById(R.id.person_in_coaxch_num);
		// State 0 clears name and coach number, state 1 fills them from Info, and any other state
		// leaves the layout's own text.
		if(Info.userState==0){
			person_info_name.setText(null);
			person_in_coaxch_num.setText(null);
		}else if(Info.userState==1){
			person_info_name.setText(Info.user_name);
			person_in_coaxch_num.setText(Info.coach_num);
		}
		// The phone number is set whatever the user state.
		person_in_num.setText(Info.user_num);
		//加载头像
		imageLoader = ImageLoader.getInstance();
		// The loader is given a default configuration before displayImage is used below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// An empty path falls back to the bundled center_head image; the check calls length, so
		// img_head_path has to be non-null here.
		if (Info.img_head_path.length() > 0) {
			imageLoader.displayImage(Info.img_head_path, inf_person_heard);
		} else {
			inf_person_heard.setImageResource(R.drawable.center_head);
		}
		relative_back.setOnClickListener(this);
		tx_reback_login.setOnClickListener(this);
		lean_change_password.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_09:
			onBackPressed();
			break;
			
		case R.id.lean_change_password:
			Intent intent=new Intent(this,ChangePasswordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tx_reback_login:
			    tishi();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回登录界面 弹框
	 */
	private void tishi() {
		AlertDialog.Builder erroBuilder = new AlertDialog.Builder(this);
		erroBuilder.setMessage("是否确定退出当前账号 ?");
		erroBuilder.setTitle("提示:");
		erroBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					// Logging out clears the ActivityManage list, opens LoginActivity, resets
					// coach_declaration, sets login_flag to 1 and finishes this screen.
					public void onClick(DialogInterface dialog, int which) {
						ActivityManage.clear();
						Intent intent = new Intent(PersonInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
						Info.coach_declaration = null;
						Info.login_flag=1;
						PersonInfoActivity.this.finish();
					}
				});
		erroBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		erroBuilder.show();
	}
}
