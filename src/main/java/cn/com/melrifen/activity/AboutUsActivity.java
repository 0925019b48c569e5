/*
 * Shows an about screen whose three tappable areas are found in init and routed through one
 * onClick by view id. The back area acts like the system back key, the about row opens
 * AboutActivity, and the update row shows a fixed toast without any network check.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;
import cn.com.melrifen.util.AlertUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relative_back;
	private LinearLayout lin_about;
	private LinearLayout relative_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// init must run after setContentView: before the layout is inflated, findViewById returns
		// null and the setOnClickListener calls in init would throw.
		init();
	}

	private void init() {
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_25);
		lin_about = (LinearLayout) findViewById(R.id.lin_about);
		relative_update = (LinearLayout) findViewById(R.id.relative_update);
		relative_back.setOnClickListener(this);
		lin_about.setOnClickListener(this);
		relative_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_25:
			onBackPressed();
			break;
		case R.id.lin_about:
			Intent intent = new Intent(AboutUsActivity.this,
					AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_update:
			AlertUtils.showToast(AboutUsActivity.this, "当前版本已是最新");
			break;
		default:
			break;

		}
	}
}
