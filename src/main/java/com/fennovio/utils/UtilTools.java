package com.fennovio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilTools {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 两个时间相差多久：几天前、几小时前或几分钟前
	 */
	public static String dateDiff(String startTime, String endTime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long diff;
		try {
			diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
		} catch (ParseException e) {
			return "";
		}
		long minutes = diff / (60 * 1000);
		if (minutes >= 24 * 60) {
			return minutes / (24 * 60) + "天前";
		} else if (minutes >= 60) {
			return minutes / 60 + "小时前";
		}
		return minutes + "分钟前";
	}
}
