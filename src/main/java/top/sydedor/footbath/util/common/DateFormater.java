/*
 * Turns an epoch-millisecond timestamp into display text in the default time zone, either the date
 * alone or the date with hours and minutes.
 */
package top.sydedor.footbath.util.common;

import java.util.Locale;

import org.joda.time.DateTime;

public class DateFormater {

	public static String getShortTime(long date){
		return new DateTime(date).toString("yyyy-MM-dd", Locale.CHINESE);
	}


	public static String getTime(long date) {
		return new DateTime(date).toString("yyyy-MM-dd  HH:mm", Locale.CHINESE);
	}
}
