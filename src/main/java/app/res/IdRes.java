/*
 * Holds ID resource values as assignable public static ints, listed in rising value order, for
 * accessibility actions, notification layout parts, view tags and text and title fields.
 */
package app.res;

public abstract class IdRes {
    public static int accessibility_action_clickable_span=0x7f090010;

    /**
     * Custom action IDs follow the text order of their names, not the numeric suffix: _0 is
     * 0x7f090011, _1 is 0x7f090012, _10 is 0x7f090013, and _2 only comes at 0x7f09001d after _19.
     */
    public static int accessibility_custom_action_0=0x7f090011;

    public static int accessibility_custom_action_1=0x7f090012;

    public static int accessibility_custom_action_10=0x7f090013;

    public static int accessibility_custom_action_11=0x7f090014;

    public static int accessibility_custom_action_12=0x7f090015;

    public static int accessibility_custom_action_13=0x7f090016;

    public static int accessibility_custom_action_14=0x7f090017;

    public static int accessibility_custom_action_15=0x7f090018;

    public static int accessibility_custom_action_16=0x7f090019;

    public static int accessibility_custom_action_17=0x7f09001a;

    public static int accessibility_custom_action_18=0x7f09001b;

    public static int accessibility_custom_action_19=0x7f09001c;

    public static int accessibility_custom_action_2=0x7f09001d;

    public static int accessibility_custom_action_20=0x7f09001e;

    public static int accessibility_custom_action_21=0x7f09001f;

    public static int accessibility_custom_action_22=0x7f090020;

    public static int accessibility_custom_action_23=0x7f090021;

    public static int accessibility_custom_action_24=0x7f090022;

    public static int accessibility_custom_action_25=0x7f090023;

    public static int accessibility_custom_action_26=0x7f090024;

    public static int accessibility_custom_action_27=0x7f090025;

    public static int accessibility_custom_action_28=0x7f090026;

    public static int accessibility_custom_action_29=0x7f090027;

    public static int accessibility_custom_action_3=0x7f090028;

    public static int accessibility_custom_action_30=0x7f090029;

    public static int accessibility_custom_action_31=0x7f09002a;

    public static int accessibility_custom_action_4=0x7f09002b;

    public static int accessibility_custom_action_5=0x7f09002c;

    public static int accessibility_custom_action_6=0x7f09002d;

    public static int accessibility_custom_action_7=0x7f09002e;

    public static int accessibility_custom_action_8=0x7f09002f;

    public static int accessibility_custom_action_9=0x7f090030;

    /**
     * action_ IDs are not consecutive: action_container is 0x7f09003c, action_divider 0x7f09003e
     * and action_text 0x7f090045.
     */
    public static int action_container=0x7f09003c;

    public static int action_divider=0x7f09003e;

    public static int action_image=0x7f09003f;

    public static int action_text=0x7f090045;

    public static int actions=0x7f090048;

    public static int async=0x7f09005d;

    public static int blocking=0x7f090069;

    public static int chronometer=0x7f0900f2;

    public static int dialog_button=0x7f09011b;

    public static int edit_text_id=0x7f090131;

    public static int forever=0x7f090181;

    public static int hide_ime_id=0x7f090192;

    public static int icon=0x7f0901a4;

    public static int icon_group=0x7f0901a5;

    public static int info=0x7f090207;

    public static int italic=0x7f090212;

    /**
     * line1 and line3 are adjacent at 0x7f09025f and 0x7f090260; no line2 is declared between
     * them.
     */
    public static int line1=0x7f09025f;

    public static int line3=0x7f090260;

    public static int normal=0x7f09032e;

    public static int notification_background=0x7f090330;

    public static int notification_main_column=0x7f090331;

    public static int notification_main_column_container=0x7f090332;

    public static int right_icon=0x7f09035a;

    public static int right_side=0x7f09035b;

    /**
     * The thirteen tag_ entries run consecutively from 0x7f0903fa to 0x7f090406.
     */
    public static int tag_accessibility_actions=0x7f0903fa;

    public static int tag_accessibility_clickable_spans=0x7f0903fb;

    public static int tag_accessibility_heading=0x7f0903fc;

    public static int tag_accessibility_pane_title=0x7f0903fd;

    public static int tag_on_apply_window_listener=0x7f0903fe;

    public static int tag_on_receive_content_listener=0x7f0903ff;

    public static int tag_on_receive_content_mime_types=0x7f090400;

    public static int tag_screen_reader_focusable=0x7f090401;

    public static int tag_state_description=0x7f090402;

    public static int tag_transition_group=0x7f090403;

    public static int tag_unhandled_key_event_manager=0x7f090404;

    public static int tag_unhandled_key_listeners=0x7f090405;

    public static int tag_window_insets_animation_callback=0x7f090406;

    /**
     * text, text2, time and title close the list, with gaps between text and text2 and between
     * text2 and time.
     */
    public static int text=0x7f09040c;

    public static int text2=0x7f09040e;

    public static int time=0x7f090420;

    public static int title=0x7f090421;
}
