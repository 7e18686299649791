/*
 * Formats, parses and compares dates held as strings or as timestamps in seconds, using
 * SimpleDateFormat and Calendar in the device time zone. Timestamps are multiplied by 1000 before
 * Date sees them. Parsing either takes a ParsePosition, which returns null on failure, or throws
 * ParseException, which the methods turn into "" or null. Several methods build on others:
 * addDaysFormatted and the weekday methods start from parseDate, formatRefreshTime uses
 * parseDateTime and convertDateFormat, and formatSmartTime picks a pattern for formatTimestamp.
 * Each call makes its own formatter, so no formatter is shared between threads.
 */
package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 获取当前日期
	 */
	public static String getToday() {
		Date date = new Date();
		// Gives the same result as getDate, in the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * 获取当前时间
	 */
	public static String formatNow(String formatDate) {
		Date date = new Date();
		// An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
		// before anything is formatted.
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * 将时间戳转换为规定格式的时间
	 * 
	 * @param date
	 *            时间戳
	 * @param formatDate
	 *            需要转换的时间格式
	 * @return 规定时间格式的字符串
	 */
	public static String formatTimestamp(String date, String formatDate) {
		if (StringUtils3.isEmpty(date)) {
			// Empty input becomes "0", so it formats as the epoch instant in the local time zone
			// instead of failing.
			date = "0";
		}
		String timeFormat;
		if (StringUtils3.isEmpty(formatDate)) {
			timeFormat = "yyyy-MM-dd HH:mm:ss";
		} else {
			timeFormat = formatDate;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
		String formatedDate = "";
		try {
			// The value is in seconds; multiplying by 1000L as a long gives the milliseconds Date
			// expects, so 60 becomes 60000.
			formatedDate = sdf.format(new Date(Long.parseLong(date) * 1000L));
		} catch (Exception e) {
			// 如果发生异常，返回原时间字符串
			formatedDate = date;
			e.printStackTrace();
		}
		return formatedDate;
	}

	/**
	 * 将字符串转换成时间
	 */
	public static Date parseDate(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		// With a ParsePosition, parse returns null instead of throwing when the text does not
		// match, and ignores text after the matched part, so a string with a time after the date
		// still parses. The formatter is lenient by default, so day 32 of a month rolls into the
		// next month.
		return formatter.parse(date, new ParsePosition(0));
	}

	/**
	 * Same rule of null on failure as parseDate, with the time read down to seconds.
	 */
	public static Date parseDateTime(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return formatter.parse(date, new ParsePosition(0));
	}


	/**
	 * Same rule of null on failure as parseDate, with the time read down to minutes.
	 */
	public static Date parseDateTimeMinutes(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.getDefault());
		return formatter.parse(date, new ParsePosition(0));
	}


	/**
	 * 将日期对象转换成制定时间格式的字符串
	 * 
	 * @param dateformat
	 *            : 时间格式，例如：yyyy-MM-dd
	 */
	public static String formatDate(Date date, String dateformat) {
		String dateStr = "";
		// A null date gives "" rather than an error.
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(dateformat, Locale.getDefault());
			dateStr = formatter.format(date);
		}
		return dateStr;
	}

	/**
	 * 获取当前时间
	 */
	public static String formatCurrent(String strFormat) {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(strFormat, Locale.getDefault());
		return formatter.format(currentTime);
	}

	/**
	 * 获取系统当前日期
	 * 
	 * @return 当前日期 格式（yyyy-MM-dd）
	 */
	public static String getDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return formatter.format(currentTime);
	}

	/**
	 * 日期增减方法
	 * 
	 * @param strDate
	 *            yyyy-MM-dd 格式的日期
	 * @param dateFormat
	 *            返回结果的格式
	 * @param intDays
	 *            : 日期增减的天数
	 */
	public static String addDaysFormatted(String strDate, String dateFormat,
			int intDays) {
		String retStr;
		Date tmpDate;
		try {
			tmpDate = parseDate(strDate);
			// Works in whole seconds: the milliseconds are divided by 1000, each day is added as
			// 86400 seconds, and the sum is scaled back, so 2 days adds 172800 seconds. intDays
			// times 86400 is computed as an int and stays exact only up to 24855 days in either
			// direction.
			tmpDate.setTime((tmpDate.getTime() / 1000 + intDays * 24 * 60 * 60) * 1000);
			retStr = formatDate(tmpDate, dateFormat);// 将日期对象转换成制定时间格式的字符串
		} catch (Exception ex) {
			// Unparsable input leaves parseDate with null, the setTime call throws, and the result
			// is "".
			retStr = "";
		}
		return retStr;
	}

	/**
	 * 获取星期
	 */
	public static int getDayOfWeekNumber(String strDate) {
		int dayOfWeek = 0;
		// Unparsable input gives null here, and cal.setTime then throws. The result follows
		// Calendar: 1 for Sunday through 7 for Saturday.
		Date date = parseDate(strDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		return dayOfWeek;
	}

	/**
	 * 获取中文的星期
	 * 
	 */
	public static String getChineseWeekday(String strDate) {
		String dayOfWeek = "";
		int dayOfWeekNumber = getDayOfWeekNumber(strDate);
		// Comparing with the Calendar constants keeps the mapping right whatever day the locale
		// treats as first in the week.
		if (Calendar.SUNDAY == dayOfWeekNumber) {
			dayOfWeek = "周日";
		} else if (Calendar.MONDAY == dayOfWeekNumber) {
			dayOfWeek = "周一";
		} else if (Calendar.TUESDAY == dayOfWeekNumber) {
			dayOfWeek = "周二";
		} else if (Calendar.WEDNESDAY == dayOfWeekNumber) {
			dayOfWeek = "周三";
		} else if (Calendar.THURSDAY == dayOfWeekNumber) {
			dayOfWeek = "周四";
		} else if (Calendar.FRIDAY == dayOfWeekNumber) {
			dayOfWeek = "周五";
		} else if (Calendar.SATURDAY == dayOfWeekNumber) {
			dayOfWeek = "周六";
		}
		return dayOfWeek;

	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换为 yyyy-MM-dd
	 */
	public static String convertDateTimeToDate(String datetime) {
		try {
			// Both null and empty input give "".
			if (datetime == null || StringUtils3.isEmpty(datetime)) {
				return "";
			}

			// The input must carry a time down to seconds. A string with only a date fails to
			// parse and gives null; a full one loses everything after the day.
			SimpleDateFormat sdfinput = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			datetime = sdf.format(sdfinput.parse(datetime));
		} catch (ParseException e) {

			return null;
		}
		return datetime;
	}

	public static String formatTimestampSafe(String date, String formatDate) {
		// Empty input gives "", but a non-numeric value is not caught, and Long.parseLong throws
		// NumberFormatException.
		if (StringUtils3.isEmpty(date)) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate, Locale.getDefault());
		return sdf.format(new Date(Long.parseLong(date) * 1000L));
	}

	public static String formatTimestampInt(int date, String formatDate) {
		if (StringUtils3.isEmpty(String.valueOf(date))) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate, Locale.getDefault());
		// The int seconds become a long before the multiplication, so the milliseconds do not
		// overflow.
		return sdf.format(new Date(Long.parseLong(String.valueOf(date)) * 1000L));
	}

	/**
	 * 将中文时间（yyyy年MM月dd日）转换为时间戳
	 * 
	 */
	public static String dateToTimestampCN(String date) {
		String timestamp;
		if (StringUtils3.isEmpty(date)) {
			return "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
			ParsePosition pos = new ParsePosition(0);
			// The result is the seconds of local midnight on that day. Text that does not match
			// the 年月日 pattern makes parse return null, and getTime then throws.
			Date strToDate = format.parse(date, pos);
			timestamp = String.valueOf(strToDate.getTime() / 1000L);
		}
		return timestamp;
	}

	/**
	 * 将时间（yyyy-MM-dd）转换为时间戳
	 * 
	 */
	public static String dateToTimestamp(String date) {
		String timestamp;
		if (StringUtils3.isEmpty(date)) {
			return "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			ParsePosition pos = new ParsePosition(0);
			// Same rule as dateToTimestampCN, for the dash-separated pattern.
			Date strToDate = format.parse(date, pos);
			timestamp = String.valueOf(strToDate.getTime() / 1000L);
		}
		return timestamp;
	}

	/**
	 * 两个日期（yyyy-MM-dd）相差的天数：date1 减去 date2
	 */
	public static String getDaysBetween(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			// Dividing by the milliseconds in a day as a double and rounding keeps a span across a
			// 23- or 25-hour day at a whole count. Ten days apart gives "10"; a date2 later than
			// date1 gives a negative number; a parse failure gives "".
			long days = Math.round((format.parse(date1).getTime() - format.parse(date2).getTime()) / (24d * 60 * 60 * 1000));
			return String.valueOf(days);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 将时间字符串从一种格式转换为另一种格式
	 * 
	 */
	public static String convertDateFormat(String datetime,
			String formatFrom, String formatTo) {
		try {
			if (StringUtils3.isEmpty(datetime)) {
				return "";
			} else {
				SimpleDateFormat sdfinput = new SimpleDateFormat(
						formatFrom, Locale.US);
				SimpleDateFormat sdf = new SimpleDateFormat(formatTo,
						Locale.US);
				// Empty input gives "", and text that does not match formatFrom gives null.
				// Calling this with "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd" does the same as
				// convertDateTimeToDate.
				datetime = sdf.format(sdfinput.parse(datetime));
			}
		} catch (ParseException e) {

			return null;
		}
		return datetime;
	}

	public static String normalizeDate(String datetime, String format) {
		try {
			if (StringUtils3.isEmpty(datetime)) {
				return "";
			} else {
				SimpleDateFormat sdfinput = new SimpleDateFormat(format,
						Locale.US);
				SimpleDateFormat sdf = new SimpleDateFormat(format,
						Locale.US);
				// Parsing and formatting with one pattern rewrites the string in that pattern's
				// exact form, so with "yyyy-MM-dd" single-digit months and days come back with two
				// digits; a mismatch gives null.
				datetime = sdf.format(sdfinput.parse(datetime));
			}
		} catch (ParseException e) {

			return null;
		}
		return datetime;
	}

	/**
	 * 刷新时间
	 */
	public static String formatRefreshTime(String refreshTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// A value without the full date and time gives null here, and the method returns today's
		// date instead.
		Date refreshDate = parseDateTime(refreshTime);
		if (refreshDate == null) {
			return sdf.format(new java.sql.Date(System.currentTimeMillis()));
		}
		Calendar calendar = Calendar.getInstance();
		// Minutes since the refresh, floored at 1, so a time in the future counts as fresh. At 11
		// minutes the full time shows in "yyyy.MM.dd HH:mm"; at 10 or less the method returns
		// 刚刚刷新.
		long diff = (calendar.getTimeInMillis() - refreshDate.getTime()) / (60 * 1000);
		diff = Math.max(diff, 1);

		if (diff > 10) {
			refreshTime = convertDateFormat(refreshTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm");
		} else {
			refreshTime = "刚刚刷新";
		}
		return refreshTime;
	}

	/**
	 * 
	 * 1分钟内：刚刚
	 * 1分钟～1小时内:xx分钟前
	 * 1～24小时：xx小时前
	 * 24小时以上～3天内：X天前
	 * 超过3天：yyyy-MM-dd
	 * 
	 * @param timeStr
	 */
	public static String formatRelativeTime(String timeStr) {
		String sendTime = "";
		// Seconds now, to compare with timeStr, which must also be a timestamp in seconds.
		long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		if (StringUtils3.isEmpty(timeStr)) {
			return null;
		} else {
			try {
				long time = Long.valueOf(timeStr);
				long diff = currentTime - time;
				// Each band divides and truncates: a diff of 7199 gives 1小时前, 86400 gives 1天前, and
				// exactly 259200 still gives 3天前 because that upper bound is inclusive. A time in
				// the future also gives 刚刚.
				if (diff < 60) {
					sendTime = "刚刚";
				} else if (60 <= diff && diff < 60 * 60) {
					sendTime = (diff / 60) + "分钟前";
				} else if (3600 <= diff && diff < 24 * 3600) {
					sendTime = (diff / 3600) + "小时前";
				} else if (24 * 60 * 60 <= diff && diff <= 3 * 24 * 60 * 60) {
					sendTime = (diff / (24 * 60 * 60)) + "天前";
				} else {
					// Past three days, the date is formatted with the default locale and time
					// zone.
					sendTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
							time * 1000));
				}
			} catch (NumberFormatException e) {
				// A non-numeric string is only printed, and the method returns "" because sendTime
				// keeps its first value.
				e.printStackTrace();
			}
		}
		Logger.logError("==============发帖时间：" + sendTime);
		return sendTime;
	}

	/**
	 * 1分钟内：刚刚
	 * 1分钟～1小时内:xx分钟前
	 * 1～24小时：xx小时前
	 * 24小时以上～3天内：X天前
	 * 超过3天：MM-dd
	 * 
	 * @param timeStr
	 */
	public static String formatRelativeTimeShort(String timeStr) {
		String sendTime = "";
		long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		if (StringUtils3.isEmpty(timeStr)) {
			return null;
		} else {
			try {
				long time = Long.valueOf(timeStr);
				long diff = currentTime - time;
				// Same bands as formatRelativeTime; only the fallback after three days differs,
				// showing month and day without the year.
				if (diff < 60) {
					sendTime = "刚刚";
				} else if (60 <= diff && diff < 60 * 60) {
					sendTime = (diff / 60) + "分钟前";
				} else if (3600 <= diff && diff < 24 * 3600) {
					sendTime = (diff / 3600) + "小时前";
				} else if (24 * 60 * 60 <= diff && diff <= 3 * 24 * 60 * 60) {
					sendTime = (diff / (24 * 60 * 60)) + "天前";
				} else {
					sendTime = new SimpleDateFormat("MM-dd").format(new Date(
							time * 1000));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Logger.logError("==============发帖时间：" + sendTime);
		return sendTime;
	}

	/**
	 * 获取n天后的日期
	 * 
	 * @param days
	 */
	public static String getDateAfterDays(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls the month and year over, so adding days past a month's end lands in
		// the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	/**
	 * The digits of a date, in their order: "2024年03月05日" and "2024-03-05" both give "20240305",
	 * so dates of either form compare as numbers.
	 */
	public static String toDateDigits(String date) {
		return date == null ? "" : date.replaceAll("\\D", "");
	}

	/**
	 * 获取n天后的日期（附加 11:00）
	 * 
	 * @param days
	 */
	public static String getDateAfterDaysAt11(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String date = format.format(calendar.getTime());
		// The time is the fixed text " 11:00", not read from the clock.
		return date + " 11:00";
	}

	/**
	 * 判断两个时间戳是否是同一天的时间
	 */
	public static boolean isSameDay(long timestamp1, long timestamp2) {
		boolean isSamePeriod = false;
		boolean isSameDay = false;
		Calendar c1 = Calendar.getInstance();
		// Both values are seconds. Year, month and day of month are compared in the device time
		// zone, so two instants on one local day match even when their UTC days differ.
		c1.setTimeInMillis(timestamp1 * 1000L);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(timestamp2 * 1000L);
		isSamePeriod = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);

		isSamePeriod = isSamePeriod
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);

		isSameDay = c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);

		return isSamePeriod && isSameDay;

	}

	/**
	 * 格式化时间为智能显示 (今天 HH:mm、昨天 HH:mm、同年 MM-dd HH:mm、其他年份 yyyy-MM-dd HH:mm)
	 * 
	 * @param timestamp
	 */
	public static String formatSmartTime(String timestamp) {
		long time = 0;
		try {
			// A non-numeric value leaves time at 0, so the last branch runs and formatTimestamp
			// returns the input unchanged.
			time = Long.parseLong(timestamp) * 1000L;
		} catch (Exception e) {
			// ignore
		}

		Calendar calTime = Calendar.getInstance();
		calTime.setTimeInMillis(time);
		Calendar calNow = Calendar.getInstance();
		Calendar calYesterday = (Calendar) calNow.clone();
		calYesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Catches only the case where today is the first day of a year and the time falls on the
		// last day of the year before. The same-year check below cannot see it, because the two
		// day-of-year numbers belong to different years.
		if (calTime.get(Calendar.YEAR) == calYesterday.get(Calendar.YEAR)
				&& calTime.get(Calendar.DAY_OF_YEAR) == calYesterday.get(Calendar.DAY_OF_YEAR)
				&& calTime.get(Calendar.YEAR) != calNow.get(Calendar.YEAR)) {
			return "昨天 " + formatTimestamp(timestamp, "HH:mm");
		}

		if (calTime.get(Calendar.YEAR) == calNow.get(Calendar.YEAR)) {
			// 同一年
			int dayOfYearTime = calTime.get(Calendar.DAY_OF_YEAR);
			int dayOfYearNow = calNow.get(Calendar.DAY_OF_YEAR);

			if (dayOfYearTime == dayOfYearNow) {
				return "今天 " + formatTimestamp(timestamp, "HH:mm");
			} else if (dayOfYearTime == dayOfYearNow - 1) {
				return "昨天 " + formatTimestamp(timestamp, "HH:mm");
			} else {
				return formatTimestamp(timestamp, "MM-dd HH:mm");
			}
		} else {
			return formatTimestamp(timestamp, "yyyy-MM-dd HH:mm");
		}
	}
}
