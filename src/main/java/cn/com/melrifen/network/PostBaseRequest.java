/*
 * Request body serialized for each MainClient POST, holding the apicode, the argument map, the
 * token read from Info at construction and a device description string.
 */
package cn.com.melrifen.network;

import android.os.Build;

import cn.com.melrifen.data.Info;

import java.util.HashMap;

public class PostBaseRequest {
	private String apicode;
	private String token;
	private String deviceinfo;
	private HashMap<String, Object> args;

	PostBaseRequest(String apicode, HashMap<String, Object> args) {
		this.apicode = apicode;
		this.token = Info.token;
		this.deviceinfo = getDeviceInfo();
		this.args = args;
	}

	private String getDeviceInfo() {
		// Yields e.g.
		// "OS:Android;MobileType:<model>;MobileSDK:<sdk>;OSRelease:<release>;AppVersionCode:5",
		// the version code being the fixed literal 5.
		String deviceInfo = "OS:%s;MobileType:%s;MobileSDK:%d;OSRelease:%s;AppVersionCode:%d";
		deviceInfo = String.format(deviceInfo, "Android", Build.MODEL,
				Build.VERSION.SDK_INT, Build.VERSION.RELEASE, 5);
		return deviceInfo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
