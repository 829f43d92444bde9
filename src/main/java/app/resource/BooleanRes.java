package app.resource;

/**
 * Wrapper class for boolean resources.
 */
public abstract class BooleanRes {
  /**
   * Not final, so these ids cannot serve as switch case labels.
   */
  public static int is_tablet = R.bool.is_tablet;
  public static int widget_is_support = R.bool.widget_is_support;
}
