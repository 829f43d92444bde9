/*
 * Holds 344 public static int fields, each set to a hexadecimal literal, and no methods, so other
 * code reads a field by name, as in DimenIds.mtrl_btn_z, and passes the int on. Every value shares
 * the high half 0x7f07, and each value is larger than the one declared before it, so declaration
 * order, ASCII name order and numeric order all agree. The fields are static but not final, so
 * they are not constant expressions: javac does not inline them into callers, they cannot be
 * switch case labels, and a write to one at run time changes what every later reader sees.
 */
package app.dimens;

/**
 * Constants for dimen resource IDs
 */
public abstract class DimenIds {
	/**
	 * Starts a run of 59 abc_ fields, 0x7f07000d through 0x7f070047, where each value is exactly
	 * one more than the last, so inside this run a field's value is 0x7f07000d plus its position;
	 * abc_dialog_padding_material is 36 places in, and 0x0d + 36 = 0x31, which matches its
	 * literal.
	 */
	public static int abc_action_bar_content_inset_material = 0x7f07000d;
	public static int abc_action_bar_content_inset_with_nav = 0x7f07000e;
	public static int abc_action_bar_default_height_material = 0x7f07000f;
	public static int abc_action_bar_default_padding_end_material = 0x7f070010;
	public static int abc_action_bar_default_padding_start_material = 0x7f070011;
	public static int abc_action_bar_elevation_material = 0x7f070012;
	public static int abc_action_bar_icon_vertical_padding_material = 0x7f070013;
	public static int abc_action_bar_overflow_padding_end_material = 0x7f070014;
	public static int abc_action_bar_overflow_padding_start_material = 0x7f070015;
	public static int abc_action_bar_stacked_max_height = 0x7f070016;
	public static int abc_action_bar_stacked_tab_max_width = 0x7f070017;
	public static int abc_action_bar_subtitle_bottom_margin_material = 0x7f070018;
	public static int abc_action_bar_subtitle_top_margin_material = 0x7f070019;
	public static int abc_action_button_min_height_material = 0x7f07001a;
	public static int abc_action_button_min_width_material = 0x7f07001b;
	public static int abc_action_button_min_width_overflow_material = 0x7f07001c;
	public static int abc_alert_dialog_button_bar_height = 0x7f07001d;
	public static int abc_alert_dialog_button_dimen = 0x7f07001e;
	public static int abc_button_inset_horizontal_material = 0x7f07001f;
	public static int abc_button_inset_vertical_material = 0x7f070020;
	public static int abc_button_padding_horizontal_material = 0x7f070021;
	public static int abc_button_padding_vertical_material = 0x7f070022;
	public static int abc_cascading_menus_min_smallest_width = 0x7f070023;
	/**
	 * The camelCase part of this name still follows ASCII order: "abc_config" sorts between
	 * "abc_cascading" and "abc_control", and the values 0x23, 0x24, 0x25 rise with it.
	 */
	public static int abc_config_prefDialogWidth = 0x7f070024;
	public static int abc_control_corner_material = 0x7f070025;
	public static int abc_control_inset_material = 0x7f070026;
	public static int abc_control_padding_material = 0x7f070027;
	public static int abc_dialog_corner_radius_material = 0x7f070028;
	/**
	 * The major and minor pairs for fixed height, fixed width and min width each take two adjacent
	 * values, with major one below minor, as 0x29 and 0x2a show.
	 */
	public static int abc_dialog_fixed_height_major = 0x7f070029;
	public static int abc_dialog_fixed_height_minor = 0x7f07002a;
	public static int abc_dialog_fixed_width_major = 0x7f07002b;
	public static int abc_dialog_fixed_width_minor = 0x7f07002c;
	public static int abc_dialog_list_padding_bottom_no_buttons = 0x7f07002d;
	public static int abc_dialog_list_padding_top_no_title = 0x7f07002e;
	public static int abc_dialog_min_width_major = 0x7f07002f;
	public static int abc_dialog_min_width_minor = 0x7f070030;
	public static int abc_dialog_padding_material = 0x7f070031;
	public static int abc_dialog_padding_top_material = 0x7f070032;
	public static int abc_dialog_title_divider_material = 0x7f070033;
	/**
	 * These two abc_ alpha fields, 0x34 and 0x35, share their name tails with
	 * disabled_alpha_material_dark and disabled_alpha_material_light further down, which are 0x9e
	 * and 0x9f, so code must pick the field with the exact prefix it needs.
	 */
	public static int abc_disabled_alpha_material_dark = 0x7f070034;
	public static int abc_disabled_alpha_material_light = 0x7f070035;
	public static int abc_dropdownitem_icon_width = 0x7f070036;
	public static int abc_dropdownitem_text_padding_left = 0x7f070037;
	public static int abc_dropdownitem_text_padding_right = 0x7f070038;
	public static int abc_edit_text_inset_bottom_material = 0x7f070039;
	public static int abc_edit_text_inset_horizontal_material = 0x7f07003a;
	public static int abc_edit_text_inset_top_material = 0x7f07003b;
	public static int abc_floating_window_z = 0x7f07003c;
	public static int abc_list_item_height_large_material = 0x7f07003d;
	public static int abc_list_item_height_material = 0x7f07003e;
	public static int abc_list_item_height_small_material = 0x7f07003f;
	public static int abc_list_item_padding_horizontal_material = 0x7f070040;
	public static int abc_panel_menu_list_width = 0x7f070041;
	public static int abc_progress_bar_height_material = 0x7f070042;
	public static int abc_search_view_preferred_height = 0x7f070043;
	public static int abc_search_view_preferred_width = 0x7f070044;
	public static int abc_seekbar_track_background_height_material = 0x7f070045;
	public static int abc_seekbar_track_progress_height_material = 0x7f070046;
	public static int abc_select_dialog_padding_start_material = 0x7f070047;
	/**
	 * The value jumps from 0x7f070047 to 0x7f07004b, skipping three numbers, so the position
	 * arithmetic of the run above stops here; from this field to action_bar_size the run is
	 * consecutive again, 20 fields from 0x4b to 0x5e.
	 */
	public static int abc_switch_padding = 0x7f07004b;
	/**
	 * The 18 abc_text_size_ fields run from 0x4c to 0x5d; each _toolbar variant sorts right after
	 * its base name and takes the next value, so abc_text_size_title_material is 0x5c and its
	 * _toolbar form 0x5d.
	 */
	public static int abc_text_size_body_1_material = 0x7f07004c;
	public static int abc_text_size_body_2_material = 0x7f07004d;
	public static int abc_text_size_button_material = 0x7f07004e;
	public static int abc_text_size_caption_material = 0x7f07004f;
	public static int abc_text_size_display_1_material = 0x7f070050;
	public static int abc_text_size_display_2_material = 0x7f070051;
	public static int abc_text_size_display_3_material = 0x7f070052;
	public static int abc_text_size_display_4_material = 0x7f070053;
	public static int abc_text_size_headline_material = 0x7f070054;
	public static int abc_text_size_large_material = 0x7f070055;
	public static int abc_text_size_medium_material = 0x7f070056;
	public static int abc_text_size_menu_header_material = 0x7f070057;
	public static int abc_text_size_menu_material = 0x7f070058;
	public static int abc_text_size_small_material = 0x7f070059;
	public static int abc_text_size_subhead_material = 0x7f07005a;
	public static int abc_text_size_subtitle_material_toolbar = 0x7f07005b;
	public static int abc_text_size_title_material = 0x7f07005c;
	public static int abc_text_size_title_material_toolbar = 0x7f07005d;
	/**
	 * This is the only action_bar name without the abc_ prefix, and it ends the second consecutive
	 * run at 0x5e.
	 */
	public static int action_bar_size = 0x7f07005e;
	/**
	 * Sits alone at 0x61: the two numbers before it, 0x5f and 0x60, and the two after it, 0x62 and
	 * 0x63, are not used by any field here.
	 */
	public static int appcompat_dialog_background_inset = 0x7f070061;
	/**
	 * The cardview_ fields take 0x64 to 0x66 and start a run that stays consecutive through
	 * default_dimension at 0x6e.
	 */
	public static int cardview_compat_inset_shadow = 0x7f070064;
	public static int cardview_default_elevation = 0x7f070065;
	public static int cardview_default_radius = 0x7f070066;
	/**
	 * These four compat_ names repeat the tails of abc_button_inset_horizontal_material through
	 * abc_button_padding_vertical_material but have their own values, 0x67 to 0x6a instead of 0x1f
	 * to 0x22; in the same way compat_control_corner_material is 0x6b while
	 * abc_control_corner_material is 0x25.
	 */
	public static int compat_button_inset_horizontal_material = 0x7f070067;
	public static int compat_button_inset_vertical_material = 0x7f070068;
	public static int compat_button_padding_horizontal_material = 0x7f070069;
	public static int compat_button_padding_vertical_material = 0x7f07006a;
	public static int compat_control_corner_material = 0x7f07006b;
	/**
	 * compat_notification_large_icon_max_height, 0x6c, is a different field from
	 * notification_large_icon_height, 0x159, even though the names overlap.
	 */
	public static int compat_notification_large_icon_max_height = 0x7f07006c;
	public static int compat_notification_large_icon_max_width = 0x7f07006d;
	/**
	 * After default_dimension at 0x6e the number 0x6f is skipped. From design_appbar_elevation at
	 * 0x70 on, every value is one more than the last for 244 fields, up to
	 * notification_top_pad_large_text at 0x163.
	 */
	public static int default_dimension = 0x7f07006e;
	/**
	 * The 46 design_ fields cover 0x70 through 0x9d.
	 */
	public static int design_appbar_elevation = 0x7f070070;
	/**
	 * The eleven design_bottom_navigation_ fields run from 0x71 to 0x7b; the active_item width
	 * pair, 0x71 and 0x72, and the plain item width pair, 0x77 and 0x78, are separate fields.
	 */
	public static int design_bottom_navigation_active_item_max_width = 0x7f070071;
	public static int design_bottom_navigation_active_item_min_width = 0x7f070072;
	public static int design_bottom_navigation_active_text_size = 0x7f070073;
	public static int design_bottom_navigation_elevation = 0x7f070074;
	public static int design_bottom_navigation_height = 0x7f070075;
	public static int design_bottom_navigation_icon_size = 0x7f070076;
	public static int design_bottom_navigation_item_max_width = 0x7f070077;
	public static int design_bottom_navigation_item_min_width = 0x7f070078;
	public static int design_bottom_navigation_margin = 0x7f070079;
	public static int design_bottom_navigation_shadow_height = 0x7f07007a;
	public static int design_bottom_navigation_text_size = 0x7f07007b;
	public static int design_bottom_sheet_elevation = 0x7f07007c;
	public static int design_bottom_sheet_modal_elevation = 0x7f07007d;
	public static int design_bottom_sheet_peek_height_min = 0x7f07007e;
	/**
	 * The seven design_fab_ fields, 0x7f to 0x85, are distinct from the mtrl_fab_ and
	 * mtrl_extended_fab_ groups; the three translation_z_pressed fields are 0x85 here, 0x11e and
	 * 0x122.
	 */
	public static int design_fab_border_width = 0x7f07007f;
	public static int design_fab_elevation = 0x7f070080;
	public static int design_fab_image_size = 0x7f070081;
	public static int design_fab_size_mini = 0x7f070082;
	public static int design_fab_size_normal = 0x7f070083;
	public static int design_fab_translation_z_hovered_focused = 0x7f070084;
	public static int design_fab_translation_z_pressed = 0x7f070085;
	/**
	 * The eight design_navigation_ fields take 0x86 to 0x8d; design_navigation_elevation (0x86)
	 * and mtrl_navigation_elevation (0x12d) are separate values.
	 */
	public static int design_navigation_elevation = 0x7f070086;
	public static int design_navigation_icon_padding = 0x7f070087;
	public static int design_navigation_icon_size = 0x7f070088;
	public static int design_navigation_item_horizontal_padding = 0x7f070089;
	public static int design_navigation_item_icon_padding = 0x7f07008a;
	public static int design_navigation_max_width = 0x7f07008b;
	public static int design_navigation_padding_bottom = 0x7f07008c;
	public static int design_navigation_separator_vertical_padding = 0x7f07008d;
	/**
	 * The eleven design_snackbar_ fields run from 0x8e to 0x98;
	 * design_snackbar_action_text_color_alpha is 0x8f while the mtrl_snackbar_ field with the same
	 * tail is 0x140.
	 */
	public static int design_snackbar_action_inline_max_width = 0x7f07008e;
	public static int design_snackbar_action_text_color_alpha = 0x7f07008f;
	public static int design_snackbar_background_corner_radius = 0x7f070090;
	public static int design_snackbar_elevation = 0x7f070091;
	public static int design_snackbar_extra_spacing_horizontal = 0x7f070092;
	public static int design_snackbar_max_width = 0x7f070093;
	public static int design_snackbar_min_width = 0x7f070094;
	public static int design_snackbar_padding_horizontal = 0x7f070095;
	public static int design_snackbar_padding_vertical = 0x7f070096;
	public static int design_snackbar_padding_vertical_2lines = 0x7f070097;
	public static int design_snackbar_text_size = 0x7f070098;
	/**
	 * The four design_tab_ fields take 0x99 to 0x9c, and the _2line text size follows the plain
	 * text size one value later.
	 */
	public static int design_tab_max_width = 0x7f070099;
	public static int design_tab_scrollable_min_width = 0x7f07009a;
	public static int design_tab_text_size = 0x7f07009b;
	public static int design_tab_text_size_2line = 0x7f07009c;
	/**
	 * Ends the design_ group at 0x9d; the next field carries on from 0x9e with no skip.
	 */
	public static int design_textinput_caption_translate_y = 0x7f07009d;
	/**
	 * In every dark/light pair in this class the dark field is exactly one below the light one:
	 * 0x9e and 0x9f here, 0x34 and 0x35 for the abc_ pair, and 0xa6 and 0xa7 for
	 * hint_alpha_material.
	 */
	public static int disabled_alpha_material_dark = 0x7f07009e;
	public static int disabled_alpha_material_light = 0x7f07009f;
	/**
	 * The three fastscroll_ fields take 0xa0 to 0xa2.
	 */
	public static int fastscroll_default_thickness = 0x7f0700a0;
	public static int fastscroll_margin = 0x7f0700a1;
	public static int fastscroll_minimum_range = 0x7f0700a2;
	/**
	 * The highlight_alpha_material_ fields take 0xa3 to 0xa5 with colored first, since "colored"
	 * sorts before "dark"; the hint_ fields that follow take 0xa6 to 0xa9, the plain hint_alpha
	 * pair before the hint_pressed_alpha pair.
	 */
	public static int highlight_alpha_material_colored = 0x7f0700a3;
	public static int highlight_alpha_material_dark = 0x7f0700a4;
	public static int highlight_alpha_material_light = 0x7f0700a5;
	public static int hint_alpha_material_dark = 0x7f0700a6;
	public static int hint_alpha_material_light = 0x7f0700a7;
	public static int hint_pressed_alpha_material_dark = 0x7f0700a8;
	public static int hint_pressed_alpha_material_light = 0x7f0700a9;
	/**
	 * The three item_touch_helper_ fields take 0xaa to 0xac; swipe_escape_max_velocity comes
	 * before swipe_escape_velocity because "m" sorts before "v".
	 */
	public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700aa;
	public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700ab;
	public static int item_touch_helper_swipe_escape_velocity = 0x7f0700ac;
	/**
	 * The five material_ fields take 0xad to 0xb1, and the line_height _override field is one
	 * above its base, 0xb0 and 0xb1.
	 */
	public static int material_emphasis_disabled = 0x7f0700ad;
	public static int material_emphasis_high_type = 0x7f0700ae;
	public static int material_emphasis_medium = 0x7f0700af;
	public static int material_text_view_test_line_height = 0x7f0700b0;
	public static int material_text_view_test_line_height_override = 0x7f0700b1;
	/**
	 * Starts the 163 mtrl_ fields, 0x7f0700b2 through 0x7f070154, with no skip inside them.
	 */
	public static int mtrl_alert_dialog_background_inset_bottom = 0x7f0700b2;
	public static int mtrl_alert_dialog_background_inset_end = 0x7f0700b3;
	public static int mtrl_alert_dialog_background_inset_start = 0x7f0700b4;
	public static int mtrl_alert_dialog_background_inset_top = 0x7f0700b5;
	public static int mtrl_alert_dialog_picker_background_inset = 0x7f0700b6;
	/**
	 * The six mtrl_badge_ fields take 0xb7 to 0xbc.
	 */
	public static int mtrl_badge_horizontal_edge_offset = 0x7f0700b7;
	public static int mtrl_badge_long_text_horizontal_padding = 0x7f0700b8;
	public static int mtrl_badge_radius = 0x7f0700b9;
	public static int mtrl_badge_text_horizontal_edge_offset = 0x7f0700ba;
	public static int mtrl_badge_text_size = 0x7f0700bb;
	public static int mtrl_badge_with_text_radius = 0x7f0700bc;
	/**
	 * The six mtrl_bottomappbar_ fields take 0xbd to 0xc2; fabOffsetEndMode sorts before
	 * fab_bottom_margin because in ASCII "O" (0x4F) comes before "_" (0x5F).
	 */
	public static int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0700bd;
	public static int mtrl_bottomappbar_fab_bottom_margin = 0x7f0700be;
	public static int mtrl_bottomappbar_fab_cradle_margin = 0x7f0700bf;
	public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0700c0;
	public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0700c1;
	public static int mtrl_bottomappbar_height = 0x7f0700c2;
	/**
	 * The 22 mtrl_btn_ fields run from 0xc3 to 0xd8; of the _z fields, disabled_z is 0xc6,
	 * focused_z 0xc8, hovered_z 0xc9, pressed_z 0xd2, and the bare mtrl_btn_z is last at 0xd8
	 * since "z" sorts after "text".
	 */
	public static int mtrl_btn_corner_radius = 0x7f0700c3;
	public static int mtrl_btn_dialog_btn_min_width = 0x7f0700c4;
	public static int mtrl_btn_disabled_elevation = 0x7f0700c5;
	public static int mtrl_btn_disabled_z = 0x7f0700c6;
	public static int mtrl_btn_elevation = 0x7f0700c7;
	public static int mtrl_btn_focused_z = 0x7f0700c8;
	public static int mtrl_btn_hovered_z = 0x7f0700c9;
	public static int mtrl_btn_icon_btn_padding_left = 0x7f0700ca;
	public static int mtrl_btn_icon_padding = 0x7f0700cb;
	public static int mtrl_btn_inset = 0x7f0700cc;
	public static int mtrl_btn_letter_spacing = 0x7f0700cd;
	public static int mtrl_btn_padding_bottom = 0x7f0700ce;
	public static int mtrl_btn_padding_left = 0x7f0700cf;
	public static int mtrl_btn_padding_right = 0x7f0700d0;
	public static int mtrl_btn_padding_top = 0x7f0700d1;
	public static int mtrl_btn_pressed_z = 0x7f0700d2;
	public static int mtrl_btn_stroke_size = 0x7f0700d3;
	public static int mtrl_btn_text_btn_icon_padding = 0x7f0700d4;
	public static int mtrl_btn_text_btn_padding_left = 0x7f0700d5;
	public static int mtrl_btn_text_btn_padding_right = 0x7f0700d6;
	public static int mtrl_btn_text_size = 0x7f0700d7;
	public static int mtrl_btn_z = 0x7f0700d8;
	/**
	 * The 41 mtrl_calendar_ fields run from 0xd9 to 0x101, crossing 0x7f0700ff to 0x7f070100
	 * between year_horizontal_padding and year_vertical_padding.
	 */
	public static int mtrl_calendar_action_height = 0x7f0700d9;
	public static int mtrl_calendar_action_padding = 0x7f0700da;
	public static int mtrl_calendar_bottom_padding = 0x7f0700db;
	public static int mtrl_calendar_content_padding = 0x7f0700dc;
	public static int mtrl_calendar_day_corner = 0x7f0700dd;
	public static int mtrl_calendar_day_height = 0x7f0700de;
	public static int mtrl_calendar_day_horizontal_padding = 0x7f0700df;
	public static int mtrl_calendar_day_today_stroke = 0x7f0700e0;
	public static int mtrl_calendar_day_vertical_padding = 0x7f0700e1;
	public static int mtrl_calendar_day_width = 0x7f0700e2;
	public static int mtrl_calendar_days_of_week_height = 0x7f0700e3;
	public static int mtrl_calendar_dialog_background_inset = 0x7f0700e4;
	public static int mtrl_calendar_header_content_padding = 0x7f0700e5;
	public static int mtrl_calendar_header_content_padding_fullscreen = 0x7f0700e6;
	public static int mtrl_calendar_header_divider_thickness = 0x7f0700e7;
	public static int mtrl_calendar_header_height = 0x7f0700e8;
	public static int mtrl_calendar_header_height_fullscreen = 0x7f0700e9;
	public static int mtrl_calendar_header_selection_line_height = 0x7f0700ea;
	public static int mtrl_calendar_header_text_padding = 0x7f0700eb;
	public static int mtrl_calendar_header_toggle_margin_bottom = 0x7f0700ec;
	public static int mtrl_calendar_header_toggle_margin_top = 0x7f0700ed;
	public static int mtrl_calendar_landscape_header_width = 0x7f0700ee;
	public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0700ef;
	public static int mtrl_calendar_month_horizontal_padding = 0x7f0700f0;
	public static int mtrl_calendar_month_vertical_padding = 0x7f0700f1;
	public static int mtrl_calendar_navigation_bottom_padding = 0x7f0700f2;
	public static int mtrl_calendar_navigation_height = 0x7f0700f3;
	public static int mtrl_calendar_navigation_top_padding = 0x7f0700f4;
	public static int mtrl_calendar_pre_l_text_clip_padding = 0x7f0700f5;
	public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0700f6;
	public static int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0700f7;
	public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0700f8;
	public static int mtrl_calendar_selection_text_baseline_to_top = 0x7f0700f9;
	public static int mtrl_calendar_text_input_padding_top = 0x7f0700fa;
	public static int mtrl_calendar_title_baseline_to_top = 0x7f0700fb;
	public static int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0700fc;
	public static int mtrl_calendar_year_corner = 0x7f0700fd;
	public static int mtrl_calendar_year_height = 0x7f0700fe;
	public static int mtrl_calendar_year_horizontal_padding = 0x7f0700ff;
	/**
	 * Past 0xff the low byte repeats earlier ones:
	 * mtrl_exposed_dropdown_menu_popup_vertical_padding is 0x7f07010d and
	 * abc_action_bar_content_inset_material is 0x7f07000d, so comparing only the low byte cannot
	 * tell fields apart; all four bytes are needed.
	 */
	public static int mtrl_calendar_year_vertical_padding = 0x7f070100;
	public static int mtrl_calendar_year_width = 0x7f070101;
	/**
	 * The six mtrl_card_ fields take 0x102 to 0x107, and the two mtrl_chip_ fields after them take
	 * 0x108 and 0x109.
	 */
	public static int mtrl_card_checked_icon_margin = 0x7f070102;
	public static int mtrl_card_checked_icon_size = 0x7f070103;
	public static int mtrl_card_corner_radius = 0x7f070104;
	public static int mtrl_card_dragged_z = 0x7f070105;
	public static int mtrl_card_elevation = 0x7f070106;
	public static int mtrl_card_spacing = 0x7f070107;
	public static int mtrl_chip_pressed_translation_z = 0x7f070108;
	public static int mtrl_chip_text_size = 0x7f070109;
	/**
	 * Sits between the chip and exposed_dropdown groups at 0x10a; the three
	 * exposed_dropdown_menu_popup_ fields that follow take 0x10b to 0x10d.
	 */
	public static int mtrl_edittext_rectangle_top_offset = 0x7f07010a;
	public static int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07010b;
	public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07010c;
	public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07010d;
	/**
	 * The 17 mtrl_extended_fab_ fields run from 0x10e to 0x11e; each _icon padding variant sits
	 * right after its base, as start_padding 0x119 and start_padding_icon 0x11a show.
	 */
	public static int mtrl_extended_fab_bottom_padding = 0x7f07010e;
	public static int mtrl_extended_fab_corner_radius = 0x7f07010f;
	public static int mtrl_extended_fab_disabled_elevation = 0x7f070110;
	public static int mtrl_extended_fab_disabled_translation_z = 0x7f070111;
	public static int mtrl_extended_fab_elevation = 0x7f070112;
	public static int mtrl_extended_fab_end_padding = 0x7f070113;
	public static int mtrl_extended_fab_end_padding_icon = 0x7f070114;
	public static int mtrl_extended_fab_icon_size = 0x7f070115;
	public static int mtrl_extended_fab_icon_text_spacing = 0x7f070116;
	public static int mtrl_extended_fab_min_height = 0x7f070117;
	public static int mtrl_extended_fab_min_width = 0x7f070118;
	public static int mtrl_extended_fab_start_padding = 0x7f070119;
	public static int mtrl_extended_fab_start_padding_icon = 0x7f07011a;
	public static int mtrl_extended_fab_top_padding = 0x7f07011b;
	public static int mtrl_extended_fab_translation_z_base = 0x7f07011c;
	public static int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07011d;
	public static int mtrl_extended_fab_translation_z_pressed = 0x7f07011e;
	/**
	 * The four mtrl_fab_ fields take 0x11f to 0x122; mtrl_fab_min_touch_target (0x120) is a
	 * different field from mtrl_min_touch_target_size (0x12c).
	 */
	public static int mtrl_fab_elevation = 0x7f07011f;
	public static int mtrl_fab_min_touch_target = 0x7f070120;
	public static int mtrl_fab_translation_z_hovered_focused = 0x7f070121;
	public static int mtrl_fab_translation_z_pressed = 0x7f070122;
	/**
	 * The high_ripple fields take 0x123 to 0x126 and the low_ripple fields 0x128 to 0x12b;
	 * mtrl_large_touch_target sits between them at 0x127 because "large" sorts between "high" and
	 * "low".
	 */
	public static int mtrl_high_ripple_default_alpha = 0x7f070123;
	public static int mtrl_high_ripple_focused_alpha = 0x7f070124;
	public static int mtrl_high_ripple_hovered_alpha = 0x7f070125;
	public static int mtrl_high_ripple_pressed_alpha = 0x7f070126;
	public static int mtrl_large_touch_target = 0x7f070127;
	public static int mtrl_low_ripple_default_alpha = 0x7f070128;
	public static int mtrl_low_ripple_focused_alpha = 0x7f070129;
	public static int mtrl_low_ripple_hovered_alpha = 0x7f07012a;
	public static int mtrl_low_ripple_pressed_alpha = 0x7f07012b;
	public static int mtrl_min_touch_target_size = 0x7f07012c;
	/**
	 * The six mtrl_navigation_ fields take 0x12d to 0x132, and the three mtrl_shape_corner_size_
	 * fields that follow take 0x133 to 0x135 in the order large, medium, small.
	 */
	public static int mtrl_navigation_elevation = 0x7f07012d;
	public static int mtrl_navigation_item_horizontal_padding = 0x7f07012e;
	public static int mtrl_navigation_item_icon_padding = 0x7f07012f;
	public static int mtrl_navigation_item_icon_size = 0x7f070130;
	public static int mtrl_navigation_item_shape_horizontal_margin = 0x7f070131;
	public static int mtrl_navigation_item_shape_vertical_margin = 0x7f070132;
	public static int mtrl_shape_corner_size_large_component = 0x7f070133;
	public static int mtrl_shape_corner_size_medium_component = 0x7f070134;
	public static int mtrl_shape_corner_size_small_component = 0x7f070135;
	/**
	 * The ten mtrl_slider_ fields run from 0x136 to 0x13f.
	 */
	public static int mtrl_slider_halo_radius = 0x7f070136;
	public static int mtrl_slider_label_padding = 0x7f070137;
	public static int mtrl_slider_label_radius = 0x7f070138;
	public static int mtrl_slider_label_square_side = 0x7f070139;
	public static int mtrl_slider_thumb_elevation = 0x7f07013a;
	public static int mtrl_slider_thumb_radius = 0x7f07013b;
	public static int mtrl_slider_track_height = 0x7f07013c;
	public static int mtrl_slider_track_side_padding = 0x7f07013d;
	public static int mtrl_slider_track_top = 0x7f07013e;
	public static int mtrl_slider_widget_height = 0x7f07013f;
	/**
	 * The four mtrl_snackbar_ fields take 0x140 to 0x143, then mtrl_switch_thumb_elevation takes
	 * 0x144.
	 */
	public static int mtrl_snackbar_action_text_color_alpha = 0x7f070140;
	public static int mtrl_snackbar_background_corner_radius = 0x7f070141;
	public static int mtrl_snackbar_background_overlay_color_alpha = 0x7f070142;
	public static int mtrl_snackbar_margin = 0x7f070143;
	public static int mtrl_switch_thumb_elevation = 0x7f070144;
	/**
	 * The nine mtrl_textinput_ fields take 0x145 to 0x14d; the default and focused stroke widths
	 * are adjacent at 0x148 and 0x149.
	 */
	public static int mtrl_textinput_box_corner_radius_medium = 0x7f070145;
	public static int mtrl_textinput_box_corner_radius_small = 0x7f070146;
	public static int mtrl_textinput_box_label_cutout_padding = 0x7f070147;
	public static int mtrl_textinput_box_stroke_width_default = 0x7f070148;
	public static int mtrl_textinput_box_stroke_width_focused = 0x7f070149;
	public static int mtrl_textinput_counter_margin_start = 0x7f07014a;
	public static int mtrl_textinput_end_icon_margin_start = 0x7f07014b;
	public static int mtrl_textinput_outline_box_expanded_padding = 0x7f07014c;
	public static int mtrl_textinput_start_icon_margin_end = 0x7f07014d;
	public static int mtrl_toolbar_default_height = 0x7f07014e;
	/**
	 * The five camelCase mtrl_tooltip_ fields take 0x14f to 0x153 and are separate from the plain
	 * tooltip_ group at 0x16b and above.
	 */
	public static int mtrl_tooltip_arrowSize = 0x7f07014f;
	public static int mtrl_tooltip_cornerSize = 0x7f070150;
	public static int mtrl_tooltip_minHeight = 0x7f070151;
	public static int mtrl_tooltip_minWidth = 0x7f070152;
	public static int mtrl_tooltip_padding = 0x7f070153;
	/**
	 * The last mtrl_ field, 0x154.
	 */
	public static int mtrl_transition_shared_axis_slide_distance = 0x7f070154;
	/**
	 * The fifteen notification_ fields run from 0x155 to 0x163, ending the long consecutive run.
	 */
	public static int notification_action_icon_size = 0x7f070155;
	public static int notification_action_text_size = 0x7f070156;
	public static int notification_big_circle_margin = 0x7f070157;
	public static int notification_content_margin_start = 0x7f070158;
	public static int notification_large_icon_height = 0x7f070159;
	public static int notification_large_icon_width = 0x7f07015a;
	public static int notification_main_column_padding_top = 0x7f07015b;
	public static int notification_media_narrow_margin = 0x7f07015c;
	public static int notification_right_icon_size = 0x7f07015d;
	public static int notification_right_side_padding_top = 0x7f07015e;
	public static int notification_small_icon_background_padding = 0x7f07015f;
	public static int notification_small_icon_size_as_large = 0x7f070160;
	public static int notification_subtext_size = 0x7f070161;
	public static int notification_top_pad = 0x7f070162;
	public static int notification_top_pad_large_text = 0x7f070163;
	/**
	 * Follows a skip of six numbers, 0x164 through 0x169, and is a separate field from
	 * mtrl_calendar_day_corner at 0xdd.
	 */
	public static int test_mtrl_calendar_day_cornerSize = 0x7f07016a;
	/**
	 * The eight tooltip_ fields run from 0x16b to 0x172 with no skip.
	 */
	public static int tooltip_corner_radius = 0x7f07016b;
	public static int tooltip_horizontal_padding = 0x7f07016c;
	public static int tooltip_margin = 0x7f07016d;
	/**
	 * The two precise_anchor fields are adjacent, extra_offset at 0x16e before threshold at 0x16f.
	 */
	public static int tooltip_precise_anchor_extra_offset = 0x7f07016e;
	public static int tooltip_precise_anchor_threshold = 0x7f07016f;
	public static int tooltip_vertical_padding = 0x7f070170;
	/**
	 * y_offset_non_touch (0x171) comes before y_offset_touch (0x172) because "n" sorts before "t";
	 * the latter is the largest value in the class.
	 */
	public static int tooltip_y_offset_non_touch = 0x7f070171;
	public static int tooltip_y_offset_touch = 0x7f070172;
}
