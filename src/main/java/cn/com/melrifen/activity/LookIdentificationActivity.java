/*
 * Read-only view of a coach's submitted certification data. onCreate inflates the layout, binds
 * the views and posts GET_COACH_AUTHENTICATION_INFO with Info.userID as coachId. When the reply
 * carries a model, its fields are copied into Info's choose_* and path_* statics, and setData then
 * renders from Info, not from the model. Gender is shown by highlighting one of two labels, the
 * driving type is looked up in Info.DRIVING_TYPE and the start time is formatted by ChangeDate.
 * The three certificate images are loaded through Universal Image Loader.
 */
package cn.com.melrifen.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.PersonalModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.ChangeDate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class LookIdentificationActivity extends BaseActivity {
	/**
	 * These buttons only display downloaded images here; no click listener is attached to them in
	 * this class.
	 */
	private ImageButton look_imgbtn_upload_idcard_img_front,		//身份证正面照
						look_imgbtn_upload_idcard_img_back,		//身份证背面照
						look_imgbtn_upload_coach_license_img;	//教练证
	private TextView look_text_driving_school,		//驾校
				     look_text_files,				//培训档案
				     look_text_car_type,			//考照车型
				     look_text_driving_type,		//驾训车型
				     look_text_calledar,			//从教时间
				     look_info_name,				//姓名
				     look_info_idcard,				//身份证
				     look_info_coach_num;			//教练证
	   private  TextView look_info_sex_man;  			//男
	    private TextView look_info_sex_woman; 			//女
	        private RelativeLayout relative_back;
	Resources resource;
	/**
	 * Despite the names, csl_man always holds the highlight color and csl_woman always holds the
	 * gray, whichever label receives them.
	 */
	ColorStateList csl_man,csl_woman;
	ImageLoader imageLoader; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_identy);
		init();
		getPersonalInfo();
	}
	
	RequestCallBack callBack;// 请求结果回调对象
	HashMap<String, Object> requestArgs;
	
	private void getPersonalInfo(){
		
		callBack = new RequestCallBack<BaseModel<PersonalModel>>(this,
		"GET_COACH_AUTHENTICATION_INFO", PersonalModel.class);
		requestArgs = new HashMap<String, Object>();
		// Info.userID is set by a successful login in GuideActivity or LoginActivity, so this
		// screen relies on a login having happened first.
		requestArgs.put("coachId",Info.userID);
		MainClient.postData(LookIdentificationActivity.this, requestArgs, callBack);
		
	}

	private void init() {
		// The singleton loader is configured here, before setData calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));	
		relative_back=(RelativeLayout) findViewById(R.id.relative_back_27);
		look_info_name =(TextView) findViewById(R.id.look_info_name);
		look_info_sex_man =(TextView) findViewById(R.id.look_info_sex_man);
		look_info_sex_woman =(TextView) findViewById(R.id.look_info_sex_woman);
		look_info_idcard =(TextView) findViewById(R.id.look_info_idcard);
		look_info_coach_num =(TextView) findViewById(R.id.look_info_coach_num);
		
		look_text_driving_school =(TextView) findViewById(R.id.look_text_driving_school);
		look_text_files=(TextView) findViewById(R.id.look_text_files);
		look_text_driving_type=(TextView) findViewById(R.id.look_text_driving_type);
		look_text_car_type=(TextView) findViewById(R.id.look_text_car_type);
		look_text_calledar=(TextView) findViewById(R.id.look_text_calledar);
		
		look_imgbtn_upload_idcard_img_front=(ImageButton) findViewById(R.id.look_imgbtn_upload_idcard_img_front);
		look_imgbtn_upload_idcard_img_back=(ImageButton) findViewById(R.id.look_imgbtn_upload_idcard_img_back);
		look_imgbtn_upload_coach_license_img=(ImageButton) findViewById(R.id.look_imgbtn_upload_coach_license_img);
		
		// The back row behaves like the system back key.
		relative_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
	}
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "GET_COACH_AUTHENTICATION_INFO") {
			
			PersonalModel personalModel =(PersonalModel) response.model;
			// With a null model nothing is written, and the views keep their layout defaults.
			if (personalModel != null) {
		
				Info.choose_drivingschool_name = personalModel.coachName;
				Info.choose_drivingschool_id= personalModel.drivingSchoolId;
				Info.choose_trainfile_id = personalModel.trainingFieldId; 
				Info.choose_sex_id= personalModel.gender;
				Info.choose_idcard= personalModel.idCard;
				Info.choose_coach_num= personalModel.coachNo;
				Info.choose_coach_name= personalModel.coachName;
				Info.choose_driving_type= personalModel.trainingMode;
				Info.choose_teaching_type= personalModel.licenseType;
				Info.choose_start_time= personalModel.teachingStartTime;
				// This later assignment overrides the coachName written into the same field above,
				// so the school label shows drivingSchoolName.
				Info.choose_drivingschool_name= personalModel.drivingSchoolName;
				Info.choose_traineefile_name= personalModel.trainingFieldName;
				
				
				
				// These URLs are what setData hands to displayImage.
				Info.path_front = personalModel.idCardFrontImage;
				Info.path_back = personalModel.idCardBackImage;
				Info.path_coach = personalModel.coachCertImage;
				Log.i("Info.path_coach ", "="+Info.path_coach);
				setData();		
				
				
			}
			
		} 



		}
	private void setData() {
		// Only a gender of 1 highlights the male label; any other value, including 0, highlights
		// the female label and grays the male one.
		if (Info.choose_sex_id == 1) {
			
			
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			look_info_sex_man.setTextColor(csl_man);
			look_info_sex_woman.setTextColor(csl_woman);
		}else{
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			look_info_sex_man.setTextColor(csl_woman);
			look_info_sex_woman.setTextColor(csl_man);
		}

			// trainingMode is treated as 1-based: 1 maps to DRIVING_TYPE[0] and 2 to
			// DRIVING_TYPE[1]. A value of 0, or one larger than the array length, throws
			// ArrayIndexOutOfBoundsException.
			look_text_driving_type.setText(Info.DRIVING_TYPE[Info.choose_driving_type-1]);
			look_text_car_type.setText(Info.choose_teaching_type);
			look_info_idcard.setText(Info.choose_idcard);
			look_info_coach_num.setText(Info.choose_coach_num);
			look_info_name.setText(Info.choose_coach_name);
			// The raw teachingStartTime value is turned into display text by
			// ChangeDate.getStrTime.
			look_text_calledar.setText(ChangeDate.getStrTime(Info.choose_start_time));
			look_text_driving_school.setText(Info.choose_drivingschool_name);
			look_text_files.setText(Info.choose_traineefile_name);
		
		
		// displayImage loads each URL asynchronously into its ImageButton, so the images can
		// appear after the text fields are already filled.
		imageLoader.displayImage(Info.path_front,look_imgbtn_upload_idcard_img_front);
		imageLoader.displayImage(Info.path_back,look_imgbtn_upload_idcard_img_back);
		imageLoader.displayImage(Info.path_coach,look_imgbtn_upload_coach_license_img);
	
		
	}
	
	
}
