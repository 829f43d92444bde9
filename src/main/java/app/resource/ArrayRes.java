/*
 * Exposes the array resource IDs of the generated R class as static int fields, one per array,
 * using the same names as in R.
 */
package app.resource;

/**
 * Wrapper class for array resources.
 */
public abstract class ArrayRes {
  /**
   * These fields are not final, so they are not compile-time constants and cannot be switch case
   * labels. Their values are read from R when this class initializes, and any code can reassign
   * them.
   */
  public static int alarm_dayrepeat_list = R.array.alarm_dayrepeat_list;
  public static int allergy_list = R.array.allergy_list;
  public static int carte_search_hint_list = R.array.carte_search_hint_list;
  public static int channel_desc_list = R.array.channel_desc_list;
  public static int channel_list = R.array.channel_list;
  public static int channel_reportlist = R.array.channel_reportlist;
  public static int phoneprefix = R.array.phoneprefix;
  public static int report_message_list = R.array.report_message_list;
  public static int subjectcolors = R.array.subjectcolors;
  public static int telecom = R.array.telecom;
  public static int timetable_breaktime = R.array.timetable_breaktime;
  public static int timetable_classtime = R.array.timetable_classtime;
  public static int timetable_lastperiod = R.array.timetable_lastperiod;
  public static int timetable_lunchime = R.array.timetable_lunchime;
  public static int timetable_lunchperiod = R.array.timetable_lunchperiod;
  public static int timetable_starttime_hours = R.array.timetable_starttime_hours;
  public static int timetable_starttime_mins = R.array.timetable_starttime_mins;
}
