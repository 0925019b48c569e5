/*
 * Collects a coach's identity and teaching details for verification and submits them through
 * MainClient. Taps on form rows open local choice or date dialogs, launch TakePictureModeActivity
 * for one of three photos, or send list requests. The list replies arrive in onSuccess, keyed by
 * apicode, and are shown as choice dialogs. Every choice is written into static fields of Info,
 * and the save branch reads those fields back into its request map, so Info is the state shared
 * across the whole flow. Info.token is replaced on open and set back from savedToken before each
 * request and on leaving; a GET_COACH_AUTHENTICATION_INFO reply refills the form through setData.
 */
package cn.com.melrifen.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.DrivingSchoolListModel;
import cn.com.melrifen.model.DrivingSchoolModel;
import cn.com.melrifen.model.FilesListMode;
import cn.com.melrifen.model.FilesModel;
import cn.com.melrifen.model.PersonalModel;
import cn.com.melrifen.model.ResignModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.TimeUnit;
import cn.com.melrifen.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IdentificationActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout relative_back;
	private LinearLayout linea_driving_school, linea_driving_files,
			linea_driving_type, linea_car_type, linea_calledar;
	private TextView text_driving_school, text_files, text_driving_type,
			text_car_type, text_calledar, info_sex_man, info_sex_woman,
			info_save;
	private ImageButton imgBtnUploadIdCardImgFront, imgBtnUploadIdCardImgBack,
			imgBtnUploadCoachLicenseImg;
	private EditText info_name, info_idcard, info_coach_num;
	ColorStateList csl_man, csl_woman;
	Resources resource;
	/**
	 * sex_flag starts at -1 so the save check can tell that no sex was tapped; it becomes 1 or 0.
	 * index_driving_type holds the dialog position plus one.
	 */
	private int sex_flag = -1, index_driving_type, index_files, index_car_type,
			resultCode;
	private int index;
	Calendar calendar;
	DatePickerDialog mDialog;
	/**
	 * Prefix that choosePic puts before stored image paths.
	 */
	private String path = "XCL_DONOT_SAVE_IMAGE_";
	/**
	 * Set to true by onActivityResult when the photo for the front ID card, back ID card or coach
	 * license respectively comes back.
	 */
	private boolean ischoose1, ischoose2, ischoose3;
	ImageLoader imageLoader;
	private SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * Filled in by the date dialog; the save branch reads the date from text_calledar's text
	 * instead.
	 */
	long trainingDate;
	// 请求网络用
	RequestCallBack callBack;
	HashMap<String, Object> requestArgs;
	// 驾校id
	private String[] school_id;
	// 驾校name
	private String[] school_name;
	// 请求驾校用
	RequestCallBack school_callBack;
	private HashMap<String, Object> school_requestArgs;
	// 训练场id
	private String[] files_id;
	// 训练场name
	private String[] files_name;
	// 请求训练场用
	RequestCallBack files_callBack;
	private HashMap<String, Object> files_requestArgs;
	// 保存用
	RequestCallBack save_callBack;
	// 保存用
	HashMap<String, Object> save_requestArgs;
	/**
	 * Holds the Info.token value from before init swaps in the stored preference token, so it can
	 * be put back later.
	 */
	private String savedToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification);
		// init must run after setContentView, because its findViewById calls need the inflated
		// layout.
		init();
	}

	private void init() {
		savedToken = Info.token;
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Falls back to an empty string when the "userInfo" preferences hold no token.
		Info.token = sp.getString("token", "");
		imageLoader = ImageLoader.getInstance();
		// The image loader is set up with its default configuration before setData can ask it to
		// display images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Result code 100 with an empty Intent is set here, so the caller gets 100 however this
		// screen later finishes.
		resultCode = 100;
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_03);
		linea_driving_school = (LinearLayout) findViewById(R.id.linea_driving_school);
		linea_driving_files = (LinearLayout) findViewById(R.id.linea_driving_files);
		linea_driving_type = (LinearLayout) findViewById(R.id.linea_driving_type);
		linea_car_type = (LinearLayout) findViewById(R.id.linea_car_type);
		linea_calledar = (LinearLayout) findViewById(R.id.linea_calledar);
		text_driving_school = (TextView) findViewById(R.id.text_driving_school);
		text_files = (TextView) findViewById(R.id.text_files);
		text_driving_type = (TextView) findViewById(R.id.text_driving_type);
		text_car_type = (TextView) findViewById(R.id.text_car_type);
		text_calledar = (TextView) findViewById(R.id.text_calledar);
		imgBtnUploadIdCardImgFront = (ImageButton) findViewById(R.id.imgbtn_upload_idcard_img_front);
		imgBtnUploadIdCardImgBack = (ImageButton) findViewById(R.id.imgbtn_upload_idcard_img_back);
		imgBtnUploadCoachLicenseImg = (ImageButton) findViewById(R.id.imgbtn_upload_coach_license_img);
		info_name = (EditText) findViewById(R.id.info_name);
		info_sex_man = (TextView) findViewById(R.id.info_sex_man);
		info_sex_woman = (TextView) findViewById(R.id.info_sex_woman);
		info_save = (TextView) findViewById(R.id.info_save);
		info_idcard = (EditText) findViewById(R.id.info_idcard);
		info_coach_num = (EditText)findViewById(R.id.info_coach_num);

		relative_back.setOnClickListener(this);
		linea_driving_school.setOnClickListener(this);
		linea_driving_files.setOnClickListener(this);
		linea_driving_type.setOnClickListener(this);
		linea_car_type.setOnClickListener(this);
		linea_calledar.setOnClickListener(this);
		imgBtnUploadIdCardImgFront.setOnClickListener(this);
		imgBtnUploadIdCardImgBack.setOnClickListener(this);
		imgBtnUploadCoachLicenseImg.setOnClickListener(this);
		info_sex_man.setOnClickListener(this);
		info_sex_woman.setOnClickListener(this);
		info_save.setOnClickListener(this);

		Intent mIntent = new Intent();
		setResult(resultCode, mIntent);

	}

	// 判断是否有选择的图片
	private boolean hasImageContents() {
		// True only when all three photo buttons carry the Integer tag 1000, which
		// onActivityResult sets after a photo is taken. setData loads images without setting tags,
		// so a refilled form still needs three new photos before saving.
		if (imgBtnUploadIdCardImgFront.getTag() != null
				&& ((Integer) imgBtnUploadIdCardImgFront.getTag()).intValue() == 1000) {
			if (imgBtnUploadIdCardImgBack.getTag() != null
					&& ((Integer) imgBtnUploadIdCardImgBack.getTag())
							.intValue() == 1000) {
				if (imgBtnUploadCoachLicenseImg.getTag() != null
						&& ((Integer) imgBtnUploadCoachLicenseImg.getTag())
								.intValue() == 1000) {
					return true;
				}
				{
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	@Override
	public void onClick(View v) {
		// Each case is keyed by the id of the tapped view; ids not listed fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.relative_back_03:
			// The token is restored after onBackPressed has been called.
			this.onBackPressed();
			Info.token = savedToken;
			break;
		case R.id.linea_driving_school:
			// The school and field list requests are sent with the token kept in savedToken, the one
			// in effect when the screen opened.
			Info.token = savedToken;
			// The reply comes back through onSuccess with this apicode, and a school choice dialog
			// is built there.
			school_callBack = new RequestCallBack<>(
					this, "GET_DRIVINGSCHOOLNAMELIST",
					DrivingSchoolListModel.class);
			school_requestArgs = new HashMap<String, Object>();
			school_requestArgs.put("Area", "");
			MainClient.postData(this, school_requestArgs, school_callBack);
			break;
		case R.id.linea_driving_files:
			Info.token = savedToken;
			// The request sends Info.choose_drivingschool_id, the id picked in the school dialog;
			// otherwise a toast asks for a school first.
			if(school_id!=null){
			files_callBack = new RequestCallBack<>(this,
					"GET_TRAININGFIELDNAMELIST", FilesListMode.class);
			files_requestArgs = new HashMap<String, Object>();
			files_requestArgs.put("DrivingSchoolId", Info.choose_drivingschool_id);
			MainClient.postData(this, files_requestArgs, files_callBack);
			}else{
				AlertUtils.showToast(this, "请先选择驾校！");
			}
			break;
		case R.id.linea_driving_type:
			// The dialog marks row 0, but the text and index change only when a row is actually
			// tapped.
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(Info.DRIVING_TYPE, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									text_driving_type
											.setText(Info.DRIVING_TYPE[which]);
									// Stored as position plus one; the save branch sends it as
									// trainingMode and setData subtracts one again.
									index_driving_type = which + 1;
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.linea_car_type:
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(Info.CAR_TYPE, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									text_car_type.setText(Info.CAR_TYPE[which]);
									// Only the position is kept here; the save branch sends the
									// chosen name through Info.choose_teaching_type.
									index_car_type = which;
									Info.choose_teaching_type = Info.CAR_TYPE[which];
									dialog.dismiss();
								}
							}).show();

			break;
		case R.id.linea_calledar:
			// A fresh Calendar makes the picker open on today's date, and the listener writes the
			// chosen date into the same object.
			calendar = Calendar.getInstance();
			mDialog = new CostumerDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							calendar.set(Calendar.YEAR, year);
							calendar.set(Calendar.MONTH, monthOfYear);
							calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							// Calendar months start at 0, so monthOfYear 0 is shown as 1月. The
							// text has no zero padding, which getTime's yyyy年MM月dd日 pattern still
							// parses.
							text_calledar.setText(year + "年" + (monthOfYear + 1)
									+ "月" + dayOfMonth + "日");
							text_calledar.setTextColor(getResources().getColor(
									R.color.gray_dark));
							trainingDate = TimeUnit
									.convertDateToTimeStamp(calendar.getTime());
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH));
			mDialog.setTitle("选择执教时间");
			mDialog.show();
			break;
		case R.id.imgbtn_upload_idcard_img_front:
		case R.id.imgbtn_upload_idcard_img_back:
		case R.id.imgbtn_upload_coach_license_img:
			// The button id is used as both the request extra and the request code, so
			// onActivityResult can tell which of the three buttons to fill.
			Intent intent = new Intent(this, TakePictureModeActivity.class);
			intent.putExtra("requestId", v.getId());
			startActivityForResult(intent, v.getId());
			break;
		case R.id.info_sex_man:
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			info_sex_man.setTextColor(csl_man);
			info_sex_woman.setTextColor(csl_woman);
			// Info.choose_sex_id is the value sent as gender (1 here, 0 for the other button);
			// sex_flag only serves the save check.
			Info.choose_sex_id = 1;
			sex_flag = 1;
			break;
		case R.id.info_sex_woman:
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			info_sex_man.setTextColor(csl_woman);
			info_sex_woman.setTextColor(csl_man);
			Info.choose_sex_id = 0;
			sex_flag = 0;
			break;
		case R.id.info_save:
			// The save request is sent with the token kept in savedToken, as the list requests are,
			// and every early return below restores it too.
			Info.token = savedToken;
			// The checks run in form order and stop at the first gap. A row that still shows its
			// placeholder text "请选择", or the date placeholder "0000-00-00", counts as not chosen.
			if (TextUtils.isEmpty(info_name.getText())) {
				AlertUtils.showToast(this, "请输入真实姓名！");
				Info.token = savedToken;
				return;
			}
			if (sex_flag < 0) {
				AlertUtils.showToast(this, "请选择性别！");
				Info.token = savedToken;
				return;
			}
			if ("请选择".equals(text_driving_school.getText().toString())) {
				AlertUtils.showToast(this, "请选择所属驾校！");
				Info.token = savedToken;
				return;
			}
			if ("请选择".equals(text_files.getText().toString())) {
				AlertUtils.showToast(this, "请选择训练场！");
				Info.token = savedToken;
				return;
			}
			if ("请选择".equals(text_driving_type.getText().toString())) {
				AlertUtils.showToast(this, "请选择驾培类型！");
				Info.token = savedToken;
				return;
			}
			if ("请选择".equals(text_car_type.getText().toString())) {
				AlertUtils.showToast(this, "请选择执教类型！");
				Info.token = savedToken;
				return;
			}
			if ("0000-00-00".equals(text_calledar.getText().toString())) {
				AlertUtils.showToast(this, "请选择执教时间！");
				Info.token = savedToken;
				return;
			}
			if (!hasImageContents()) {
				AlertUtils.showToast(this, "请选择图片！");
				Info.token = savedToken;
				return;
			}
			save_callBack = new RequestCallBack<>(this,
					"UPDATE_COACH_AUTHINFO", ResignModel.class);
			save_requestArgs = new HashMap<String, Object>();
			// The ids, names and image strings come from the static Info fields set by the
			// dialogs, by onActivityResult or by setData.
			save_requestArgs.put("drivingSchoolId",
					Info.choose_drivingschool_id);
			save_requestArgs.put("trainingFieldId", Info.choose_trainfile_id);
			save_requestArgs.put("licenseType", Info.choose_teaching_type);
			Info.choose_idcard = info_idcard.getText().toString();

			save_requestArgs.put("idCard", Info.choose_idcard);
			Info.choose_coach_name = info_name.getText().toString();
			save_requestArgs.put("coachName", Info.choose_coach_name);
			save_requestArgs.put("gender", Info.choose_sex_id);
			save_requestArgs.put("idCardFrontImage", Info.path_front);
			save_requestArgs.put("idCardBackImage", Info.path_back);
			save_requestArgs.put("coachCertImage", Info.path_coach);
			Log.i("zzzz", Info.indenty_flag+"");
			save_requestArgs.put("coachId",Info.userID);

			Info.choose_coach_num = info_coach_num.getText().toString();
			save_requestArgs.put("coachNo", Info.choose_coach_num);
			
			// getTime returns null when the text does not parse, and that null would go into the
			// map as teachingStartTime.
			Info.choose_start_time = getTime(text_calledar.getText().toString());
			save_requestArgs.put("teachingStartTime",Info.choose_start_time);
			Info.choose_driving_type = index_driving_type;
			save_requestArgs.put("trainingMode",Info.choose_driving_type);
			// The reply reaches onSuccess with apicode UPDATE_COACH_AUTHINFO.
			MainClient.postData(this, save_requestArgs, save_callBack);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "GET_DRIVINGSCHOOLNAMELIST") {
			List<DrivingSchoolModel> drivingSchoolModel = (List<DrivingSchoolModel>) response.model;
			// Both arrays are rebuilt on each reply with matching indexes, so the position tapped
			// in the dialog picks the id for the same school.
			school_name = new String[drivingSchoolModel.size()];
			school_id = new String[drivingSchoolModel.size()];
			int size = drivingSchoolModel.size();
			for (int i = 0; i < size; i++) {
				school_name[i] = drivingSchoolModel.get(i).dsName;
				school_id[i] = drivingSchoolModel.get(i).dsID;

			}

			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(school_name, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									text_driving_school
											.setText(school_name[which]);
									// 送进修改接口
									Info.choose_drivingschool_id = school_id[which];
									Log.i("qqq", Info.choose_drivingschool_id
											+ "");
									Log.i("qqq1", school_name[which] + "");
									dialog.dismiss();
								}
							}).show();

		}

		if (apicode == "GET_TRAININGFIELDNAMELIST") {
			List<FilesModel> filesModels = (List<FilesModel>) response.model;
			// Same pattern as the school list: parallel name and id arrays, then a dialog whose
			// tapped row sets both the text and Info.choose_trainfile_id.
			int size = filesModels.size();
			files_name = new String[size];
			files_id = new String[size];
			for (int i = 0; i < size; i++) {
				files_name[i] = filesModels.get(i).tfName;
				files_id[i] = filesModels.get(i).tfID;
			}
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setSingleChoiceItems(files_name, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									text_files.setText(files_name[which]);
									Info.choose_trainfile_id = files_id[which];
									dialog.dismiss();
								}
							}).show();

		}
		if (apicode == "UPDATE_COACH_AUTHINFO") {
			ResignModel resignModel = (ResignModel) response.model;
			// A null model is reported as a failed submission and the screen stays open.
			if (resignModel == null) {
				AlertUtils.showToast(this,"提交认证信息失败！");
			} else {
				AlertUtils.showToast(this,"提交认证信息成功！");
				Info.token = savedToken;
				//传值
				Info.userID = resignModel.userId;
				Info.img_head_path = resignModel.portraitImageUrl;
				Info.user_name = resignModel.realName;
				Info.user_num = resignModel.mobileNo;
				Info.coach_num = resignModel.coachNo;
				Info.userState=resignModel.approveState;
				Log.i("zzzz", ""+Info.userState);
				Info.token = savedToken;
				finish();
			}
		}
		if(apicode == "GET_COACH_AUTHENTICATION_INFO"){
			// Copies the stored authentication record into Info and then calls setData, which
			// reads only from Info.
			PersonalModel personalModel = (PersonalModel) response.model;
			//传值
			Info.choose_drivingschool_name = personalModel.coachName;
			Info.choose_drivingschool_id = personalModel.drivingSchoolId;
			Info.choose_trainfile_id = personalModel.trainingFieldId;
			Info.choose_sex_id = personalModel.gender ;
			Info.choose_idcard = personalModel.idCard;
			Info.choose_coach_num = personalModel.coachNo;
			Info.choose_coach_name = personalModel.coachName;
			Info.choose_driving_type = personalModel.trainingMode;
			Info.choose_teaching_type = personalModel.licenseType;
			Info.choose_start_time = personalModel.teachingStartTime;
			Info.choose_drivingschool_name = personalModel.drivingSchoolName;
			Info.choose_traineefile_name = personalModel.trainingFieldName;
			Info.path_front=personalModel.idCardFrontImage;
			Info.path_back=personalModel.idCardBackImage;
			Info.path_coach=personalModel.coachCertImage;
			Log.i("Info.path_coach ", "="+Info.path_coach);
			
			setData();
			
		}

	}
	private void setData() {
		// Only 1 selects the first button; any other gender value, 0 included, highlights the
		// second one.
		if (Info.choose_sex_id == 1) {
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			info_sex_man.setTextColor(csl_man);
			info_sex_woman.setTextColor(csl_woman);
			sex_flag = 1;
		} else {
			resource = getBaseContext().getResources();
			csl_man = resource.getColorStateList(R.color.sex_color);
			csl_woman = resource.getColorStateList(R.color.gray_font);
			info_sex_man.setTextColor(csl_woman);
			info_sex_woman.setTextColor(csl_man);
			sex_flag = 0;
		}
		
		// trainingMode is saved one above the list position, so it indexes DRIVING_TYPE less one.
		text_driving_type.setText(Info.DRIVING_TYPE[Info.choose_driving_type - 1]);
		// The teaching type arrives as the name itself, so it is shown as is without an index
		// lookup.
		text_car_type.setText(Info.choose_teaching_type);
		info_idcard.setText(Info.choose_idcard);
		info_coach_num.setText(Info.choose_coach_num);
		info_name.setText(Info.choose_coach_name);
		// getStrTime expects epoch seconds as text; Long.valueOf throws NumberFormatException if
		// the value is null or not a number.
		text_calledar.setText(getStrTime(Info.choose_start_time));
		text_driving_school.setText(Info.choose_drivingschool_name);
		text_files.setText(Info.choose_traineefile_name);
		
		// The three stored image URIs are loaded straight into the photo buttons.
		imageLoader.displayImage(Info.path_front, imgBtnUploadIdCardImgFront);
		imageLoader.displayImage(Info.path_back, imgBtnUploadIdCardImgBack);
		imageLoader.displayImage(Info.path_coach, imgBtnUploadCoachLicenseImg);
	}

	// 给path加个前缀
	private void choosePic() {
		// For each photo not picked in this session, drops the first 23 characters of the stored
		// path and puts the prefix in their place. Each path must then be at least 23 characters
		// long, or substring throws.
		if (ischoose1 == false) {
			Info.path_front = path
					+ Info.path_front.substring(23, Info.path_front.length());
		}
		if (ischoose2 == false) {
			Info.path_back = path
					+ Info.path_back.substring(23, Info.path_back.length());
		}

		if (ischoose3 == false) {
			Info.path_coach = path
					+ Info.path_coach.substring(23, Info.path_coach.length());
		}
	}

	
	/**
	 * A date dialog that sets its title again each time the picked date changes.
	 */
	class CostumerDatePickerDialog extends DatePickerDialog {
		public CostumerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// Reaches the dialog through the outer mDialog field, which holds this dialog once the
			// date row has created it.
			mDialog.setTitle("选择从教时间");
		}
	}

	
	 /**
	  * Depth-first search of the view tree that returns the first DatePicker found; it returns
	  * null for a null group or for a tree with none.
	  */
	 private DatePicker findDatePicker(ViewGroup group) {
	        if (group != null) {
	            for (int i = 0, j = group.getChildCount(); i < j; i++) {
	                View child = group.getChildAt(i);
	                if (child instanceof DatePicker) {
	                    return (DatePicker) child;
	                } else if (child instanceof ViewGroup) {
	                    DatePicker result = findDatePicker((ViewGroup) child);
	                    if (result != null)
	                        return result;
	                }
	            }
	        }
	        return null;
	    }


	// 选择照片后
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is read, so data and its extras must then be
		// non-null, or this throws.
		if (resultCode != RESULT_CANCELED) {
			Bundle extras = data.getExtras();
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				int width = photo.getWidth();
				int height = photo.getHeight();
				// The photo is first forced to 400x400 whatever its aspect ratio. That square
				// version is kept when either side is under 400; a 300x600 photo, for example,
				// ends up as 400x400.
				Bitmap smallBitmap = Bitmap.createScaledBitmap(photo, 400, 400,
						true);
				if (width >= 400 && height >= 400) {
					// Integer division picks the larger factor, which keeps the aspect ratio. For
					// example, 1200x900 gives factors 3 and 2, so scale is 3 and the result is
					// 400x300. 1000x1000 gives factor 2 and 500x500.
					int scaleWidth = width / 400;
					int scaleHeight = height / 400;
					int scale;
					if (scaleWidth >= scaleHeight) {
						scale = scaleWidth;
					} else {
						scale = scaleHeight;
					}
					smallBitmap = Bitmap.createScaledBitmap(photo, width / scale,
							height / scale, true);
				}
				// The original is recycled only after the scaled copies exist, because both calls
				// to createScaledBitmap read from it.
				photo.recycle();
				switch (requestCode) {
				case R.id.imgbtn_upload_idcard_img_front:
					ischoose1 = true;
					ImageView imgView01 = (ImageView) findViewById(requestCode);
					imgView01.setImageBitmap(smallBitmap);
					// Tag 1000 is the marker that hasImageContents checks for each button.
					imgView01.setTag(1000);
					// The Base64 text replaces any earlier path in Info.path_front, and the save
					// branch sends it as idCardFrontImage.
					Info.path_front = Utils.bitmapToBase64(smallBitmap);

					break;
				case R.id.imgbtn_upload_idcard_img_back:
					ischoose2 = true;
					ImageView imgView02 = (ImageView) findViewById(requestCode);
					imgView02.setImageBitmap(smallBitmap);
					imgView02.setTag(1000);
					Info.path_back = Utils.bitmapToBase64(smallBitmap);

					break;
				case R.id.imgbtn_upload_coach_license_img:
					ischoose3 = true;
					ImageView imgView03 = (ImageView) findViewById(requestCode);
					imgView03.setImageBitmap(smallBitmap);
					imgView03.setTag(1000);
					Info.path_coach = Utils.bitmapToBase64(smallBitmap);

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Parses 年月日 text in the default time zone and gives epoch seconds, e.g. 1234567890123 ms
	 * becomes "1234567890". Returns null if the text does not parse.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// The pattern matches the text written by the date dialog, so the save branch can turn the
		// shown date back into a timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			// Dividing by 1000 gives whole seconds, the unit that getStrTime multiplies back out.
			re_time = String.valueOf(l / 1000L);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;

	}

	// 时间戳变为时间字符串
	public static String getStrTime(String cc_time) {
		// Reverses getTime: the seconds are multiplied by 1000 to get milliseconds and formatted
		// in the default time zone, so "1234567890" becomes that instant's date as yyyy年MM月dd日
		// with zero-padded month and day.
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}
}
