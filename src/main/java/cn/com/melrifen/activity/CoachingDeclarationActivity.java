/*
 * Edits a coach declaration kept in Info.coach_declaration and returns the text to the caller
 * under the "change01" extra. The field starts with the stored text, or shows a hint when the
 * stored value is null or equals the placeholder "请填写". The add button saves the field into Info
 * and returns it. The back area and the hardware back key return the previously stored value
 * without saving any edits.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;

public class CoachingDeclarationActivity extends BaseActivity implements View.OnClickListener{
	 private TextView tx_coach_add;
	 private EditText ed_coach_dec;
	 private RelativeLayout img_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coaching_declaration);
		init();
	}
	
	private void init()
	{
		tx_coach_add=(TextView)findViewById(R.id.tx_coach_add);
		ed_coach_dec=(EditText)findViewById(R.id.ed_coach_dec);
		img_back=(RelativeLayout)findViewById(R.id.relative_back_08);
		Log.i("1111", ""+Info.coach_declaration);
    	// The placeholder comparison means that stored text equal to "请填写" is treated the same as
    	// no text at all.
    	if(Info.coach_declaration==null||Info.coach_declaration.equals("请填写"))
    	{
    		ed_coach_dec.setHint("请填写....");
    	}
    	else
    	{
    		ed_coach_dec.setText(Info.coach_declaration);
    	}
		tx_coach_add.setOnClickListener(this);
		ed_coach_dec.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.relative_back_08:
			Intent mIntent1 = new Intent();
			// Returns the stored value rather than the field, so unsaved edits are dropped.
			mIntent1.putExtra("change01", Info.coach_declaration);
			this.setResult(RESULT_OK, mIntent1);
			onBackPressed();
			
			break;
		case R.id.tx_coach_add://添加点击事件
			Intent mIntent = new Intent();
    		// Info is updated before the result is sent, so reopening this screen shows the saved
    		// text.
    		Info.coach_declaration=ed_coach_dec.getText().toString();
			mIntent.putExtra("change01", ed_coach_dec.getText().toString());
			// 设置结果，并进行传送
			this.setResult(RESULT_OK, mIntent);
			this.finish();
			break;
			

		default:
			break;
		}
	}
	
	/**
	 * For the back key, the result is set before the super call, so it is in place if the key
	 * closes the activity; other keys pass straight through.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Intent mIntent = new Intent();
			mIntent.putExtra("change01", Info.coach_declaration);
			// 设置结果，并进行传送
			this.setResult(RESULT_OK, mIntent);
			break;
		}
		default:
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
