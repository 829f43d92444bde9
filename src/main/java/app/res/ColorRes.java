/*
 * Holds color resource IDs as assignable public static ints in rising value order, for the core
 * ripple and secondary text colors and the call and notification colors.
 */
package app.res;

public abstract class ColorRes {
    public static int androidx_core_ripple_material_light=0x7f06001b;

    public static int androidx_core_secondary_text_default_material_light=0x7f06001c;

    public static int call_notification_answer_color=0x7f06002e;

    public static int call_notification_decline_color=0x7f06002f;

    public static int notification_action_color_filter=0x7f0600d8;

    public static int notification_icon_bg_color=0x7f0600d9;
}
