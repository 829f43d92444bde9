/*
 * Holds four mutable static int values, consecutive from 2131361814 to 2131361817 in declaration
 * order.
 */
package app.resource;

public abstract class TimetableWeightIds {
	public static int timetable_default_weight = 2131361814;
	public static int timetable_lunchtime_height_weight = 2131361815;
	public static int timetable_period_width_weight = 2131361816;
	public static int timetable_weekday_height_weight = 2131361817;
}
