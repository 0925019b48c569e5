/*
 * Shows the app's label and version name, both read from the package manager, and returns to the
 * previous screen when the back row is tapped. onCreate sets the layout before init runs, because
 * init looks its views up in that layout.
 */
package cn.com.melrifen.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melrifen.R;

/**
 * 关于：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relative_back;
	private TextView tx_app_name;
	private TextView tx_app_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		init();
	}

	private void init() {
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_30);
		tx_app_name = (TextView) findViewById(R.id.tx_app_name);
		tx_app_version = (TextView) findViewById(R.id.tx_app_version);
		// 名称和版本号取自清单
		tx_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		// If the package lookup fails, the exception is only printed, and the version text keeps
		// whatever the layout gives it.
		try {
			tx_app_version.setText("版本号："
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		relative_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_back_30:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
