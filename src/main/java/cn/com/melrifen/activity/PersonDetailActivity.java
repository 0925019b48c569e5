/*
 * Shows and edits a coach's detail page: a declaration text, a head image, up to six further
 * images and a grid of service features, of which one to three must be checked. onCreate wires the
 * views and asks the server for the coach's stored details. The GET_COACHDETAIL_2 reply either
 * fills the page from that record or, when there is none, requests the feature dictionary and
 * leaves isFirst false, which selects the stricter save path. Child activities edit the
 * declaration and the image slots, and their results arrive in onActivityResult, which puts base64
 * image text into the shared Info lists. Saving builds one request from those lists, the kept
 * stored images and the checked features.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.adpater.TeSeAdaper;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.CoachSeverceFeatureListModel;
import cn.com.melrifen.model.CoachSeverceFeatureModel;
import cn.com.melrifen.model.GetCoachDetailListModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;
import cn.com.melrifen.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * onSuccess tells server replies apart by the api code string that was given to each
 * RequestCallBack when it was built.
 */
public class PersonDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout user_rl;
	private LinearLayout linear_coach_declaration;
	private TextView tx_person_save, tx_languge;
	private ImageView img_person_head, iv_one, iv_two, iv_three, iv_four,
			iv_five, iv_six;
	private GridView grid_person;
	private Intent intent;
	/**
	 * Only the declaration screen uses request code 0. Image slots use their view ids as request
	 * codes, so onActivityResult can tell the two kinds of result apart.
	 */
	private int requestCode;
	private int resultCode = 200;
	/**
	 * Prefix that judgeIsChoosePic puts on stored server paths it re-sends, which sets them apart
	 * from new base64 entries and lets a repeated save strip them first.
	 */
	private String path = "XCL_DONOT_SAVE_IMAGE_/";
	/**
	 * urlPath1 holds the stored head image, urlPath2 to urlPath4 hold iv_one to iv_three, and
	 * urlPath5 to urlPath7 hold iv_four to iv_six. Each stays null when the stored record has no
	 * image for that slot.
	 */
	private String urlPath1, urlPath2, urlPath3, urlPath4, urlPath5, urlPath6,
			urlPath7;
	/**
	 * Reused on every save. Each save puts Key and Value again, which overwrites the previous
	 * pair, so these maps never grow.
	 */
	HashMap<String, Object> hashMapUrl1 = new HashMap<String, Object>();
	HashMap<String, Object> hashMapUrl2 = new HashMap<String, Object>();
	HashMap<String, Object> hashMapUrl3 = new HashMap<String, Object>();
	List<HashMap> url = new ArrayList<HashMap>();
	List<HashMap> listFeature = new ArrayList<HashMap>();
	/**
	 * Scratch map; a fresh one is created for every feature entry in the save request.
	 */
	HashMap<String, Object> hashMapFeature;
	String person_detail_flag;
	/** The image each slot last added to its list, by the slot's view id. */
	private HashMap<Integer, String> picked = new HashMap<Integer, String>();
	/**
	 * A flag turns true once the user picks a new image for its slot (1 head, 2 to 4 iv_one to
	 * iv_three, 5 to 7 iv_four to iv_six). judgeIsChoosePic re-sends the stored path only for
	 * slots whose flag is still false.
	 */
	private boolean isChoosePic1 = false, isChoosePic2 = false,
			isChoosePic3 = false, isChoosePic4 = false, isChoosePic5 = false,
			isChoosePic6 = false, isChoosePic7 = false;
	private String xuanyan;
	/**
	 * Count of checked features. It is seeded from hasFlag 1 entries of a stored record and then
	 * moved up or down by each grid tap. Save accepts only 1 to 3.
	 */
	private int flag_choose = 0;
	ImageLoader imageLoader;
	/**
	 * choose_name and choose_id are parallel lists of the checked features. choose_has holds a 0
	 * or 1 for each grid position and is given to the adapter as the initial check state.
	 */
	ArrayList<String> choose_name = new ArrayList<String>();
	ArrayList<String> choose_id = new ArrayList<String>();
	ArrayList<Integer> choose_has = new ArrayList<Integer>();
	/**
	 * Set by the detail reply. When true, saving re-sends unchanged stored images and skips the
	 * four-image check.
	 */
	private boolean isFirst = false;// 是否已有教练详细信息
	private TeSeAdaper adaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_detail);
		// init must run first, because the detail reply writes into the Info lists and views that
		// init creates.
		init();
		getCoachInfo();
		setState();
	}

	private HashMap<Integer, Boolean> map;

	/**
	 * Maps every feature position to false. It returns without touching map when no feature names
	 * are loaded.
	 */
	private void setState() {
		if (Info.severce_name == null || Info.severce_name.size() == 0) {
			return;
		}
		if (map != null) {
			map = null;
		}
		map = new HashMap<Integer, Boolean>();
		for (int i = 0; i < Info.severce_name.size(); i++) {
			map.put(i, false);
		}
	}

	/* 初始化控件 */
	private void init() {
		// Each creation replaces the shared Info lists with empty ones, so features and images
		// from an earlier visit do not end up in this page's requests.
		Info.severce_name = new ArrayList<String>();
		Info.severce_id = new ArrayList<String>();
		Info.urlList1 = new ArrayList<String>();
		Info.urlList2 = new ArrayList<String>();
		Info.urlList3 = new ArrayList<String>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		user_rl = (RelativeLayout) findViewById(R.id.relative_back_05);
		linear_coach_declaration = (LinearLayout) findViewById(R.id.linear_coach_declaration);
		tx_languge = (TextView) findViewById(R.id.tx_languge);
		img_person_head = (ImageView) findViewById(R.id.img_person_head);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_four = (ImageView) findViewById(R.id.iv_four);
		iv_five = (ImageView) findViewById(R.id.iv_five);
		iv_six = (ImageView) findViewById(R.id.iv_six);
		tx_person_save = (TextView) findViewById(R.id.tx_person_save);
		grid_person = (GridView) findViewById(R.id.grid_person);

		user_rl.setOnClickListener(this);
		linear_coach_declaration.setOnClickListener(this);
		img_person_head.setOnClickListener(this);
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		iv_six.setOnClickListener(this);
		tx_person_save.setOnClickListener(this);
		intent = new Intent();
		// Result 200 with an empty intent stays in place unless the back button, the back key or a
		// successful save replaces it with RESULT_OK.
		setResult(resultCode, intent);
		grid_person.setFocusable(false);
		grid_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 当点击GridView时，首先取得CheckBox的实例，然后改变CheckBox的状态
				TeSeAdaper.ViewHolder viewHolder = (TeSeAdaper.ViewHolder) view
						.getTag();
				// The ViewHolder tag comes from the adapter. The position indexes
				// Info.severce_name and Info.severce_id, which the adapter was built from, so the
				// name and id added or removed belong to the tapped cell. Example: checking cells
				// 0 and 2 gives flag_choose 2 and choose_name [name0, name2]; unchecking cell 0
				// then removes name0 by value and flag_choose drops to 1.
				viewHolder.cb.toggle();
				// 将CheckBox的选中状况记录下来
				TeSeAdaper.getIsSelected().put(position,
						viewHolder.cb.isChecked());
				if (viewHolder.cb.isChecked()) {
					flag_choose++;
					choose_name.add(Info.severce_name.get(position));
					choose_id.add(Info.severce_id.get(position));
					Log.i("choose_name", "" + choose_name);
				} else {
					flag_choose--;
					choose_name.remove(Info.severce_name.get(position));
					choose_id.remove(Info.severce_id.get(position));
					Log.i("choose_name", "" + choose_name);
				}
				Log.i("flag_choose", "" + flag_choose);
			}
		});

	}

	// 获取服务特色
	private RequestCallBack callBack;
	private HashMap<String, Object> requestArgs;

	/**
	 * Called only when the coach has no stored record. Its reply fills the Info feature lists and
	 * shows every feature unchecked.
	 */
	private void getServiceFeature() {
		callBack = new RequestCallBack<CoachSeverceFeatureListModel>(this,
				"GET_SERVICEFEATURE_LIST", CoachSeverceFeatureListModel.class);
		requestArgs = new HashMap<String, Object>();
		requestArgs.put("DicType", 1);// 1表示获取服务特色字典
		MainClient.postData(this, requestArgs, callBack);
	}

	// 更新教练详细信息 借口
	private RequestCallBack callBack_save;
	HashMap<String, Object> requestArgs_save;

	// 获取教练详细信息接口
	private RequestCallBack callBack_get;
	private HashMap<String, Object> requestArgs_get;

	/**
	 * Returns true only when the head image and iv_one, iv_two and iv_three all carry tag 1000,
	 * which onActivityResult sets after a new picture is placed. iv_four to iv_six are not
	 * required.
	 */
	private boolean hasImageContents() {
		if (img_person_head.getTag() == null) {
			return false;
		} else {
			int tag = (Integer) (img_person_head.getTag());
			if (tag != 1000) {
				return false;
			}
		}

		if (iv_one.getTag() == null) {
			return false;
		} else {
			int tag = (Integer) (iv_one.getTag());
			if (tag != 1000) {
				return false;
			}
		}

		if (iv_two.getTag() == null) {
			return false;
		} else {
			int tag = (Integer) (iv_two.getTag());
			if (tag != 1000) {
				return false;
			}
		}
		if (iv_three.getTag() == null) {
			return false;
		} else {
			int tag = (Integer) (iv_three.getTag());
			if (tag != 1000) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Posts Info.userID as coachId; the reply is handled in onSuccess under GET_COACHDETAIL_2.
	 */
	private void getCoachInfo() {
		callBack_get = new RequestCallBack<GetCoachDetailListModel>(this,
				"GET_COACHDETAIL_2", GetCoachDetailListModel.class);
		requestArgs_get = new HashMap<String, Object>();
		requestArgs_get.put("coachId", Info.userID);
		MainClient.postData(this, requestArgs_get, callBack_get);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns RESULT_OK with the current head path and clears the shared declaration.
		case R.id.relative_back_05:
			Intent mIntent1 = new Intent();
			mIntent1.putExtra("head", Info.img_head_path);
			PersonDetailActivity.this.setResult(RESULT_OK, mIntent1);
			Info.coach_declaration = null;
			finish();
			break;
		case R.id.linear_coach_declaration:
			// The shared intent field is reused to open the declaration screen with request code
			// 0.
			requestCode = 0;
			intent.setClass(this, CoachingDeclarationActivity.class);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.tx_person_save:
			// Each save builds its own lists, so one repeated after a failure sends every image
			// group and feature once, and the lists behind the grid keep all their features.
			url = new ArrayList<HashMap>();
			listFeature = new ArrayList<HashMap>();
			ArrayList<String> severce_id = new ArrayList<String>(Info.severce_id);
			ArrayList<String> severce_name = new ArrayList<String>(Info.severce_name);
			// Both branches build the same request. The stored-record branch first re-adds
			// unchanged stored images through judgeIsChoosePic. The new-coach branch instead
			// demands that four images have been freshly picked.
			if (isFirst == true) {
				// The feature count is checked before anything else, so a rejected save changes no
				// state.
				if (flag_choose > 3) {
					AlertUtils.showToast(PersonDetailActivity.this,
							" 特色服务最多选三个!");
					return;
				} else if (flag_choose < 1) {
					AlertUtils.showToast(PersonDetailActivity.this,
							"请选择特色服务!");
					return;
				}
				judgeIsChoosePic();
				callBack_save = new RequestCallBack<Object>(this,
						"UPDATE_CoachDetail", Object.class);// 更新教练详细信息回调
				requestArgs_save = new HashMap<String, Object>();
				requestArgs_save.put("coachId", Info.userID);
				requestArgs_save.put("coachDeclaration", xuanyan);

				// Key 10 carries urlList1 (iv_one to iv_three), 3 carries urlList2 (head) and 11
				// carries urlList3 (iv_four to iv_six). The detail reply splits stored images by
				// the same keys.
				hashMapUrl1.put("Key", 10);
				hashMapUrl1.put("Value", Info.urlList1);

				hashMapUrl2.put("Key", 3);// 头像
				hashMapUrl2.put("Value", Info.urlList2);

				hashMapUrl3.put("Key", 11);
				hashMapUrl3.put("Value", Info.urlList3);

				url.add(0, hashMapUrl1);
				url.add(1, hashMapUrl2);
				url.add(2, hashMapUrl3);

				// Selected features go first with hasFlag 1. Each is also removed from the copies
				// of Info.severce_id and Info.severce_name by value, so the next loop sends only the
				// unselected ones with hasFlag 0. The two lists stay parallel only if names and
				// ids are unique.
				for (int i = 0; i < choose_name.size(); i++) {
					hashMapFeature = new HashMap<String, Object>();
					hashMapFeature.put("FeatureName", choose_name.get(i));
					hashMapFeature.put("FeatureId", choose_id.get(i));
					hashMapFeature.put("hasFlag", 1);

					severce_id.remove(choose_id.get(i));
					severce_name.remove(choose_name.get(i));

					listFeature.add(hashMapFeature);
				}

				// Example: with features [A, B, C, D] and chosen [C, A], listFeature becomes C(1),
				// A(1), B(0), D(0): the chosen ones in tap order, then the rest in list order.
				for (int i = 0; i < severce_name.size(); i++) {
					hashMapFeature = new HashMap<String, Object>();
					hashMapFeature.put("FeatureName", severce_name.get(i));
					hashMapFeature.put("FeatureId", severce_id.get(i));
					hashMapFeature.put("hasFlag", 0);
					listFeature.add(hashMapFeature);
				}
				Log.i("listFeature", "" + listFeature);
				requestArgs_save.put("ServiceFeatureList", listFeature);
				requestArgs_save.put("ImageUrlList", url);
				// The reply comes back to onSuccess under UPDATE_CoachDetail, which closes the
				// page only when the server returns a model.
				MainClient.postData(this, requestArgs_save, callBack_save);// 调用更新个人信息接口
			} else {
				if (flag_choose > 3) {
					AlertUtils.showToast(PersonDetailActivity.this,
							" 特色服务最多选三个!");
					return;
				} else if (flag_choose < 1) {
					AlertUtils.showToast(PersonDetailActivity.this,
							"请选择特色服务!");
					return;
				}
				// A coach with no stored record has no images to keep, so the head and the first
				// three slots must all hold new pictures.
				if (!hasImageContents()) {
					AlertUtils.showToast(PersonDetailActivity.this, "请选择图片!");
					return;
				}
				callBack_save = new RequestCallBack<Object>(this,
						"UPDATE_CoachDetail", Object.class);// 更新教练详细信息回调
				requestArgs_save = new HashMap<String, Object>();
				requestArgs_save.put("coachId", Info.userID);
				requestArgs_save.put("coachDeclaration", xuanyan);

				hashMapUrl1.put("Key", 10);
				hashMapUrl1.put("Value", Info.urlList1);

				hashMapUrl2.put("Key", 3);// 头像
				hashMapUrl2.put("Value", Info.urlList2);

				hashMapUrl3.put("Key", 11);
				hashMapUrl3.put("Value", Info.urlList3);

				url.add(0, hashMapUrl1);
				url.add(1, hashMapUrl2);
				url.add(2, hashMapUrl3);

				for (int i = 0; i < choose_name.size(); i++) {
					hashMapFeature = new HashMap<String, Object>();
					hashMapFeature.put("FeatureName", choose_name.get(i));
					hashMapFeature.put("FeatureId", choose_id.get(i));
					hashMapFeature.put("hasFlag", 1);

					severce_id.remove(choose_id.get(i));
					severce_name.remove(choose_name.get(i));

					listFeature.add(hashMapFeature);
				}

				for (int i = 0; i < severce_name.size(); i++) {
					hashMapFeature = new HashMap<String, Object>();
					hashMapFeature.put("FeatureName", severce_name.get(i));
					hashMapFeature.put("FeatureId", severce_id.get(i));
					hashMapFeature.put("hasFlag", 0);
					listFeature.add(hashMapFeature);
				}
				requestArgs_save.put("ServiceFeatureList", listFeature);
				requestArgs_save.put("ImageUrlList", url);
				MainClient.postData(this, requestArgs_save, callBack_save);// 调用更新个人信息接口
			}
			break;
		case R.id.img_person_head:
		case R.id.iv_one:
		case R.id.iv_two:
		case R.id.iv_three:
		case R.id.iv_four:
		case R.id.iv_five:
		case R.id.iv_six:
		{
			// The slot's view id is sent both as the request code and as the requestId extra, so
			// the returned picture can be matched to its slot.
			Intent intent = new Intent(this, TakePictureModeActivity.class);
			intent.putExtra("requestId", v.getId());
			startActivityForResult(intent, v.getId());
			break;
		}
		default:
			break;
		}
	}

	// 判断图片更改情况（前缀只用于取长度，截掉服务器地址）
	private void judgeIsChoosePic() {
		// Paths that an earlier save re-sent go first, so a save repeated after a failure sends
		// each once.
		for (ArrayList<String> list : Arrays.asList(Info.urlList1, Info.urlList2, Info.urlList3)) {
			// Walks backwards so that remove(i) never shifts an entry that has not been checked
			// yet.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).startsWith(path)) {
					list.remove(i);
				}
			}
		}
		// For each slot left unchanged, the stored URL loses as many leading characters as the
		// server prefix has, and path is put in front. Example: prefix followed by img/a.jpg
		// becomes path followed by img/a.jpg. The head goes to urlList2; slots 2 to 4 go to
		// urlList1.
		if (isChoosePic1 == false) {
			Info.urlList2.add(path
					+ urlPath1.substring("http://203.0.113.195:18182/"
							.length(), urlPath1.length()));
		}
		if (isChoosePic2 == false) {
			Info.urlList1.add(path
					+ urlPath2.substring("http://203.0.113.195:18182/"
							.length(), urlPath2.length()));
		}
		if (isChoosePic3 == false) {
			Info.urlList1.add(path
					+ urlPath3.substring("http://203.0.113.195:18182/"
							.length(), urlPath3.length()));
		}
		if (isChoosePic4 == false) {
			Info.urlList1.add(path
					+ urlPath4.substring("http://203.0.113.195:18182/"
							.length(), urlPath4.length()));
		}
		// onSuccess fills urlPath5, 6 and 7 in that order, so testing from all three down to just
		// urlPath5 covers a stored record with zero to three images in that group.
		if (urlPath5 != null & urlPath6 != null & urlPath7 != null) {
			if (isChoosePic5 == false) {
				Info.urlList3.add(path
						+ urlPath5.substring("http://203.0.113.195:18182/"
								.length(), urlPath5.length()));
			}
			if (isChoosePic6 == false) {
				Info.urlList3.add(path
						+ urlPath6.substring("http://203.0.113.195:18182/"
								.length(), urlPath6.length()));
			}
			if (isChoosePic7 == false) {
				Info.urlList3.add(path
						+ urlPath7.substring("http://203.0.113.195:18182/"
								.length(), urlPath7.length()));
			}
		} else if (urlPath5 != null & urlPath6 != null) {
			if (isChoosePic5 == false) {
				Info.urlList3.add(path
						+ urlPath5.substring("http://203.0.113.195:18182/"
								.length(), urlPath5.length()));
			}
			if (isChoosePic6 == false) {
				Info.urlList3.add(path
						+ urlPath6.substring("http://203.0.113.195:18182/"
								.length(), urlPath6.length()));
			}
		} else if (urlPath5 != null) {
			if (isChoosePic5 == false) {
				Info.urlList3.add(path
						+ urlPath5.substring("http://203.0.113.195:18182/"
								.length(), urlPath5.length()));
			}
		}

	}

	/**
	 * 回调结果
	 */
	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		if (apicode == "GET_SERVICEFEATURE_LIST")// 获取特色服务项目
		{
			// Dictionary reply: each entry's DicValue and DicKey are appended as name and id, with
			// choose_has 0, so the grid starts with nothing checked.
			List<CoachSeverceFeatureModel> coachSeverceFeatureModel = (List<CoachSeverceFeatureModel>) response.model;
			int size = coachSeverceFeatureModel.size();
			for (int i = 0; i < size; i++) {
				Info.severce_name.add(coachSeverceFeatureModel.get(i).DicValue);
				Info.severce_id.add(coachSeverceFeatureModel.get(i).DicKey);
				choose_has.add(0);
			}
			adaper = new TeSeAdaper(PersonDetailActivity.this,
					Info.severce_name, choose_has);
			grid_person.setAdapter(adaper);
		} else if (apicode == "UPDATE_CoachDetail") // 更新教练详细信息回调方法
		{
			// Any non-null model counts as success. Its text becomes the new head path, which is
			// returned to the caller with RESULT_OK.
			if (response.model != null) {
				AlertUtils.showToast(PersonDetailActivity.this, "保存成功！");
				Info.img_head_path = response.model.toString();
				Intent mIntent = new Intent();
				mIntent.putExtra("head", Info.img_head_path);
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				AlertUtils.showToast(PersonDetailActivity.this, "保存失败！");
			}
		} else if (apicode == "GET_COACHDETAIL_2") {
			GetCoachDetailListModel getCoachDetailListModel = (GetCoachDetailListModel) response.model;
			// A null model means the coach has no stored record, so the full feature dictionary is
			// fetched instead.
			if (getCoachDetailListModel == null) {
				getServiceFeature();
				isFirst = false;// 第一次进入为空
			} else {
				isFirst = true;
				int size1 = getCoachDetailListModel.ServiceFeatureList.size();
				// The stored feature list replaces the dictionary in order. choose_has gets each
				// hasFlag, and flagged entries seed the selection. Example: flags [1, 0, 1] give
				// flag_choose 2, and choose_name holds the first and third names.
				Info.severce_name = new ArrayList<String>();
				Info.severce_id = new ArrayList<String>();
				for (int i = 0; i < size1; i++) {
					Info.severce_name
							.add(getCoachDetailListModel.ServiceFeatureList
									.get(i).FeatureName);
					Info.severce_id
							.add(getCoachDetailListModel.ServiceFeatureList
									.get(i).FeatureId);
					choose_has
							.add(getCoachDetailListModel.ServiceFeatureList
									.get(i).hasFlag);
					if (getCoachDetailListModel.ServiceFeatureList.get(i).hasFlag == 1) {
						flag_choose++;
						choose_name
								.add(getCoachDetailListModel.ServiceFeatureList
										.get(i).FeatureName);
						choose_id
								.add(getCoachDetailListModel.ServiceFeatureList
										.get(i).FeatureId);
					}
				}

				int size = getCoachDetailListModel.ImageUrlList.size();

				// Stored images are sorted by group key: "3" goes to urlList2, "10" goes to
				// urlList1, and every other key goes to urlList3.
				for (int i = 0; i < size; i++) {
					String index = getCoachDetailListModel.ImageUrlList.get(i).Key;

					for (int j = 0; j < getCoachDetailListModel.ImageUrlList
							.get(i).Value.size(); j++) {
						if (getCoachDetailListModel.ImageUrlList.get(i).Key
								.equals("3")) {
							Info.urlList2
									.add(getCoachDetailListModel.ImageUrlList
											.get(i).Value.get(j));
						} else if (getCoachDetailListModel.ImageUrlList.get(i).Key
								.equals("10")) {
							Info.urlList1
									.add(getCoachDetailListModel.ImageUrlList
											.get(i).Value.get(j));
						} else {
							Info.urlList3
									.add(getCoachDetailListModel.ImageUrlList
											.get(i).Value.get(j));
						}
					}
				}

				iv_four.setVisibility(View.VISIBLE);
				iv_five.setVisibility(View.VISIBLE);
				iv_six.setVisibility(View.VISIBLE);
				// Takes the first three entries of urlList1 as the stored images for iv_one to
				// iv_three.
				if (Info.urlList1.size() > 0) {
					iv_three.setVisibility(View.VISIBLE);
					iv_two.setVisibility(View.VISIBLE);
					urlPath2 = Info.urlList1.get(0);
					urlPath3 = Info.urlList1.get(1);
					urlPath4 = Info.urlList1.get(2);
					imageLoader.displayImage(urlPath2, iv_one);
					imageLoader.displayImage(urlPath3, iv_two);
					imageLoader.displayImage(urlPath4, iv_three);
				}
				// Fills urlPath5 onward in list order for one to three stored images in this
				// group. An empty list, or one with more than three entries, leaves them null.
				if (Info.urlList3.size() == 1) {
					urlPath5 = Info.urlList3.get(0);
					imageLoader.displayImage(urlPath5, iv_four);
				} else if (Info.urlList3.size() == 2) {
					urlPath5 = Info.urlList3.get(0);
					urlPath6 = Info.urlList3.get(1);
					imageLoader.displayImage(urlPath5, iv_four);
					imageLoader.displayImage(urlPath6, iv_five);
				} else if (Info.urlList3.size() == 3) {
					urlPath5 = Info.urlList3.get(0);
					urlPath6 = Info.urlList3.get(1);
					urlPath7 = Info.urlList3.get(2);
					imageLoader.displayImage(urlPath5, iv_four);
					imageLoader.displayImage(urlPath6, iv_five);
					imageLoader.displayImage(urlPath7, iv_six);
				}

				if (Info.urlList2.size() > 0) {

					urlPath1 = Info.urlList2.get(0);
					imageLoader.displayImage(urlPath1, img_person_head);

				}
				// The lists are emptied once the URLs are copied into the urlPath fields. At save
				// time they hold only newly picked base64 images and whatever judgeIsChoosePic
				// re-adds.
				Info.urlList2.clear();
				Info.urlList1.clear();
				Info.urlList3.clear();

				// The stored declaration is kept in xuanyan, which save sends unless the
				// declaration screen returns a new text.
				Info.coach_declaration = getCoachDetailListModel.coachDeclaration;
				tx_languge.setText(Info.coach_declaration);
				xuanyan = getCoachDetailListModel.coachDeclaration;
				adaper = new TeSeAdaper(PersonDetailActivity.this,
						Info.severce_name, choose_has);
				grid_person.setAdapter(adaper);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 0 carries the edited declaration in the change01 extra. All other codes are slot
		// view ids, and their results are handled only when the result was not cancelled.
		if (requestCode == 0) {
			xuanyan = data.getStringExtra("change01");
			tx_languge.setText(xuanyan);
		} else if (resultCode != RESULT_CANCELED) {
			Bundle extras = data.getExtras();
			// The picture arrives as a bitmap under the data extra. A result without one leaves
			// the slot unchanged.
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				int picWidth  = 400;
				int picHeight = 400;
				//原始图片的宽和高
				int width = photo.getWidth();
				int height = photo.getHeight();
				//处理图片
				Bitmap smallBitmap = Bitmap.createScaledBitmap(photo,picWidth,picHeight,true);
				//宽和高都不小于400时按较大的缩小倍数等比例缩放，否则保持400x400
				if(width>=picWidth&&height>=picHeight){
					// Integer division picks the larger whole shrink factor. Example: 1000x900
					// gives x 2, y 2, scale 2, so 500x450. 1200x500 gives x 3, y 1, scale 3, so
					// 400x166. A side under 400 keeps the stretched 400x400 copy.
					int x=width/picWidth;
					int y=height/picHeight;
					int scale;
					if(x>=y){
						scale=x;
					}else{
						scale=y;
					}
					smallBitmap = Bitmap.createScaledBitmap(photo,width/scale,height/scale,true);
				}
				// The head slot and iv_one store and encode the scaled bitmap. The other slots use
				// the photo exactly as received.
				switch (requestCode) {
				case R.id.img_person_head: {
					ImageView imgBtn = (ImageView) findViewById(requestCode);
					imgBtn.setImageBitmap(smallBitmap);
					// Tag 1000 is the marker hasImageContents looks for.
					imgBtn.setTag(1000);
					String urlone = Utils.bitmapToBase64(smallBitmap);
					// New images go into the lists as base64 text, appended in the order they are
					// picked. A slot picked again replaces its earlier image.
					Info.urlList2.remove(picked.put(requestCode, urlone));
					Info.urlList2.add(urlone);
					isChoosePic1 = true;
					break;
				}
				case R.id.iv_one: {
					isChoosePic2 = true;
					ImageView imgView01 = (ImageView) findViewById(requestCode);
					imgView01.setImageBitmap(smallBitmap);
					imgView01.setTag(1000);
					// Picking a slot reveals the next one, so images in a group are added in
					// sequence.
					iv_two.setVisibility(View.VISIBLE);
					String urlone = Utils.bitmapToBase64(smallBitmap);
					Info.urlList1.remove(picked.put(requestCode, urlone));
					Info.urlList1.add(urlone);
					break;
				}
				case R.id.iv_two: {
					isChoosePic3 = true;
					ImageView imgView02 = (ImageView) findViewById(requestCode);
					imgView02.setImageBitmap(photo);
					imgView02.setTag(1000);
					iv_three.setVisibility(View.VISIBLE);
					String urlone = Utils.bitmapToBase64(photo);
					Info.urlList1.remove(picked.put(requestCode, urlone));
					Info.urlList1.add(urlone);
					break;
				}
				case R.id.iv_three: {
					isChoosePic4 = true;
					ImageView imgView03 = (ImageView) findViewById(requestCode);
					imgView03.setImageBitmap(photo);
					imgView03.setTag(1000);
					String urlone = Utils.bitmapToBase64(photo);
					Info.urlList1.remove(picked.put(requestCode, urlone));
					Info.urlList1.add(urlone);
					break;
				}
				case R.id.iv_four: {
					isChoosePic5 = true;
					ImageView imgView04 = (ImageView) findViewById(requestCode);
					imgView04.setImageBitmap(photo);
					imgView04.setTag(1000);
					iv_five.setVisibility(View.VISIBLE);
					String urlone = Utils.bitmapToBase64(photo);
					Info.urlList3.remove(picked.put(requestCode, urlone));
					Info.urlList3.add(urlone);
					break;
				}
				case R.id.iv_five: {
					isChoosePic6 = true;
					ImageView imgView05 = (ImageView) findViewById(requestCode);
					imgView05.setImageBitmap(photo);
					imgView05.setTag(1000);
					iv_six.setVisibility(View.VISIBLE);
					String urlone = Utils.bitmapToBase64(photo);
					Info.urlList3.remove(picked.put(requestCode, urlone));
					Info.urlList3.add(urlone);
					break;
				}
				case R.id.iv_six: {
					isChoosePic7 = true;
					ImageView imgView06 = (ImageView) findViewById(requestCode);
					imgView06.setImageBitmap(photo);
					imgView06.setTag(1000);
					String urlone = Utils.bitmapToBase64(photo);
					Info.urlList3.remove(picked.put(requestCode, urlone));
					Info.urlList3.add(urlone);
					break;
				}
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Like the back button, the back key returns RESULT_OK with the current head path, but it
		// leaves Info.coach_declaration as it is and then passes the key on to the base class.
		case KeyEvent.KEYCODE_BACK:
			Intent mIntent = new Intent();
			mIntent.putExtra("head", Info.img_head_path);
			PersonDetailActivity.this.setResult(RESULT_OK, mIntent);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
}
