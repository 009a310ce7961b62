/*
 * Adds a count of minutes to a "yyyy-MM-dd HH:mm:ss" timestamp and returns it in the same format.
 * For example, 09:30:00 plus "45" gives 10:15:00, and a negative count moves back.
 */
package com.belrimex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 开始时间加上若干分钟
	 * @param startTime 格式 yyyy-MM-dd HH:mm:ss
	 * @param minutes 分钟数
	 * @return 同样格式的时间, 开始时间无法解析时返回 ""
	 */
	public static String getPreTime(String startTime, String minutes) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(startTime);
			// A minutes value that is not a whole number throws NumberFormatException to the
			// caller.
			date.setTime(date.getTime() + Long.parseLong(minutes) * 60 * 1000);
			return format.format(date);
		} catch (ParseException e) {
			return "";
		}
	}
}
