/*
 * Passes the string straight to Utils.MD5 and returns its result unchanged.
 */
package cn.com.melrifen.com;

import cn.com.melrifen.util.Utils;

public class MD5Utli {

	public static String MD5(String str) {
		return Utils.MD5(str);
	}
}
