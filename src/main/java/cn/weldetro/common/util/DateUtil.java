/*
 * Converts between date-time strings, epoch milliseconds, Date and Calendar objects, and formats
 * durations as Chinese text. Many string and millisecond helpers build a fresh SimpleDateFormat
 * pinned to GMT+8. The three shared formatters and the parsers that build a formatter without a
 * zone use the device's default zone. A cached time pair, filled by setCurrentTime and read by
 * getNetDateTime, lets a stored time be reused for one minute. getNetDate and getNetCalendar build
 * on getNetDateTime and fall back to the device clock, while convertTime2Msec and
 * stringToTimestamp rebuild a Calendar from the parseYear to parseSecond field readers.
 */
package cn.weldetro.common.util;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	
	/**
	 * Shared formatters in the default zone: fullDateFormat serves getYMDHM, getNetDateTime's
	 * cached branch, getNetDate and getFullDateTime; minuteDateFormat serves getYMDHM; timeFormat
	 * serves getDateTime.
	 */
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	private static SimpleDateFormat minuteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
	/**
	 * Key is SystemClock.uptimeMillis() at the moment of storing and value is the stored
	 * epoch-millisecond time. It stays empty until setCurrentTime runs, so getNetDateTime sees a
	 * null key and goes to the network.
	 */
	public static KeyValue<Long, Long> currentTime = new KeyValue<Long, Long>();

	/**
	 * Mutable pair. put overwrites both fields together, so key and value always come from the
	 * same call.
	 */
	static class KeyValue<K, V> {

		K key;
		V value;

		public KeyValue() {
		}

		public KeyValue(K key, V value) {
			this.key = key;
			this.value = value;
		}

		public void put(K key, V value) {
			this.key = key;
			this.value = value;
		}

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}
	}

	/**
	 * 转换时间
	 * 
	 * @param time
	 *            格式：yyyy-MM-dd HH:mm
	 * @return Date 时间簇符合格式：yyyy-MM-dd HH:mm:ss
	 */
	public static Date convertTime2Date(String time) {

		// Appending ":00" turns "yyyy-MM-dd HH:mm" into the full timestamp form Timestamp.valueOf
		// accepts, e.g. a time part "12:30" becomes "12:30:00". valueOf reads it in the default
		// zone and throws IllegalArgumentException for any other shape.
		StringBuffer sb = new StringBuffer();

		sb.append(time + ":00");

		return Timestamp.valueOf(sb.toString());

	}

	/**
	 * 转换时间
	 * 
	 * @param time
	 *            ：格式：yyyy-MM-dd HH:mm:ss
	 * @return 返回一个长整形时间毫秒
	 */
	public static long convertTime2Msec(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The text is read as GMT+8 wall-clock time.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		Calendar c = Calendar.getInstance();

		try {

			Date d = sdf.parse(time);

			// Fields are read back in GMT+8 but set on a Calendar in the device's default zone.
			// The string is therefore taken as wall-clock time in the device zone, and the result
			// equals the GMT+8 instant only when the device offset is +8.
			c.set(Calendar.YEAR, parseYear(d));

			// parseMonth yields 1 to 12 while Calendar.MONTH is zero-based, so "03" is stored as
			// 2.
			c.set(Calendar.MONTH, parseMonth(d) - 1);

			c.set(Calendar.DAY_OF_MONTH, parseDay(d));

			c.set(Calendar.HOUR_OF_DAY, parseHour(d));

			c.set(Calendar.MINUTE, parseMinute(d));

			c.set(Calendar.SECOND, parseSecond(d));

		} catch (ParseException e) {

			// On a ParseException, c still holds the current moment from Calendar.getInstance(),
			// so the current time is returned rather than an error value.
			e.printStackTrace();
			System.out.println(e.getMessage());
		}

		return c.getTimeInMillis();
	}

	/**
	 * 把long类型的时间毫秒转换为标准时分秒
	 * 
	 * @param date
	 *            时间毫秒
	 * @return 标准时间串
	 */
	public static String convertMsec2Time(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		// Formats epoch milliseconds as GMT+8 wall time, so 0 gives a time part of 08:00:00.
		return sdf.format(date);

	}

	public static String convertMsec2Time(long date, String format) {

		// The caller supplies the pattern. An invalid pattern throws IllegalArgumentException from
		// the constructor.
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	/************************************************************************
	 * 根据日期获取日前是星期几
	 * 
	 * @param date
	 *            String:yyyy-MM-dd
	 * @return String:星期一、星期二、星期三、星期四、星期五、星期六、星期日
	 ************************************************************************/
	public static String queryWeekByDate(String date) {
		String dateWeek = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdf.parse(date);
			// "E" yields the short weekday name in the default locale: in a Chinese locale this
			// has the form "周一", in English "Mon".
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E");
			dateWeek = simpleDateFormat.format(d);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaces a leading "周" with "星期", so "周三" becomes "星期三". A failed parse leaves "", which
		// is returned unchanged.
		if (dateWeek.indexOf("周") != -1) {
			dateWeek = "星期" + dateWeek.subSequence(1, dateWeek.length());
		}

		return dateWeek;
	}

	/**
	 * @hide 转换时间，将字符串转换成时间毫秒
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */

	@Deprecated
	public static long stringToTimestamp(String date) {

		// Same steps as convertTime2Msec, including returning the current time when parsing fails.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		Calendar c = Calendar.getInstance();

		try {

			Date d = sdf.parse(date);

			c.set(Calendar.YEAR, parseYear(d));

			c.set(Calendar.MONTH, parseMonth(d) - 1);

			c.set(Calendar.DAY_OF_MONTH, parseDay(d));

			c.set(Calendar.HOUR_OF_DAY, parseHour(d));

			c.set(Calendar.MINUTE, parseMinute(d));

			c.set(Calendar.SECOND, parseSecond(d));

		} catch (ParseException e) {

			e.printStackTrace();
			System.out.println(e.getMessage());
		}

		return c.getTimeInMillis();

	}

	/**
	 * 解析年
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseYear(Date date) {

		// Each field reader formats one field of the date in GMT+8 and parses it as an int, e.g.
		// "08" becomes 8. A Date parsed in GMT+8 therefore gives back the same fields as its
		// source text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	/**
	 * 解析月
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseMonth(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	/**
	 * 解析日
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseDay(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	/**
	 * 解析时
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseHour(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	/**
	 * 解析分
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseMinute(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("mm");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	/**
	 * 解析秒
	 * 
	 * @param date
	 *            时间
	 * @return
	 */
	public static int parseSecond(Date date) {

		SimpleDateFormat sdf = new SimpleDateFormat("ss");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return Integer.parseInt(sdf.format(date));

	}

	@Deprecated
	public static String secondToStringDT(long date) {

		// Same output as convertMsec2Time(long); the secondTo* helpers below also take epoch
		// milliseconds and format them in GMT+8.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	public static void setCurrentTime(Long time) {
		// The stored value is later formatted exactly as stored, not advanced by the uptime that
		// has passed since.
		currentTime.put(SystemClock.uptimeMillis(), time);
	}

	@Deprecated
	public static String secondToStringD(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToDate(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToYD(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToStringT(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToStringH(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("HH");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToShortDate(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secondToStringM(long date) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);

	}

	@Deprecated
	public static String secodToString(long date) {
		// Hours are not wrapped, minutes are taken mod 60: 5,400,000 ms gives "1小时30分钟", and
		// 90,000,000 ms gives "25小时0分钟".
		return String.valueOf(date / (60 * 60 * 1000)) + "小时"
				+ String.valueOf(date / (60 * 1000) % 60) + "分钟";
	}

	@Deprecated
	public static String secodToString2(long date) {
		// Keeps only the minutes within the hour: 150,000 ms gives "2分钟前", and 3,720,000 ms (62
		// minutes) also gives "2分钟前".
		return String.valueOf(date / (60 * 1000) % 60) + "分钟前";
	}

	@Deprecated
	public static String get4Time(long date) {

		// Picks a unit from whole seconds: under 60 gives seconds, under 3600 minutes, under 86400
		// hours, otherwise whole days. Each unit shows only its own component, e.g. 90,000 ms is
		// 90 s and gives "1分钟", and 172,800,000 ms gives "2天".
		return (date / 1000) < 60 ? (((date / 1000) + "秒钟"))
				: ((date / 1000) >= 60 && (date / 1000) < 3600) ? ((String
						.valueOf(date / (60 * 1000) % 60) + "分钟"))
						: ((date / 1000) >= 3600 && (date / 1000) < 86400) ? ((String
								.valueOf(date / (60 * 60 * 1000) % 24) + "小时"))
								: ((date / 1000) >= (86400)) ? (String
										.valueOf((date / (86400000))) + "天")
										: "未知";

	}

	/**
	 * 获取当前系统的时间毫秒
	 * 
	 * @return
	 */
	public static long getSystemTime() {
		// Calendar only wraps the current moment; the value matches System.currentTimeMillis.
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取指定时间当天的最大时间点（23:59:59）
	 * 
	 * @param time
	 * @return
	 */
	public static long getDayMaxTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Day fields are taken in the default zone. set leaves MILLISECOND untouched, so an input
		// of 10:15:30.250 yields 23:59:59.250 on the same day.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		return c.getTimeInMillis();
	}

	/**
	 * 将HH:mm:ss格式的时间串转换为Date对象，解析失败返回null
	 * 
	 * @param timeStr
	 * @return
	 */
	public static Date getDateTime(String timeStr) {
		Date date = null;
		try {
			// timeFormat has no date part, so the result falls on the epoch day in the default
			// zone. Any exception, including one from null input, is swallowed and null is
			// returned.
			date = timeFormat.parse(timeStr);
		} catch (Exception e) {
		}
		return date;
	}

	@Deprecated
	public static String getDateWeek(String time) {
		// Same logic as queryWeekByDate.
		String dateWeek = "";
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = d.parse(time);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E");
			dateWeek = simpleDateFormat.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dateWeek.indexOf("周") != -1) {
			dateWeek = "星期" + dateWeek.subSequence(1, dateWeek.length());
		}

		return dateWeek;
	}

	@Deprecated
	public static Long getTimeStemp(String str) {

		// Parsed in the default zone, so "yyyy-MM" gives midnight on the first day of that month;
		// failure returns null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date d = null;
		try {
			d = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d == null ? null : d.getTime();
	}

	@Deprecated
	public static Long getTime8to12(String str) {

		// Parsed in the default zone while getTimeString8to12 formats in GMT+8, so a round trip
		// reproduces the text only on a device at +8.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		Date d = null;

		try {
			d = sdf.parse(str);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d == null ? null : d.getTime();
	}

	@Deprecated
	public static String getTimeString8to12(long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	/**
	 * 日期格式化
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String format(Date date, String format) {
		String sdate = "";
		// A null date yields "" instead of throwing; pattern errors are not caught.
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
			sdate = df.format(date);
		}
		return sdate;
	}

	@Deprecated
	public static String format(String sdate, String origin, String target) {
		String s = null;
		try {

			// Three outcomes: null or empty input gives "", a parse failure gives null, otherwise
			// the reformatted text. Locale.US fixes month and day names on both sides.
			if (sdate != null && !TextUtils.isEmpty(sdate)) {
				SimpleDateFormat strFormat = new SimpleDateFormat(origin,
						Locale.US);
				SimpleDateFormat dateFormat = new SimpleDateFormat(target,
						Locale.US);
				Date date = strFormat.parse(sdate);

				s = dateFormat.format(date);

			} else {
				s = "";
			}
		} catch (ParseException e) {

		}
		return s;
	}

	/**
	 * 秒转换为文字 00小时00分钟
	 * 
	 * @param residualtime
	 * @return
	 */
	@Deprecated
	public static String parseSecToTextHours(String residualtime) {

		// Placeholders HH and MI are filled in: "3720" gives "1小时2分钟", and "300" has hour 0, so
		// the hour part is removed and the result is "5分钟". Leftover seconds are dropped, and
		// empty or non-numeric input returns the template itself.
		String orderTime = "HH小时MI分钟";
		if (!TextUtils.isEmpty(residualtime)) {
			try {
				int sec = Integer.parseInt(residualtime);
				int hour = sec / 3600;
				int min = (sec % 3600) / 60;

				if (hour == 0) {
					orderTime = orderTime.replace("HH小时", "");
				}
				
				orderTime = orderTime.replace("HH", "" + hour).replace("MI", "" + min);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return orderTime;
	}

	/**
	 * 0小时0分时显示超时
	 * 
	 * @param textHours
	 * @return
	 */
	@Deprecated
	public static String checkOverTime(String textHours) {
		String tips = null;
		// Only the exact text "0分" maps to "超时"; everything else, null included, is returned as
		// is.
		if ("0分".equals(textHours)) {
			tips = "超时";
		} else {
			tips = textHours;
		}
		return tips;
	}

	/**
	 * 将秒数转换成00:00:00
	 * 
	 * @param time
	 * @return
	 */
	public static String timeformat(int time) {
		// 3725 splits into 1, 2 and 5 and gives "01:02:05". Hours are not capped, so 90000 gives
		// "25:00:00".
		int hour = time / 3600;
		int min = (time % 3600 / 60);
		int sec = (time % 3600 % 60);

		return String.format("%02d", hour) + ":" + String.format("%02d", min)
				+ ":" + String.format("%02d", sec);
	}

	/**
	 * 获取当前日期
	 * 
	 * @param format
	 * @return
	 */
	public static String getCurrentStrDate(String format) {
		// Uses the current moment in the default locale and zone.
		SimpleDateFormat formatter = new SimpleDateFormat(format,
				Locale.getDefault());
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}

	/**
	 * 获取网络时间：一分钟内设置过的时间直接使用，否则从网络响应头读取
	 * 
	 * @return yyyy-MM-dd HH:mm:ss，失败返回null
	 */
	public static String getNetDateTime() {
		String s = null;
		try {
			// The cached pair is used only when its key is set and the elapsed uptime is strictly
			// between 0 and 60,000 ms; otherwise the time is fetched.
			if (!(currentTime.getKey() != null
					&& SystemClock.uptimeMillis() - currentTime.getKey() > 0 && SystemClock
					.uptimeMillis() - currentTime.getKey() < 60000)) {
				AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						String s = null;
						HttpURLConnection connection = null;
						try {
							// The server's Date response header supplies the time. The 10-second
							// connect and read timeouts bound how long the caller waits.
							URL url = new URL("https://www.baidu.com/");
							connection = (HttpURLConnection) url
									.openConnection();
							connection.setReadTimeout(10000);
							connection.setConnectTimeout(10000);
							// Only a 200 response is read; any other code leaves s null.
							if (connection.getResponseCode() == 200) {
								long date = connection.getDate();
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(date);
								// Formatted in the default zone with the same pattern as
								// fullDateFormat, so both branches produce text that getNetDate
								// can parse.
								s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
										.format(calendar.getTime());
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (connection != null) {
								// Runs on every path, so the connection is released even after an
								// exception.
								connection.disconnect();
							}
						}
						return s;
					}
				};
				task.execute();
				// get() blocks the calling thread until doInBackground returns, making the task
				// synchronous. The fetched time is not stored in currentTime, so each call outside
				// the window makes a new request.
				s = task.get();
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(currentTime.getValue());
				s = fullDateFormat.format(calendar.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an interruption or execution error from get(), yields null.
			s = null;
		}

		return s;
	}

	public static String getYMDHM(String time) {
		String s = null;
		try {
			// Drops the seconds: "yyyy-MM-dd HH:mm:ss" input comes back as "yyyy-MM-dd HH:mm", or
			// "" on failure.
			s = minuteDateFormat.format(fullDateFormat.parse(time));
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public static Date getNetDate() {
		Date date;
		try {
			// A null from getNetDateTime makes parse throw, so the device's current time is used
			// instead and the result is never null.
			date = fullDateFormat.parse(getNetDateTime());
		} catch (Exception e) {
			date = new Date();
		}

		return date;
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间串转换为Date对象，解析失败返回null
	 * 
	 * @param timeStr
	 * @return
	 */
	public static Date getFullDateTime(String timeStr) {
		Date date = null;
		try {
			// Returns null on any failure, including null input.
			date = fullDateFormat.parse(timeStr);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 获取网络时间对应的Calendar
	 * 
	 * @return
	 */
	public static Calendar getNetCalendar() {
		Date date = getNetDate();
		// Calendar in the default zone, positioned at the network time or the device-clock
		// fallback.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

}
