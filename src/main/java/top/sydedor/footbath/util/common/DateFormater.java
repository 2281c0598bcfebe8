package top.sydedor.footbath.util.common;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateFormater {

	public static String getShortTime(long date){
		Date date1 = new Date(date);
		DateTime dateTime2 = new DateTime(date1);
		String shortTime = dateTime2.toString("yyyy-MM-dd",
				Locale.CHINESE);
		return shortTime;
	}


	/**
	 * Two spaces separate date and time, e.g. "2016-03-05  14:07", in the default time zone.
	 */
	public static String getTime(long date) {
		Date date1 = new Date(date);
		DateTime dateTime2 = new DateTime(date1);
		String shortTime = dateTime2.toString("yyyy-MM-dd  HH:mm",
				Locale.CHINESE);
		return shortTime;
	}
}
