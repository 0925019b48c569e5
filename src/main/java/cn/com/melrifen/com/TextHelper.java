/*
 * Phone number check: null gives false, and the pattern must match the entire string, not just a
 * part of it.
 */
package cn.com.melrifen.com;

public class TextHelper {

	/**
	 * 是否为11位大陆手机号码（以1开头）
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && number.matches("1\\d{10}");
	}
}
