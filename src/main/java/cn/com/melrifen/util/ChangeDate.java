/*
 * Converts between date strings and Unix-second strings, using the device's default time zone.
 */
package cn.com.melrifen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeDate {

	public static String getTime(String user_time){

		// Stays null when the input does not match the pattern.
		String re_time = null;
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();   
			// 毫秒转为秒
			re_time = String.valueOf(l / 1000L);
		} catch (ParseException e) {
			e.printStackTrace();
		}   
		return re_time;
	}
	public static String getStrTime(String cc_time){
	    String re_StrTime = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // Seconds are turned back into milliseconds; non-numeric input throws
	    // NumberFormatException. In UTC, "0" gives "1970-01-01".
	    long lcc_time = Long.valueOf(cc_time);
	    re_StrTime = sdf.format(new Date(lcc_time * 1000L));
	    return re_StrTime;
	}
}
