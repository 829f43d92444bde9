/*
 * Holds dimension resource IDs as assignable public static ints, listed in rising value order, for
 * compat button insets and paddings and for notification sizes and margins.
 */
package app.res;

public abstract class DimenRes {
    /**
     * The seven compat_ entries take consecutive values, 0x7f070067 through 0x7f07006d, with no
     * gap.
     */
    public static int compat_button_inset_horizontal_material=0x7f070067;

    public static int compat_button_inset_vertical_material=0x7f070068;

    public static int compat_button_padding_horizontal_material=0x7f070069;

    public static int compat_button_padding_vertical_material=0x7f07006a;

    public static int compat_control_corner_material=0x7f07006b;

    public static int compat_notification_large_icon_max_height=0x7f07006c;

    public static int compat_notification_large_icon_max_width=0x7f07006d;

    /**
     * Notification dimensions run consecutively from 0x7f070155 to 0x7f070163 for
     * notification_top_pad_large_text, fifteen values with no gap.
     */
    public static int notification_action_icon_size=0x7f070155;

    public static int notification_action_text_size=0x7f070156;

    public static int notification_big_circle_margin=0x7f070157;

    public static int notification_content_margin_start=0x7f070158;

    public static int notification_large_icon_height=0x7f070159;

    public static int notification_large_icon_width=0x7f07015a;

    public static int notification_main_column_padding_top=0x7f07015b;

    public static int notification_media_narrow_margin=0x7f07015c;

    public static int notification_right_icon_size=0x7f07015d;

    public static int notification_right_side_padding_top=0x7f07015e;

    public static int notification_small_icon_background_padding=0x7f07015f;

    public static int notification_small_icon_size_as_large=0x7f070160;

    public static int notification_subtext_size=0x7f070161;

    public static int notification_top_pad=0x7f070162;

    public static int notification_top_pad_large_text=0x7f070163;
}
