/*
 * Turns Date milliseconds into seconds, truncating: 1999 ms gives 1.
 */
package cn.com.melrifen.util;

import java.util.Date;

public class TimeUnit {

	/**
	 * 日期转为时间戳（秒）
	 */
	public static long convertDateToTimeStamp(Date date) {
		return date.getTime() / 1000L;
	}
}
