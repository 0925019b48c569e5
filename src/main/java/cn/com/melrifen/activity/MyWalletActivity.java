/*
 * Wallet screen whose only wired control is the back bar relative_back_06, which closes the screen
 * through onBackPressed.
 */
package cn.com.melrifen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relative_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet);
		init();
	}

	/**
	 * Looks up the back bar and sets this activity as its click listener.
	 */
	private void init() {
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_06);
		relative_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_06:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
