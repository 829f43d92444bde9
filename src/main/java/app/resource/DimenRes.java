/*
 * Exposes the dimension resource IDs of the generated R class as static, non-final int fields that
 * are read when the class initializes.
 */
package app.resource;

/**
 * Wrapper class for dimen resources.
 */
public abstract class DimenRes {
  /**
   * The sp fields run from _10sp to _22sp in steps of one, thirteen in all. The leading underscore
   * is needed because a Java identifier cannot start with a digit.
   */
  public static int _10sp = R.dimen._10sp;
  public static int _11sp = R.dimen._11sp;
  public static int _12sp = R.dimen._12sp;
  public static int _13sp = R.dimen._13sp;
  public static int _14sp = R.dimen._14sp;
  public static int _15sp = R.dimen._15sp;
  public static int _16sp = R.dimen._16sp;
  public static int _17sp = R.dimen._17sp;
  public static int _18sp = R.dimen._18sp;
  public static int _19sp = R.dimen._19sp;
  public static int _20sp = R.dimen._20sp;
  public static int _21sp = R.dimen._21sp;
  public static int _22sp = R.dimen._22sp;
  public static int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
  public static int activity_vertical_margin = R.dimen.activity_vertical_margin;
  public static int schedule_add_btn_height = R.dimen.schedule_add_btn_height;
  public static int schedule_add_btn_width = R.dimen.schedule_add_btn_width;
}
