/*
 * Shows a bundled HTML page from the app's assets in a WebView with JavaScript turned on; the back
 * area behaves like the system back button.
 */
package cn.com.melrifen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.com.melrifen.R;

public class XieyiActivity extends BaseActivity {

	private WebView webView;
	private RelativeLayout relative_back;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		webView = (WebView) findViewById(R.id.webview);
		// The lint warning for enabling JavaScript is suppressed on onCreate; the page loaded is a
		// local asset file, not a remote URL.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/xieyi.html");
		relative_back = (RelativeLayout) findViewById(R.id.relative_back_29);
		relative_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
}
