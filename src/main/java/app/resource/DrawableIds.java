/*
 * Binds 357 fixed names to int values, one public static field each, with no methods and no logic
 * beyond the assignments. All of the assignments run once, in declaration order, when the class is
 * first initialized. Any read of one of these fields from other code triggers that initialization.
 * The values rise strictly down the list, from 2131230805 to 2131231248, so no two fields share a
 * number. Of the 444 numbers in that span, 87 are skipped. Because the fields are not final, the
 * state is shared through the class itself, and every reader sees whatever value was last
 * assigned.
 */
package app.resource;

/**
 * Declared abstract, so it cannot be created with new. The fields are static, so no instance is
 * needed to read them. A subclass would share these same fields rather than receive copies.
 */
public abstract class DrawableIds {
	/**
	 * These fields are not compile-time constants, so other classes read the current value at run
	 * time instead of inlining the number. For the same reason they cannot appear as case labels
	 * in a switch, and code that branches on them needs equality tests instead. add_002 and
	 * app_icon take the adjacent numbers 2131230805 and 2131230806.
	 */
	public static int add_002 = 2131230805;
	public static int app_icon = 2131230806;
	/**
	 * The numbering has gaps: after app_icon at 2131230806 comes 2131230809, skipping two numbers.
	 * One field's value should therefore not be computed from another's unless the run between
	 * them is checked to be consecutive.
	 */
	public static int border_main_school = 2131230809;
	public static int btn_camera = 2131230811;
	/**
	 * The three btn_community fields and btn_drawer_selected run from 2131230816 to 2131230819
	 * without gaps. btn_camera before them sits five lower, at 2131230811, and
	 * button_enable_selector after them jumps to 2131230824.
	 */
	public static int btn_community_alarm_selector = 2131230816;
	public static int btn_community_img_selector = 2131230817;
	public static int btn_community_vote_selector = 2131230818;
	public static int btn_drawer_selected = 2131230819;
	public static int button_enable_selector = 2131230824;
	public static int button_selector = 2131230825;
	/**
	 * From carte_btn_edit at 2131230826 to channel_profile_bg_violet at 2131230838, the thirteen
	 * fields take thirteen consecutive numbers.
	 */
	public static int carte_btn_edit = 2131230826;
	public static int carte_btn_suggest = 2131230827;
	public static int carte_day_btn_arrow_left = 2131230828;
	public static int carte_day_btn_arrow_right = 2131230829;
	/**
	 * cha_01 through cha_07 are consecutive, so each cha_NN equals 2131230829 plus NN. For
	 * example, cha_05 is 2131230829 + 5 = 2131230834. The relation holds only while the seven keep
	 * adjacent numbers.
	 */
	public static int cha_01 = 2131230830;
	public static int cha_02 = 2131230831;
	public static int cha_03 = 2131230832;
	public static int cha_04 = 2131230833;
	public static int cha_05 = 2131230834;
	public static int cha_06 = 2131230835;
	public static int cha_07 = 2131230836;
	public static int channel_profile_bg_skyblue = 2131230837;
	public static int channel_profile_bg_violet = 2131230838;
	/**
	 * Nineteen numbers are skipped between common_btn_top at 2131230841 and common_ic_like at
	 * 2131230861. From common_ic_like onward, the 44 fields up to community_write_btn_vote_p at
	 * 2131230904 are consecutive.
	 */
	public static int common_btn_top = 2131230841;
	public static int common_ic_like = 2131230861;
	public static int common_ic_like_off = 2131230862;
	public static int common_ic_like_on = 2131230863;
	public static int common_input_delete = 2131230864;
	public static int common_input_search = 2131230865;
	public static int common_line_list = 2131230866;
	public static int common_line_shadow = 2131230867;
	public static int common_line_tab_n = 2131230868;
	public static int common_line_tab_p = 2131230869;
	public static int common_title_btn_back_white = 2131230870;
	public static int common_title_btn_close_b = 2131230871;
	public static int common_title_btn_close_w = 2131230872;
	public static int common_toggle_off = 2131230873;
	public static int common_toggle_on = 2131230874;
	public static int common_toggle_selector = 2131230875;
	public static int community_bg_title = 2131230876;
	public static int community_bg_top = 2131230877;
	public static int community_btn = 2131230878;
	public static int community_ic_filter = 2131230879;
	public static int community_ic_gong = 2131230880;
	public static int community_ic_heart_n = 2131230881;
	public static int community_ic_heart_p = 2131230882;
	public static int community_ic_hot = 2131230883;
	public static int community_ic_ing = 2131230884;
	public static int community_ic_like = 2131230885;
	public static int community_ic_ranking = 2131230886;
	public static int community_ic_top_heart_n = 2131230887;
	public static int community_ic_top_heart_p = 2131230888;
	public static int community_ic_top_like = 2131230889;
	public static int community_list_ic_hot = 2131230890;
	public static int community_list_ic_new = 2131230891;
	public static int community_reply_bg = 2131230892;
	public static int community_reply_btn_register_n = 2131230893;
	public static int community_reply_btn_register_p = 2131230894;
	public static int community_reply_btn_register_selector = 2131230895;
	public static int community_reply_input = 2131230896;
	public static int community_vote_no = 2131230897;
	public static int community_vote_yes = 2131230898;
	public static int community_write_btn_alarm_n = 2131230899;
	public static int community_write_btn_alarm_p = 2131230900;
	public static int community_write_btn_img_n = 2131230901;
	public static int community_write_btn_img_p = 2131230902;
	public static int community_write_btn_vote_n = 2131230903;
	public static int community_write_btn_vote_p = 2131230904;
	/**
	 * drawer_selector resumes at 2131230911 after six skipped numbers. The run then continues
	 * without gaps through gnb_search_ic_b at 2131230934.
	 */
	public static int drawer_selector = 2131230911;
	public static int event_bg_dday = 2131230912;
	public static int event_bg_dday_orange = 2131230913;
	public static int event_bg_dday_red = 2131230914;
	public static int event_bg_point = 2131230915;
	public static int event_btn_filter = 2131230916;
	public static int event_btn_filter_w = 2131230917;
	public static int event_btn_join = 2131230918;
	public static int foodupload_btn_01 = 2131230919;
	public static int foodupload_btn_02 = 2131230920;
	public static int gnb_btn_event = 2131230921;
	public static int gnb_btn_event2 = 2131230922;
	/**
	 * gnb_btn_event_01 to gnb_btn_event_05 each equal 2131230922 plus their suffix number. For
	 * example, gnb_btn_event_03 is 2131230925. The base, 2131230922, is the value of
	 * gnb_btn_event2.
	 */
	public static int gnb_btn_event_01 = 2131230923;
	public static int gnb_btn_event_02 = 2131230924;
	public static int gnb_btn_event_03 = 2131230925;
	public static int gnb_btn_event_04 = 2131230926;
	public static int gnb_btn_event_05 = 2131230927;
	public static int gnb_btn_main = 2131230928;
	public static int gnb_btn_menu = 2131230929;
	public static int gnb_search_bg_a = 2131230930;
	public static int gnb_search_bg_b = 2131230931;
	public static int gnb_search_btn_delete = 2131230932;
	public static int gnb_search_ic_a = 2131230933;
	public static int gnb_search_ic_b = 2131230934;
	/**
	 * The ic_ fields start after eight skipped numbers, at 2131230943. ic_close_grey at 2131230946
	 * is then followed by a step of five to 2131230951.
	 */
	public static int ic_camera_capture = 2131230943;
	public static int ic_camera_flash_off = 2131230944;
	public static int ic_camera_flash_on = 2131230945;
	public static int ic_close_grey = 2131230946;
	/**
	 * From ic_sheet_top at 2131230951 to lnb_top_icon_setting at 2131231031, every number is
	 * assigned: 81 fields in a row.
	 */
	public static int ic_sheet_top = 2131230951;
	public static int icon_drop = 2131230952;
	public static int icon_integral = 2131230953;
	public static int icon_main_carte_calendar = 2131230954;
	public static int icon_main_comm = 2131230955;
	public static int icon_main_e = 2131230956;
	public static int icon_main_event = 2131230957;
	public static int icon_main_feed = 2131230958;
	public static int icon_main_menu = 2131230959;
	public static int icon_main_n = 2131230960;
	public static int icon_main_p = 2131230961;
	public static int icon_main_popup_off = 2131230962;
	public static int icon_main_popup_on = 2131230963;
	public static int icon_main_time = 2131230964;
	public static int icon_mebook = 2131230965;
	public static int icon_minus = 2131230966;
	public static int icon_paparazzi_comment = 2131230967;
	public static int icon_paparazzi_like_off = 2131230968;
	public static int icon_paparazzi_like_on = 2131230969;
	public static int icon_paparazzi_sort = 2131230970;
	public static int icon_paparazzi_watch = 2131230971;
	public static int icon_plus = 2131230972;
	public static int icon_qube = 2131230973;
	public static int icon_search = 2131230974;
	public static int icon_setup = 2131230975;
	public static int icon_smart = 2131230976;
	public static int inteo_info_allergy_select_bg = 2131230977;
	public static int inteo_info_btn_bg = 2131230978;
	public static int inteo_info_logo = 2131230979;
	public static int intro_arrow_right = 2131230980;
	public static int intro_bg = 2131230981;
	public static int intro_btn_start = 2131230982;
	public static int intro_line = 2131230983;
	public static int intro_logo = 2131230984;
	public static int intro_page_navi_n = 2131230985;
	public static int intro_page_navi_p = 2131230986;
	/**
	 * The three intro_text fields take 2131230987 to 2131230989, so intro_text_N equals 2131230986
	 * plus N.
	 */
	public static int intro_text_1 = 2131230987;
	public static int intro_text_2 = 2131230988;
	public static int intro_text_3 = 2131230989;
	/**
	 * The twenty intro_tutorial fields occupy 2131230990 through 2131231009 in order. For example,
	 * intro_tutorial_03 is 2131230996, six above intro_tutorial_01.
	 */
	public static int intro_tutorial_01 = 2131230990;
	public static int intro_tutorial_01_text_1 = 2131230991;
	public static int intro_tutorial_01_text_2 = 2131230992;
	public static int intro_tutorial_02 = 2131230993;
	public static int intro_tutorial_02_text_1 = 2131230994;
	public static int intro_tutorial_02_text_2 = 2131230995;
	public static int intro_tutorial_03 = 2131230996;
	public static int intro_tutorial_03_text_1 = 2131230997;
	public static int intro_tutorial_03_text_2 = 2131230998;
	public static int intro_tutorial_04 = 2131230999;
	public static int intro_tutorial_04_text_1 = 2131231000;
	public static int intro_tutorial_04_text_2 = 2131231001;
	public static int intro_tutorial_05_line = 2131231002;
	public static int intro_tutorial_05_login = 2131231003;
	public static int intro_tutorial_05_logo = 2131231004;
	public static int intro_tutorial_05_set = 2131231005;
	public static int intro_tutorial_05_text_1 = 2131231006;
	public static int intro_tutorial_05_text_2 = 2131231007;
	public static int intro_tutorial_05_text_3 = 2131231008;
	public static int intro_tutorial_05_text_4 = 2131231009;
	public static int lnb_add_btn_close = 2131231010;
	public static int lnb_btn_bg = 2131231011;
	public static int lnb_btn_like = 2131231012;
	public static int lnb_btn_modify = 2131231013;
	public static int lnb_btn_regist = 2131231014;
	public static int lnb_btn_setting = 2131231015;
	public static int lnb_icon_faq = 2131231016;
	public static int lnb_icon_notice = 2131231017;
	public static int lnb_icon_suggest = 2131231018;
	public static int lnb_icon_suggest_food = 2131231019;
	public static int lnb_logo = 2131231020;
	public static int lnb_member_img = 2131231021;
	public static int lnb_member_img_new = 2131231022;
	public static int lnb_mn_btn_setting = 2131231023;
	public static int lnb_mn_icon_carte = 2131231024;
	public static int lnb_mn_icon_carte_new = 2131231025;
	public static int lnb_mn_icon_channel = 2131231026;
	public static int lnb_mn_icon_community = 2131231027;
	public static int lnb_mn_icon_schedule = 2131231028;
	public static int lnb_mn_icon_shop = 2131231029;
	public static int lnb_top_icon_alarm = 2131231030;
	public static int lnb_top_icon_setting = 2131231031;
	/**
	 * main_add_img_01 skips 2131231032, so a new consecutive run begins at 2131231033 and lasts 38
	 * fields, through main_timetable_ic at 2131231070.
	 */
	public static int main_add_img_01 = 2131231033;
	public static int main_arrow_channel = 2131231034;
	public static int main_btn_arrow_l_n = 2131231035;
	public static int main_btn_arrow_l_p = 2131231036;
	public static int main_btn_arrow_r_n = 2131231037;
	public static int main_btn_arrow_r_p = 2131231038;
	public static int main_btn_suggest = 2131231039;
	public static int main_carte_box_off = 2131231040;
	public static int main_carte_box_on = 2131231041;
	public static int main_carte_calendar = 2131231042;
	public static int main_channel_ad_bg = 2131231043;
	public static int main_channel_btn_setting = 2131231044;
	public static int main_channel_ic_comment = 2131231045;
	public static int main_channel_ic_comment_n = 2131231046;
	public static int main_channel_ic_comment_p = 2131231047;
	public static int main_channel_ic_comment_selector = 2131231048;
	public static int main_channel_ic_like_n = 2131231049;
	public static int main_channel_ic_like_n_n = 2131231050;
	public static int main_channel_ic_like_n_p = 2131231051;
	public static int main_channel_ic_like_s = 2131231052;
	public static int main_channel_ic_like_s_n = 2131231053;
	public static int main_channel_ic_like_s_p = 2131231054;
	public static int main_channel_ic_like_selector = 2131231055;
	public static int main_channel_point_bg = 2131231056;
	public static int main_channel_popup_bg = 2131231057;
	public static int main_channel_power_bg = 2131231058;
	public static int main_channel_write_ic_image = 2131231059;
	public static int main_channel_write_ic_position = 2131231060;
	public static int main_community_ic_hot = 2131231061;
	public static int main_food_bg = 2131231062;
	public static int main_food_bg_first = 2131231063;
	public static int main_food_ic = 2131231064;
	public static int main_notice_ic = 2131231065;
	public static int main_ranking_ic = 2131231066;
	public static int main_schedule_ctg_bg = 2131231067;
	public static int main_schedule_ic = 2131231068;
	public static int main_timetable_ctg_bg = 2131231069;
	public static int main_timetable_ic = 2131231070;
	/**
	 * material_push_icon sits at 2131231078, after seven skipped numbers. The member_ fields that
	 * follow stay consecutive up to member_login_logo_2 at 2131231090.
	 */
	public static int material_push_icon = 2131231078;
	public static int member_input_bg_n = 2131231079;
	public static int member_input_bg_p = 2131231080;
	public static int member_input_gender_select = 2131231081;
	public static int member_input_gender_select2 = 2131231082;
	public static int member_login_btn_join_email = 2131231083;
	public static int member_login_btn_join_facebook = 2131231084;
	public static int member_login_btn_join_kakao = 2131231085;
	public static int member_login_btn_join_naver = 2131231086;
	public static int member_login_btn_login = 2131231087;
	public static int member_login_input_bg = 2131231088;
	public static int member_login_logo_1 = 2131231089;
	public static int member_login_logo_2 = 2131231090;
	/**
	 * mypage_input_bg jumps to 2131231100 after nine skipped numbers. notice_top at 2131231111
	 * follows three more skipped numbers after mypage_profile_tab_bg_p at 2131231107.
	 */
	public static int mypage_input_bg = 2131231100;
	public static int mypage_list_tab_n = 2131231101;
	public static int mypage_list_tab_p = 2131231102;
	public static int mypage_point_ic = 2131231103;
	public static int mypage_profile_img_check = 2131231104;
	public static int mypage_profile_img_mask = 2131231105;
	public static int mypage_profile_tab_bg_n = 2131231106;
	public static int mypage_profile_tab_bg_p = 2131231107;
	public static int notice_top = 2131231111;
	/**
	 * The notification fields are not adjacent: they hold 2131231119, 2131231120, 2131231122 and
	 * 2131231127. None of them can be derived from another by a fixed step.
	 */
	public static int notification_blue_circle = 2131231119;
	public static int notification_green_circle = 2131231120;
	public static int notification_icon_view = 2131231122;
	public static int notification_yellow_circle = 2131231127;
	/**
	 * From popup_share_bg_close at 2131231129 to suggest_quadrangle at 2131231236, all 108 fields
	 * are consecutive. This is the longest unbroken run in the class.
	 */
	public static int popup_share_bg_close = 2131231129;
	public static int popup_share_bg_gray = 2131231130;
	public static int popup_share_bg_white = 2131231131;
	public static int popup_share_btn_facebook = 2131231132;
	public static int popup_share_btn_kakao = 2131231133;
	public static int popup_share_btn_linkcopy = 2131231134;
	public static int popup_share_input_bg = 2131231135;
	public static int rect_gray = 2131231136;
	public static int rect_gray_dedede = 2131231137;
	public static int rect_join = 2131231138;
	public static int rect_join_disable = 2131231139;
	public static int rect_orange = 2131231140;
	public static int rect_orange_schedule = 2131231141;
	public static int rect_paparazzi = 2131231142;
	public static int round_blue = 2131231143;
	public static int round_orange = 2131231144;
	public static int round_rect_gray = 2131231145;
	public static int round_rect_gray_full = 2131231146;
	public static int round_rect_gray_main = 2131231147;
	public static int round_rect_green = 2131231148;
	public static int round_rect_lnb = 2131231149;
	public static int round_rect_main = 2131231150;
	public static int round_rect_main_full = 2131231151;
	public static int round_rect_orange_full = 2131231152;
	public static int round_rect_orange_full_rad10 = 2131231153;
	public static int round_rect_paparazzi = 2131231154;
	public static int round_rect_toast = 2131231155;
	public static int round_rect_white = 2131231156;
	public static int round_rect_white_top = 2131231157;
	public static int round_rect_white_tutorial = 2131231158;
	public static int round_rect_widget = 2131231159;
	public static int round_rect_widget_right = 2131231160;
	public static int round_white = 2131231161;
	public static int round_white_full = 2131231162;
	public static int rounded_corners_white = 2131231163;
	public static int schedule_btn_new_schedule_n = 2131231164;
	public static int schedule_btn_new_schedule_p = 2131231165;
	public static int schedule_btn_plus = 2131231166;
	public static int schedule_btn_view_month = 2131231167;
	public static int schedule_btn_view_week = 2131231168;
	public static int schedule_entry_bg_n = 2131231169;
	public static int schedule_entry_bg_p = 2131231170;
	public static int schedule_entry_bg_selector = 2131231171;
	public static int schedule_entry_btn_bg = 2131231172;
	public static int schedule_entry_ic_tip = 2131231173;
	public static int schedule_entry_text_selector = 2131231174;
	public static int schedule_icon_dday = 2131231175;
	public static int schedule_icon_promise = 2131231176;
	public static int schedule_icon_shcool = 2131231177;
	public static int schedule_icon_study = 2131231178;
	public static int schedule_intro_btn_study = 2131231179;
	public static int schedule_intro_btn_timetable = 2131231180;
	public static int schedule_month_btn_day_back = 2131231181;
	public static int schedule_month_btn_day_back_p = 2131231182;
	public static int schedule_month_btn_day_next = 2131231183;
	public static int schedule_month_btn_day_next_p = 2131231184;
	public static int schedule_month_btn_plus = 2131231185;
	public static int schedule_timetable_btn_minus_n = 2131231186;
	public static int schedule_timetable_btn_minus_p = 2131231187;
	public static int schedule_timetable_btn_minus_selector = 2131231188;
	public static int schedule_timetable_btn_plus_n = 2131231189;
	public static int schedule_timetable_btn_plus_p = 2131231190;
	public static int schedule_timetable_btn_plus_selector = 2131231191;
	/**
	 * Each schedule_timetable_color_NN equals 2131231191 plus NN, so color_10 is 2131231201 and
	 * color_21 is 2131231212. schedule_timetable_color_check takes the next number, 2131231213, so
	 * it would collide with any color_22 numbered by the same rule.
	 */
	public static int schedule_timetable_color_01 = 2131231192;
	public static int schedule_timetable_color_02 = 2131231193;
	public static int schedule_timetable_color_03 = 2131231194;
	public static int schedule_timetable_color_04 = 2131231195;
	public static int schedule_timetable_color_05 = 2131231196;
	public static int schedule_timetable_color_06 = 2131231197;
	public static int schedule_timetable_color_07 = 2131231198;
	public static int schedule_timetable_color_08 = 2131231199;
	public static int schedule_timetable_color_09 = 2131231200;
	public static int schedule_timetable_color_10 = 2131231201;
	public static int schedule_timetable_color_11 = 2131231202;
	public static int schedule_timetable_color_12 = 2131231203;
	public static int schedule_timetable_color_13 = 2131231204;
	public static int schedule_timetable_color_14 = 2131231205;
	public static int schedule_timetable_color_15 = 2131231206;
	public static int schedule_timetable_color_16 = 2131231207;
	public static int schedule_timetable_color_17 = 2131231208;
	public static int schedule_timetable_color_18 = 2131231209;
	public static int schedule_timetable_color_19 = 2131231210;
	public static int schedule_timetable_color_20 = 2131231211;
	public static int schedule_timetable_color_21 = 2131231212;
	public static int schedule_timetable_color_check = 2131231213;
	public static int schedule_title_btn_plus = 2131231214;
	public static int schedule_week_bg_n = 2131231215;
	public static int schedule_week_bg_p = 2131231216;
	public static int schedule_week_bg_selector = 2131231217;
	public static int schedule_week_bg_text_selector = 2131231218;
	/**
	 * The seventeen setting_ fields occupy 2131231219 through 2131231235 with no gaps.
	 */
	public static int setting_btn_alarm_off_n = 2131231219;
	public static int setting_btn_alarm_off_p = 2131231220;
	public static int setting_btn_alarm_on_n = 2131231221;
	public static int setting_btn_alarm_on_p = 2131231222;
	public static int setting_btn_answer_n = 2131231223;
	public static int setting_btn_answer_p = 2131231224;
	public static int setting_channel_check_bg = 2131231225;
	public static int setting_channel_check_n = 2131231226;
	public static int setting_channel_check_p = 2131231227;
	public static int setting_check_box_n = 2131231228;
	public static int setting_check_box_p = 2131231229;
	public static int setting_ic_alarm = 2131231230;
	public static int setting_list_arrow = 2131231231;
	public static int setting_notice_search_delete = 2131231232;
	public static int setting_notice_search_ic = 2131231233;
	public static int setting_tap_btn_n = 2131231234;
	public static int setting_tap_btn_p = 2131231235;
	public static int suggest_quadrangle = 2131231236;
	/**
	 * title_btn_event starts at 2131231239, after two skipped numbers. The four title_ fields are
	 * consecutive, and topnotice then skips two more numbers to reach 2131231245.
	 */
	public static int title_btn_event = 2131231239;
	public static int title_btn_menu = 2131231240;
	public static int title_btn_search_bg = 2131231241;
	public static int title_btn_search_ic = 2131231242;
	public static int topnotice = 2131231245;
	public static int widget_logo = 2131231246;
	public static int widget_p_icon = 2131231247;
	/**
	 * widget_preview holds 2131231248, the highest value here. That is 16,252,399 below
	 * Integer.MAX_VALUE, 2147483647, so adding small offsets to any value in this class cannot
	 * overflow an int.
	 */
	public static int widget_preview = 2131231248;
}
