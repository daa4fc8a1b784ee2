/*
 * Shifts dates by days or months with a Calendar in the JVM's default time zone. It also converts
 * between Date and text by a SimpleDateFormat pattern, rethrowing a ParseException as an
 * IllegalArgumentException that carries the rejected text.
 */
package kd.scm.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static Date addDays(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	/**
	 * Calendar.add clamps the day when the target month is shorter, so May 31 minus three months
	 * gives Feb 28. The time of day is kept.
	 */
	private static Date add(Date date, int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	public static String date2str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date string2date(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			throw new IllegalArgumentException(str, e);
		}
	}
}
