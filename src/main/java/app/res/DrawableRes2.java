/*
 * Holds drawable resource IDs as assignable public static ints, listed in rising value order, for
 * call answer and decline icons and notification backgrounds.
 */
package app.res;

public abstract class DrawableRes2 {
    /**
     * The six ic_call entries occupy consecutive values 0x7f0800d9 to 0x7f0800de.
     */
    public static int ic_call_answer=0x7f0800d9;

    public static int ic_call_answer_low=0x7f0800da;

    public static int ic_call_answer_video=0x7f0800db;

    public static int ic_call_answer_video_low=0x7f0800dc;

    public static int ic_call_decline=0x7f0800dd;

    public static int ic_call_decline_low=0x7f0800de;

    public static int notification_action_background=0x7f080188;

    public static int notification_bg=0x7f080189;

    public static int notification_bg_low=0x7f08018a;

    public static int notification_bg_low_normal=0x7f08018b;

    public static int notification_bg_low_pressed=0x7f08018c;

    public static int notification_bg_normal=0x7f08018d;

    public static int notification_bg_normal_pressed=0x7f08018e;

    /**
     * Values skip here: 0x7f08018e is followed by 0x7f080191, then 0x7f080193, and 0x7f080196 by
     * 0x7f080198, so no ID can be derived by adding an offset to a neighbour.
     */
    public static int notification_icon_background=0x7f080191;

    public static int notification_oversize_large_icon_bg=0x7f080193;

    public static int notification_template_icon_bg=0x7f080194;

    public static int notification_template_icon_low_bg=0x7f080195;

    public static int notification_tile_bg=0x7f080196;

    public static int notify_panel_notification_icon_bg=0x7f080198;
}
