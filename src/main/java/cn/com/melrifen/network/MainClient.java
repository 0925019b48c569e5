/*
 * Sends every API call as a JSON POST to one fixed path, wrapping the caller's argument map in a
 * PostBaseRequest tagged with the callback's apicode, and hands the reply to that RequestCallBack
 * asynchronously. The static blocks run in source order, so the shared OkHttp client with
 * five-minute connect and read timeouts exists before the Retrofit adapter is built over it. The
 * adapter logs full traffic with token and password values masked, and routes failures through
 * CustomErrorHandler.
 */
package cn.com.melrifen.network;

import android.content.Context;

import cn.com.melrifen.activity.BaseActivity;
import cn.com.melrifen.com.DTLog;

import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public class MainClient {
	private static final RestService myService;

	private static final RestAdapter restAdapter;

	public static final String MAIN_API_URL = "http://203.0.113.10:8182/";

	// app自己的server

	private static OkHttpClient mOkHttpClient;
	static {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient(); // 网络请求
			mOkHttpClient.setConnectTimeout(5, TimeUnit.MINUTES); // 连接超时
			mOkHttpClient.setReadTimeout(5, TimeUnit.MINUTES);// 读取超时
		}
	}

	static Context context;

	static {
		// The endpoint comes from the "melrifen.api" system property when set, else from
		// MAIN_API_URL.
		restAdapter = new RestAdapter.Builder()
				.setEndpoint(System.getProperty("melrifen.api", MAIN_API_URL))
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setLog(new RestAdapter.Log() {
					private final AndroidLog log = new AndroidLog("=NETWORK=");

					// The regex masks the quoted value of any JSON key containing "token" or
					// "password" in any case, so "userToken":"abc" is logged as "userToken":"***".
					@Override
					public void log(String message) {
						// 令牌和密码不写入日志
						log.log(message.replaceAll(
								"(\"\\w*(?i:token|password)\\w*\"\\s*:\\s*)\"[^\"]*\"",
								"$1\"***\""));
					}
				})
				.setErrorHandler(new CustomErrorHandler())
				.setClient(new OkClient(mOkHttpClient))
				.build();

		myService = restAdapter.create(RestService.class);

	}

	interface RestService {
		@POST("/dta/servicefun")
		public void postData(@Body PostBaseRequest request,
				RequestCallBack<?> callback);
	}

	public static void postData(Context context,
			HashMap<String, Object> hashMap, RequestCallBack<?> callback) {
		// Shows the progress dialog by default.
		postData(context, hashMap, callback, true);
	}

	/**
	 * @param context
	 * @param hashMap
	 * @param callback
	 * @param isShowDialog
	 *            是否显示ProgressDialog，true为显示，false为不显示
	 */
	public static void postData(Context context,
			HashMap<String, Object> hashMap, RequestCallBack<?> callback,
			boolean isShowDialog) {
		try {
			// A context that is not a BaseActivity throws ClassCastException here, which is
			// caught, so the request is still sent, just without a dialog.
			BaseActivity baseActivity = (BaseActivity) context;
			if (isShowDialog) {
				baseActivity.showProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The apicode is read from the callback, so callback must be non-null.
		PostBaseRequest request = new PostBaseRequest(callback.apicode,
				hashMap);
		myService.postData(request, callback);
	}

	private static class CustomErrorHandler implements ErrorHandler {
		@Override
		public Throwable handleError(RetrofitError cause) {
			DTLog.e("MainClient", "handleError: " + cause.getMessage());
			Response r = cause.getResponse();
			// A 401 reply is wrapped in a plain Throwable; every other error is passed on
			// unchanged.
			if (r != null && r.getStatus() == 401) {
				return new Throwable(cause);
			}
			return cause;
		}
	}

	/**
	 * Network failures map to 503; otherwise the HTTP status is read from the error's response.
	 */
	public int getStatusCode(RetrofitError error) {
		if (error.isNetworkError()) {
			return 503;
		}

		return error.getResponse().getStatus();
	}

}
