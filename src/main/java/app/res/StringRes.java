/*
 * Holds string resource IDs as assignable public static ints, for call notification actions and
 * texts and a status bar overflow string.
 */
package app.res;

public abstract class StringRes {
    /**
     * The seven call_notification entries take consecutive values 0x7f100037 to 0x7f10003d.
     */
    public static int call_notification_answer_action=0x7f100037;

    public static int call_notification_answer_video_action=0x7f100038;

    public static int call_notification_decline_action=0x7f100039;

    public static int call_notification_hang_up_action=0x7f10003a;

    public static int call_notification_incoming_text=0x7f10003b;

    public static int call_notification_ongoing_text=0x7f10003c;

    public static int call_notification_screening_text=0x7f10003d;

    public static int status_bar_notification_info_overflow=0x7f1001d9;
}
