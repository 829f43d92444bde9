/*
 * Exposes the color resource IDs of the generated R class as static int fields, one per color,
 * named exactly as in R. Each value is read when the class initializes. The fields are not final,
 * so they are not compile-time constants, cannot be switch case labels, and can be reassigned by
 * any code.
 */
package app.resource;

/**
 * Wrapper class for color resources.
 */
public abstract class ColorRes {
  /**
   * Fields are sorted by character code, not by meaning or group. Keeping that order lets a new
   * name be found and placed quickly.
   */
  public static int blue = R.color.blue;
  public static int channel_reply_btn_selector = R.color.channel_reply_btn_selector;
  public static int colorAccent = R.color.colorAccent;
  public static int colorPrimary = R.color.colorPrimary;
  public static int colorPrimaryDark = R.color.colorPrimaryDark;
  public static int darker_transparent = R.color.darker_transparent;
  public static int dialog_background = R.color.dialog_background;
  public static int dormancy_background = R.color.dormancy_background;
  public static int dormancy_line = R.color.dormancy_line;
  /**
   * The sort is case-sensitive. foodtimeTextDarkGray comes before foodtimecolorAccent because the
   * upper-case T has a lower code than the lower-case c.
   */
  public static int foodtimeBlack = R.color.foodtimeBlack;
  public static int foodtimeGray = R.color.foodtimeGray;
  public static int foodtimeOrange = R.color.foodtimeOrange;
  public static int foodtimeOrangeAlpha = R.color.foodtimeOrangeAlpha;
  public static int foodtimeTextDarkGray = R.color.foodtimeTextDarkGray;
  public static int foodtimecolorAccent = R.color.foodtimecolorAccent;
  public static int foodtimecolorPrimary = R.color.foodtimecolorPrimary;
  public static int foodtimecolorPrimaryDark = R.color.foodtimecolorPrimaryDark;
  public static int introStart = R.color.introStart;
  public static int lnbList = R.color.lnbList;
  public static int lnbOrange = R.color.lnbOrange;
  public static int mainCarteDisable = R.color.mainCarteDisable;
  public static int mainNewOrange = R.color.mainNewOrange;
  public static int mainPhotoMore = R.color.mainPhotoMore;
  public static int mainPopupGray = R.color.mainPopupGray;
  /**
   * Fields that share a prefix sort together, as the point_ trio here and the four schedule_
   * fields below show.
   */
  public static int point_accumulate = R.color.point_accumulate;
  public static int point_deduction = R.color.point_deduction;
  public static int point_expire = R.color.point_expire;
  public static int red = R.color.red;
  public static int schedule_dday = R.color.schedule_dday;
  public static int schedule_promise = R.color.schedule_promise;
  public static int schedule_school = R.color.schedule_school;
  public static int schedule_study = R.color.schedule_study;
  /**
   * There are twenty numbered subject fields, subject1 to subject20, in string order. subject10 to
   * subject19 sit between subject1 and subject2, and subject20 sits between subject2 and subject3.
   * Code that picks one by number must use the name, not the field's position.
   */
  public static int subject1 = R.color.subject1;
  public static int subject10 = R.color.subject10;
  public static int subject11 = R.color.subject11;
  public static int subject12 = R.color.subject12;
  public static int subject13 = R.color.subject13;
  public static int subject14 = R.color.subject14;
  public static int subject15 = R.color.subject15;
  public static int subject16 = R.color.subject16;
  public static int subject17 = R.color.subject17;
  public static int subject18 = R.color.subject18;
  public static int subject19 = R.color.subject19;
  public static int subject2 = R.color.subject2;
  public static int subject20 = R.color.subject20;
  public static int subject3 = R.color.subject3;
  public static int subject4 = R.color.subject4;
  public static int subject5 = R.color.subject5;
  public static int subject6 = R.color.subject6;
  public static int subject7 = R.color.subject7;
  public static int subject8 = R.color.subject8;
  public static int subject9 = R.color.subject9;
  public static int white = R.color.white;
  /**
   * The widget_ fields close the list: two background entries and five widget_text entries, each
   * read from R.color like the rest.
   */
  public static int widget_background = R.color.widget_background;
  public static int widget_background_right = R.color.widget_background_right;
  public static int widget_text_allergy = R.color.widget_text_allergy;
  public static int widget_text_date = R.color.widget_text_date;
  public static int widget_text_menu = R.color.widget_text_menu;
  public static int widget_text_point = R.color.widget_text_point;
  public static int widget_text_today = R.color.widget_text_today;
}
