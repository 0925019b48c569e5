/*
 * Shared parent of the app's screens: it fixes portrait orientation with no title bar, registers
 * each screen with ActivityManage and keeps at most one progress dialog. Its default
 * RequestListener handling closes the dialog on success, error and failure, and shows a message on
 * some errors and failures. Subclasses call super.onSuccess first, so the dialog is closed before
 * their own handling.
 */
package cn.com.melrifen.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import cn.com.melrifen.activityManage.ActivityManage;
import cn.com.melrifen.com.DTLog;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.network.RequestListener;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;

public class BaseActivity extends DTBaseActivity implements RequestListener {
	ProgressDialog mProgressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set. Subclasses call setContentView
		// only after super.onCreate returns, which keeps this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityManage.add(this);
	}

	protected void onStart() {
		super.onStart();
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	public void showProgressDialog() {
		try {
			// A dialog that is already showing is kept, so repeated calls before a hide leave a
			// single dialog.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				return;
			}
			DTLog.w(BaseActivity.class.getSimpleName(), "showProgressDialog");
			mProgressDialog = ProgressDialog
					.show(this, "", "请稍候...", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void hideProgressDialog() {

		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				DTLog.w(BaseActivity.class.getSimpleName(), "hideProgressDialog");
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(BaseModel<Object> response, String apicode) {
		hideProgressDialog();
	}

	@Override
	public void onError(RetrofitError error) {
		hideProgressDialog();

		// Only network-kind errors reach the user. A socket timeout gets the retry message and any
		// other network cause gets the general outage message; every other kind is only logged.
		if (error.getKind() == RetrofitError.Kind.NETWORK) {
			if (error.getCause() instanceof SocketTimeoutException) {
				DTLog.showMessage(this, "网络超时，请重试");
			} else {
				DTLog.showMessage(this, "网络故障或服务器可能正在更新，请稍后重试");
			}
		} else {
			DTLog.e(getClass().getName(), "未知错误 " + error.getLocalizedMessage());
		}
	}

	@Override
	public void onFailure(BaseModel<Object> response, String apicode) {
		hideProgressDialog();

		// Only retcode -1 produces output. prompt and error are each shown when non-empty, and
		// error is also logged, so a response with both shows two messages.
		if (response.retcode == -1) {

			if (response.msg.prompt.length() > 0)
				DTLog.showMessage(this, response.msg.prompt);

			if (response.msg.error.length() > 0) {
				DTLog.showMessage(this, response.msg.error);
				DTLog.e(getClass().getName() + "onFailure", "接口错误 "
						+ response.msg.error);
			}
		}
	}

}
