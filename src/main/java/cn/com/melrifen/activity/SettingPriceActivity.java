/*
 * Lets a coach view and change the registration fee, the training fee and a group-coupon flag.
 * init wires the views and requests GET_COACH_PRICES_SETTING; that reply stores the fees, total
 * and flag in Info, and setPrice shows them. Tapping tx_total sums the two fields, and tapping
 * img_cirl toggles Info.isChoose. tx_price_add posts UPDATE_COACH_PRICES_SETTING, and a true reply
 * saves the fees to Info and closes the screen.
 */
package cn.com.melrifen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.model.PriceModel;
import cn.com.melrifen.network.MainClient;
import cn.com.melrifen.network.RequestCallBack;
import cn.com.melrifen.util.AlertUtils;

import java.util.HashMap;

public class SettingPriceActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout relative_back;
	private ImageView img_cirl;
	private EditText ed_enroll;
	private EditText ed_train;
	private TextView tx_total;
	private TextView tx_price_add;
	private RequestCallBack callBack;
	private HashMap<String, Object> requestArgs;
	private int total;
	private RequestCallBack callBack_get;
	private HashMap<String, Object> requestArgs_get;
	/**
	 * Counts taps on img_cirl: an even count sets isChoose to 0 and an odd count sets it to 1. The
	 * loaded flag sets it to one past that flag, so the first tap changes the loaded choice.
	 */
	private int flag=0;
	/**
	 * Last fees parsed for posting; they must survive until the update reply, which copies them
	 * into Info.
	 */
	int price_a,price_b;
	private CharSequence ss=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_price);
		init();
	}
	
	private void init() {
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_04);
		img_cirl = (ImageView) findViewById(R.id.img_cirl);
		ed_enroll = (EditText) findViewById(R.id.ed_enroll);
		ed_train = (EditText) findViewById(R.id.ed_train);
		tx_total = (TextView) findViewById(R.id.tx_total);
		tx_price_add = (TextView) findViewById(R.id.tx_price_add);
		relative_back.setOnClickListener(this);
		tx_total.setOnClickListener(this);
		img_cirl.setOnClickListener(this);
		tx_price_add.setOnClickListener(this);
		
		ed_enroll.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		ed_train.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// Called only after every view is found, since the load reply writes into these fields
		// through setPrice.
		getInfo();

	}

	/**
	 * The load request carries only coachId; the reply is parsed as PriceModel.
	 */
	private void getInfo() {
		callBack_get = new RequestCallBack<>(this,
				"GET_COACH_PRICES_SETTING", PriceModel.class);
		requestArgs_get = new HashMap<String, Object>();
		requestArgs_get.put("coachId", Info.userID);
		MainClient.postData(this, requestArgs_get, callBack_get);
	}

	/**
	 * A fee of 0 or less leaves its field untouched, and the total shows if either fee is above 0.
	 * For example, enroll 0 and train 300 leave the enroll field as it was, show 300 and show
	 * Info.train_total. An isChoose of 0 shows the plain circle, and any other value shows the
	 * chosen one.
	 */
	private void setPrice() {
		if (Info.enroll_price > 0) {
			ed_enroll.setText(String.valueOf(Info.enroll_price));
		}
		if (Info.train_price > 0) {
			ed_train.setText(String.valueOf(Info.train_price));
		}
		if (Info.train_price > 0 || Info.enroll_price > 0) {
			tx_total.setText(String.valueOf(Info.train_total));
		}
		if (Info.isChoose == 0) {
			img_cirl.setImageResource(R.drawable.pic_cirl_nomal);
		} else {
			img_cirl.setImageResource(R.drawable.pic_cirl_choose);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_04:
			onBackPressed();
			break;
		case R.id.tx_price_add:
			// Both fields must be non-empty. The first failing check picks the toast, so an empty
			// enroll field gives the registration-fee toast even when the training field is also
			// empty.
			if (ed_enroll.getText().toString() != "请填写" && !ed_enroll.getText().toString().equals("")) {
				if(ed_train.getText().toString() != "请填写"&& !ed_train.getText().toString().equals("")){
					callBack = new RequestCallBack(this,
							"UPDATE_COACH_PRICES_SETTING", Object.class);
					requestArgs = new HashMap<String, Object>();
					// Integer arithmetic: 150 * 100 = 15000, rounded and divided by 100, gives
					// back 150. A fee that is not a whole number is asked for again.
					try {
						price_a = Math.round(Integer.valueOf(ed_enroll.getText().toString()) * 100) / 100;
						price_b = Math.round(Integer.valueOf(ed_train.getText().toString()) * 100) / 100;
					} catch (NumberFormatException ex) {
						AlertUtils.showToast(this, "请填写相关价格！");
						return;
					}
					requestArgs.put("coachId", Info.userID);
					requestArgs.put("RegistrationFee", price_a);
					requestArgs.put("TrainingFee", price_b);
					// TotalFee is computed from the parsed fees, not read from tx_total, so 150
					// and 2000 send 2150 even if the total was never tapped.
					requestArgs.put("TotalFee", price_a + price_b);
					// Sends the current flag, whether it was loaded from the server or toggled
					// since.
					requestArgs.put("JoinGroupCouponFlag", Info.isChoose);		
					Log.i("price_b=", price_b+"");
					MainClient.postData(this, requestArgs, callBack);
				}else{
					AlertUtils.showToast(this, "请填写培训费!");
				}
			} else {
				AlertUtils.showToast(this, "请填写报名费!");
			}
			break;
		case R.id.tx_total:
			// The single & evaluates all four conditions. A passing input such as "150" and "2000"
			// shows "2150" in tx_total only; the sum is not stored in Info.
			if (ed_enroll.getText().toString() != "请填写"
					& ed_train.getText().toString() != "请填写"
					& !ed_enroll.getText().toString().equals("")
					& !ed_train.getText().toString().equals("")) {
				try {
					tx_total.setText(Integer.toString(Integer
							.valueOf(ed_enroll.getText().toString())
							+ Integer.valueOf(ed_train.getText().toString())));
				} catch (NumberFormatException ex) {
					AlertUtils.showToast(this, "请填写相关价格！");
				}
			} else {
				AlertUtils.showToast(this, "请填写相关价格！");
			}
			break;
		case R.id.img_cirl:
			// Example: a loaded flag of 1 sets flag to 2. The first tap is even and sets isChoose
			// to 0 (flag becomes 3), and the next tap sets it back to 1.
			if (flag%2==0) {
				Log.i("ff", flag+"");
				img_cirl.setImageResource(R.drawable.pic_cirl_nomal);
				Info.isChoose = 0;
			} else {
				Log.i("ff1", flag+"");
				img_cirl.setImageResource(R.drawable.pic_cirl_choose);
				Info.isChoose = 1;
			}
			flag++;
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		super.onSuccess(response, apicode);
		// The update reply is read as Boolean. On true, only the two fees are saved to Info before
		// the screen closes; on false, the user can edit and post again.
		if (apicode == "UPDATE_COACH_PRICES_SETTING") {
			Log.i("baseModel=", response.model+"");
			Boolean b = (Boolean) response.model;
			if (b) {
				AlertUtils.showToast(this, "价格设置成功！");
				Info.enroll_price = price_a;
				Info.train_price = price_b;
				this.finish();
			} else {
				AlertUtils.showToast(this, "价格设置失败！");
			}
		}
		if (apicode == "GET_COACH_PRICES_SETTING") {
			PriceModel priceModel = (PriceModel) response.model;
			// The (int) casts drop any fractional part of the returned fees and total.
			Info.enroll_price = (int) priceModel.RegistrationFee;
			Info.train_price = (int) priceModel.TrainingFee;
			Info.train_total = (int) priceModel.TotalFee;
			Info.isChoose=priceModel.JoinGroupCouponFlag;
			// Sets flag one past the loaded choice, so the first tap flips it: a loaded 0 gives
			// flag 1, which is odd and sets 1.
			flag = Info.isChoose + 1;
			setPrice();
		}

	}

}
