/*
 * Holds a flat table of static int fields, one per name, with no methods. The class is abstract,
 * so it is not instantiated, and every member is read through the class itself. The fields are not
 * final, so they are not compile-time constants: code using them reads the current field value at
 * run time. Values rise strictly in declaration order from 2131755035 to 2131755520, so no two
 * fields share a value, and gaps appear where consecutive names skip numbers.
 */
package app.resource;

public abstract class StringRes {
    /**
     * The first pair differs by one, 2131755035 and 2131755036, so a name and its _u13 form are
     * adjacent ints.
     */
    public static int access_content_text = 2131755035;
    public static int access_content_text_u13 = 2131755036;
    public static int access_title_text = 2131755037;
    /**
     * adsclick and adscount are 2131755038 and 2131755039; the run from 2131755035 reaches five
     * fields without skipping a value.
     */
    public static int adsclick = 2131755038;
    public static int adscount = 2131755039;
    /**
     * The eight alert_ fields fill 2131755040 through 2131755047 without a gap: four join
     * variants, then four login variants with the same only, only_like and only_reply suffixes.
     */
    public static int alert_join = 2131755040;
    public static int alert_join_only = 2131755041;
    public static int alert_join_only_like = 2131755042;
    public static int alert_join_only_reply = 2131755043;
    public static int alert_login = 2131755044;
    public static int alert_login_only = 2131755045;
    public static int alert_login_only_like = 2131755046;
    public static int alert_login_only_reply = 2131755047;
    /**
     * app_error is 2131755049, skipping 2131755048, so comparing any field here with 2131755048 is
     * false.
     */
    public static int app_error = 2131755049;
    public static int app_name = 2131755050;
    /**
     * auth_ fields take 2131755052 to 2131755059 after a skip at 2131755051: six auth_email_
     * values, then auth_next and auth_title.
     */
    public static int auth_email_already = 2131755052;
    public static int auth_email_error = 2131755053;
    public static int auth_email_fail = 2131755054;
    public static int auth_email_input = 2131755055;
    public static int auth_email_send_fail = 2131755056;
    public static int auth_email_withdrawal = 2131755057;
    public static int auth_next = 2131755058;
    public static int auth_title = 2131755059;
    public static int btn_access_agree = 2131755061;
    public static int btn_access_cancel = 2131755062;
    /**
     * camera_none jumps 8 past btn_access_cancel at 2131755062, so 2131755063 through 2131755069
     * are held by no field here.
     */
    public static int camera_none = 2131755070;
    public static int camera_popup_content = 2131755071;
    public static int camera_popup_not_view = 2131755072;
    /**
     * The carte_ fields are twenty-three names over twenty-three consecutive ints, 2131755073 to
     * 2131755095.
     */
    public static int carte_paparazzi_go = 2131755073;
    public static int carte_paparazzi_view = 2131755074;
    public static int carte_picture_suggest = 2131755075;
    public static int carte_register_admin = 2131755076;
    public static int carte_register_admin_error = 2131755077;
    public static int carte_register_admin_ing = 2131755078;
    public static int carte_register_comment = 2131755079;
    public static int carte_register_image_fail = 2131755080;
    public static int carte_register_image_re = 2131755081;
    public static int carte_register_normal = 2131755082;
    public static int carte_register_paparazzi = 2131755083;
    public static int carte_register_paparazzi_auth = 2131755084;
    public static int carte_register_paparazzi_member = 2131755085;
    public static int carte_register_paparazzi_time = 2131755086;
    public static int carte_register_suggest_member = 2131755087;
    public static int carte_register_suggest_member_yes = 2131755088;
    public static int carte_report_complete = 2131755089;
    public static int carte_report_error = 2131755090;
    public static int carte_report_image_no = 2131755091;
    public static int carte_report_impossible = 2131755092;
    public static int carte_report_time_no = 2131755093;
    public static int carte_report_time_one = 2131755094;
    public static int carte_suggest = 2131755095;
    /**
     * closing is 2131755101, leaving five unused ints, 2131755096 to 2131755100, after
     * carte_suggest.
     */
    public static int closing = 2131755101;
    public static int closing_today = 2131755102;
    /**
     * Being an int, this field carries no build id text itself, only a number distinct from every
     * other field here.
     */
    public static int com_crashlytics_android_build_id = 2131755103;
    /**
     * common_check_internet is 2131755105 after a skip at 2131755104; the community fields then
     * start nineteen higher, at 2131755124.
     */
    public static int common_check_internet = 2131755105;
    /**
     * The ten numbered community fields alternate content and title, so each content value is its
     * title value minus one, for example community3_content 2131755128 and community3_title
     * 2131755129.
     */
    public static int community1_content = 2131755124;
    public static int community1_title = 2131755125;
    public static int community2_content = 2131755126;
    public static int community2_title = 2131755127;
    public static int community3_content = 2131755128;
    public static int community3_title = 2131755129;
    public static int community4_content = 2131755130;
    public static int community4_title = 2131755131;
    public static int community5_content = 2131755132;
    public static int community5_title = 2131755133;
    /**
     * The list and connect fields continue at 2131755134 to 2131755136, straight after
     * community5_title at 2131755133.
     */
    public static int community_list_more = 2131755134;
    public static int community_list_none = 2131755135;
    public static int connect_network = 2131755136;
    /**
     * default_web_client_id is 2131755138, skipping 2131755137; like facebook_app_id and
     * google_api_key, it is an int and holds no text.
     */
    public static int default_web_client_id = 2131755138;
    /**
     * The eleven dormancy_ fields take 2131755139 through 2131755149 contiguously, main_ entries
     * first and popup_ entries last.
     */
    public static int dormancy_main_content = 2131755139;
    public static int dormancy_main_content_ok = 2131755140;
    public static int dormancy_main_ok = 2131755141;
    public static int dormancy_main_pw = 2131755142;
    public static int dormancy_main_pw_find = 2131755143;
    public static int dormancy_main_start = 2131755144;
    public static int dormancy_main_title = 2131755145;
    public static int dormancy_popup_cancel = 2131755146;
    public static int dormancy_popup_content = 2131755147;
    public static int dormancy_popup_ok = 2131755148;
    public static int dormancy_popup_title = 2131755149;
    /**
     * error_ fields run from 2131755150 to error_word at 2131755174; 2131755154, between
     * error_grade and error_kakao_share, is the only int skipped inside the group.
     */
    public static int error_auth_number = 2131755150;
    public static int error_class = 2131755151;
    public static int error_debugger = 2131755152;
    public static int error_grade = 2131755153;
    public static int error_kakao_share = 2131755155;
    public static int error_kakao_talk_share = 2131755156;
    public static int error_modify = 2131755157;
    public static int error_nickname = 2131755158;
    public static int error_nickname_another = 2131755159;
    public static int error_nickname_change = 2131755160;
    public static int error_nickname_input = 2131755161;
    public static int error_phone = 2131755162;
    public static int error_phone_auth = 2131755163;
    public static int error_phone_correct = 2131755164;
    public static int error_profile = 2131755165;
    public static int error_register = 2131755166;
    public static int error_retry = 2131755167;
    public static int error_school_max = 2131755168;
    public static int error_school_min = 2131755169;
    public static int error_school_name = 2131755170;
    public static int error_school_none = 2131755171;
    public static int error_school_search = 2131755172;
    public static int error_school_subject = 2131755173;
    public static int error_word = 2131755174;
    /**
     * facebook_app_id leaves three ints unused after error_word at 2131755174;
     * firebase_database_url then jumps five to 2131755183.
     */
    public static int facebook_app_id = 2131755178;
    public static int firebase_database_url = 2131755183;
    /**
     * gallery_ fields take 2131755184 to 2131755187, and gcm_defaultSenderId continues at
     * 2131755188 with no gap.
     */
    public static int gallery_all_permission = 2131755184;
    public static int gallery_folder_all = 2131755185;
    public static int gallery_more_choice = 2131755186;
    public static int gallery_permission_description = 2131755187;
    public static int gcm_defaultSenderId = 2131755188;
    /**
     * The four google_ fields are 2131755190 to 2131755193 after a skip at 2131755189, and
     * hello_blank_fragment follows at 2131755194.
     */
    public static int google_api_key = 2131755190;
    public static int google_app_id = 2131755191;
    public static int google_crash_reporting_api_key = 2131755192;
    public static int google_storage_bucket = 2131755193;
    public static int hello_blank_fragment = 2131755194;
    /**
     * join_ is the largest group: join_ad_agree at 2131755198 through join_woman at 2131755283,
     * eighty-six fields over eighty-six consecutive ints.
     */
    public static int join_ad_agree = 2131755198;
    public static int join_agree_error = 2131755199;
    public static int join_all_agree = 2131755200;
    public static int join_allergy = 2131755201;
    public static int join_birth_day = 2131755202;
    public static int join_birth_month = 2131755203;
    public static int join_birth_year = 2131755204;
    public static int join_birthday = 2131755205;
    public static int join_cancel = 2131755206;
    public static int join_cert = 2131755207;
    public static int join_cert_modify = 2131755208;
    public static int join_cert_none = 2131755209;
    public static int join_cert_number = 2131755210;
    public static int join_cert_number_re = 2131755211;
    public static int join_cert_ok = 2131755212;
    public static int join_cert_time = 2131755213;
    public static int join_cert_time_over = 2131755214;
    /**
     * The twenty-one join_check_ fields sit at 2131755215 to 2131755235, with email, error, name
     * and school variants each kept adjacent.
     */
    public static int join_check_birthday = 2131755215;
    public static int join_check_email = 2131755216;
    public static int join_check_email_cert = 2131755217;
    public static int join_check_email_cert_error = 2131755218;
    public static int join_check_email_cert_ok = 2131755219;
    public static int join_check_email_cert_re = 2131755220;
    public static int join_check_email_cert_time_over = 2131755221;
    public static int join_check_email_error = 2131755222;
    public static int join_check_error = 2131755223;
    public static int join_check_error_kakao = 2131755224;
    public static int join_check_error_naver = 2131755225;
    public static int join_check_error_naver_init = 2131755226;
    public static int join_check_gender = 2131755227;
    public static int join_check_name = 2131755228;
    public static int join_check_name_correct = 2131755229;
    public static int join_check_name_min = 2131755230;
    public static int join_check_nick = 2131755231;
    public static int join_check_nick_dup = 2131755232;
    public static int join_check_phone = 2131755233;
    public static int join_check_school = 2131755234;
    public static int join_check_school_type = 2131755235;
    public static int join_collapse_view = 2131755236;
    public static int join_complete = 2131755237;
    public static int join_confirm = 2131755238;
    public static int join_desc = 2131755239;
    public static int join_desc_under14 = 2131755240;
    public static int join_duplication = 2131755241;
    public static int join_email = 2131755242;
    public static int join_email_cert = 2131755243;
    public static int join_error = 2131755244;
    public static int join_expand_view = 2131755245;
    public static int join_grade = 2131755246;
    public static int join_id = 2131755247;
    public static int join_interest = 2131755248;
    public static int join_interest_desc = 2131755249;
    public static int join_kakao = 2131755250;
    public static int join_man = 2131755251;
    public static int join_marketing_agree = 2131755252;
    public static int join_name = 2131755253;
    public static int join_naver = 2131755254;
    public static int join_next = 2131755255;
    public static int join_nickname = 2131755256;
    public static int join_nickname_hint = 2131755257;
    public static int join_option = 2131755258;
    public static int join_ordinary = 2131755259;
    public static int join_password = 2131755260;
    public static int join_password_re = 2131755261;
    public static int join_phone = 2131755262;
    public static int join_popup_agree = 2131755263;
    public static int join_popup_cancel = 2131755264;
    public static int join_popup_content = 2131755265;
    public static int join_popup_title = 2131755266;
    public static int join_privacy_agree = 2131755267;
    public static int join_privacy_description = 2131755268;
    public static int join_privacy_marketing_description = 2131755269;
    public static int join_privacy_sel_description = 2131755270;
    public static int join_required = 2131755271;
    public static int join_school = 2131755272;
    public static int join_search = 2131755273;
    public static int join_selection_agree = 2131755274;
    public static int join_student = 2131755275;
    /**
     * The two suffixed join_student fields are 2131755276 and 2131755277, directly above
     * join_student at 2131755275.
     */
    public static int join_student_elementary = 2131755276;
    public static int join_student_middle = 2131755277;
    public static int join_success = 2131755278;
    public static int join_term_agree = 2131755279;
    public static int join_title = 2131755280;
    public static int join_total_agree = 2131755281;
    public static int join_view = 2131755282;
    public static int join_woman = 2131755283;
    /**
     * kaienshya and kaienshya1 directly follow join_woman, and the three kakao fields then take
     * 2131755286 to 2131755288.
     */
    public static int kaienshya = 2131755284;
    public static int kaienshya1 = 2131755285;
    public static int kakao_app_key = 2131755286;
    public static int kakao_scheme = 2131755287;
    public static int kakaolink_host = 2131755288;
    /**
     * The ten lnb_menu_ fields use 2131755289 through 2131755298 in declaration order.
     */
    public static int lnb_menu_ask = 2131755289;
    public static int lnb_menu_carte = 2131755290;
    public static int lnb_menu_comm = 2131755291;
    public static int lnb_menu_faq = 2131755292;
    public static int lnb_menu_feed = 2131755293;
    public static int lnb_menu_no_use = 2131755294;
    public static int lnb_menu_notice = 2131755295;
    public static int lnb_menu_point = 2131755296;
    public static int lnb_menu_shop = 2131755297;
    public static int lnb_menu_time = 2131755298;
    /**
     * login_ fields are fourteen consecutive values, 2131755299 to 2131755312; login_fail is
     * 2131755303 and its three suffixed forms follow at 2131755304 to 2131755306.
     */
    public static int login_email = 2131755299;
    public static int login_error = 2131755300;
    public static int login_facebook = 2131755301;
    public static int login_facebook_end = 2131755302;
    public static int login_fail = 2131755303;
    public static int login_fail_email_no = 2131755304;
    public static int login_fail_over = 2131755305;
    public static int login_fail_pwd = 2131755306;
    public static int login_find_password = 2131755307;
    public static int login_ing = 2131755308;
    public static int login_kakao = 2131755309;
    public static int login_naver = 2131755310;
    public static int login_success = 2131755311;
    public static int login_title = 2131755312;
    /**
     * main_ fields take 2131755313 to 2131755327 and manage takes 2131755328; menu_paparazzi then
     * skips two ints to 2131755331.
     */
    public static int main_btn_comm = 2131755313;
    public static int main_btn_event = 2131755314;
    public static int main_btn_feed = 2131755315;
    public static int main_btn_time = 2131755316;
    public static int main_class = 2131755317;
    public static int main_date_change = 2131755318;
    public static int main_grade = 2131755319;
    public static int main_no_carte = 2131755320;
    public static int main_no_question = 2131755321;
    public static int main_photo = 2131755322;
    public static int main_photo_more = 2131755323;
    public static int main_popup_close = 2131755324;
    public static int main_popup_not_view = 2131755325;
    public static int main_school_change_error = 2131755326;
    public static int main_today = 2131755327;
    public static int manage = 2131755328;
    public static int menu_paparazzi = 2131755331;
    public static int menu_picture = 2131755332;
    public static int menu_register = 2131755333;
    public static int modify_complete = 2131755334;
    public static int modify_my = 2131755335;
    public static int modify_nickname = 2131755336;
    public static int modify_point = 2131755337;
    /**
     * navigation_drawer_app jumps 44 past modify_point at 2131755337, the widest gap in this
     * class; the unsuffixed name is one below navigation_drawer_app0.
     */
    public static int navigation_drawer_app = 2131755381;
    public static int navigation_drawer_app0 = 2131755382;
    public static int navigation_drawer_app1 = 2131755383;
    public static int navigation_drawer_app2 = 2131755384;
    public static int navigation_drawer_app3 = 2131755385;
    public static int navigation_drawer_login = 2131755386;
    public static int navigation_drawer_myinfo = 2131755387;
    public static int navigation_drawer_register = 2131755388;
    /**
     * network_error, nickname_possible and the four password_ fields take 2131755389 to 2131755394
     * without a gap; five ints are then skipped before permission_camera.
     */
    public static int network_error = 2131755389;
    public static int nickname_possible = 2131755390;
    public static int password_input = 2131755391;
    public static int password_input_error = 2131755392;
    public static int password_re = 2131755393;
    public static int password_re_error = 2131755394;
    public static int permission_camera = 2131755400;
    public static int permission_denied = 2131755401;
    public static int permission_gallery = 2131755402;
    public static int permission_required = 2131755403;
    public static int picture_camera = 2131755404;
    public static int picture_choice = 2131755405;
    public static int picture_choice_click = 2131755406;
    public static int picture_gallery = 2131755407;
    public static int point = 2131755408;
    public static int privacy = 2131755409;
    /**
     * profile_ fields take 2131755410 to 2131755414, and project_id through register continue to
     * 2131755417 before a skip at 2131755418.
     */
    public static int profile_allergy = 2131755410;
    public static int profile_character = 2131755411;
    public static int profile_image = 2131755412;
    public static int profile_my = 2131755413;
    public static int profile_save = 2131755414;
    public static int project_id = 2131755415;
    public static int pwhttp = 2131755416;
    public static int register = 2131755417;
    /**
     * sample_carteN equals 2131755418 plus N, e.g. sample_carte4 is 2131755418 + 4 = 2131755422.
     */
    public static int sample_carte1 = 2131755419;
    public static int sample_carte2 = 2131755420;
    public static int sample_carte3 = 2131755421;
    public static int sample_carte4 = 2131755422;
    public static int sample_carte5 = 2131755423;
    public static int sample_carte6 = 2131755424;
    public static int sample_date = 2131755425;
    public static int sample_point = 2131755426;
    public static int schedule_monthview = 2131755427;
    public static int schedule_weekview = 2131755428;
    /**
     * The six school_ fields take 2131755429 to 2131755434, and searchSchool follows at
     * 2131755435.
     */
    public static int school_name = 2131755429;
    public static int school_register = 2131755430;
    public static int school_search = 2131755431;
    public static int school_subject = 2131755432;
    public static int school_subject_not = 2131755433;
    public static int school_switch = 2131755434;
    public static int searchSchool = 2131755435;
    /**
     * setting_ fields are forty-four consecutive values, from setting_alarm at 2131755437 to
     * setting_move at 2131755480; 2131755436 just before is not used.
     */
    public static int setting_alarm = 2131755437;
    public static int setting_alarm_denied = 2131755438;
    public static int setting_alarm_info = 2131755439;
    public static int setting_alarm_move = 2131755440;
    public static int setting_alarm_noti = 2131755441;
    public static int setting_alarm_noti_ad_off = 2131755442;
    public static int setting_alarm_noti_ad_on = 2131755443;
    public static int setting_alarm_noti_event = 2131755444;
    public static int setting_alarm_noti_point = 2131755445;
    public static int setting_alarm_noti_update = 2131755446;
    public static int setting_alarm_push_all = 2131755447;
    public static int setting_alarm_push_all_info = 2131755448;
    public static int setting_alarm_reply = 2131755449;
    public static int setting_alarm_reply_comm = 2131755450;
    public static int setting_alarm_reply_suggest = 2131755451;
    public static int setting_alarm_schedule = 2131755452;
    public static int setting_alarm_schedule_dday = 2131755453;
    public static int setting_alarm_schedule_homework = 2131755454;
    public static int setting_alarm_schedule_promise = 2131755455;
    public static int setting_info = 2131755456;
    public static int setting_menu_account = 2131755457;
    /**
     * Each setting_menu_account_N equals setting_menu_account plus N, e.g. 2131755457 + 3 =
     * 2131755460; setting_menu_service_N follows the same pattern from 2131755466.
     */
    public static int setting_menu_account_1 = 2131755458;
    public static int setting_menu_account_2 = 2131755459;
    public static int setting_menu_account_3 = 2131755460;
    public static int setting_menu_account_4 = 2131755461;
    public static int setting_menu_account_5 = 2131755462;
    public static int setting_menu_account_6 = 2131755463;
    public static int setting_menu_account_7 = 2131755464;
    public static int setting_menu_logout = 2131755465;
    public static int setting_menu_service = 2131755466;
    public static int setting_menu_service_1 = 2131755467;
    public static int setting_menu_service_2 = 2131755468;
    public static int setting_menu_service_3 = 2131755469;
    public static int setting_menu_service_4 = 2131755470;
    public static int setting_menu_service_5 = 2131755471;
    public static int setting_menu_service_6 = 2131755472;
    public static int setting_menu_withdrawal = 2131755473;
    /**
     * The six suffixed withdrawal fields take 2131755474 to 2131755479, one above
     * setting_menu_withdrawal each in turn.
     */
    public static int setting_menu_withdrawal_agree = 2131755474;
    public static int setting_menu_withdrawal_agree_no = 2131755475;
    public static int setting_menu_withdrawal_alert = 2131755476;
    public static int setting_menu_withdrawal_desc = 2131755477;
    public static int setting_menu_withdrawal_ok = 2131755478;
    public static int setting_menu_withdrawal_point = 2131755479;
    public static int setting_move = 2131755480;
    /**
     * string_detail_view skips 2131755481; the eighteen suggest_ fields then fill 2131755483 to
     * 2131755500.
     */
    public static int string_detail_view = 2131755482;
    public static int suggest_agree_alarm = 2131755483;
    public static int suggest_agree_check = 2131755484;
    public static int suggest_contain_word = 2131755485;
    public static int suggest_description_view = 2131755486;
    public static int suggest_image_max = 2131755487;
    public static int suggest_input_content = 2131755488;
    public static int suggest_input_email = 2131755489;
    public static int suggest_input_title = 2131755490;
    public static int suggest_privacy_description = 2131755491;
    public static int suggest_privacy_title = 2131755492;
    public static int suggest_register_fail = 2131755493;
    public static int suggest_register_success = 2131755494;
    public static int suggest_selection_description = 2131755495;
    public static int suggest_selection_title = 2131755496;
    public static int suggest_title = 2131755497;
    /**
     * The tab fields are suggest_title plus one and plus two: 2131755498 and 2131755499.
     */
    public static int suggest_title_tab1 = 2131755498;
    public static int suggest_title_tab2 = 2131755499;
    public static int suggest_write_content = 2131755500;
    public static int terms = 2131755501;
    /**
     * The seven timetable_ fields take 2131755502 to 2131755508, straight after terms at
     * 2131755501.
     */
    public static int timetable_add_period = 2131755502;
    public static int timetable_login = 2131755503;
    public static int timetable_lunch = 2131755504;
    public static int timetable_lunch_down = 2131755505;
    public static int timetable_lunch_up = 2131755506;
    public static int timetable_neis_none = 2131755507;
    public static int timetable_neis_none_add = 2131755508;
    /**
     * The two toast_ fields are ints at 2131755509 and 2131755510 and hold no key or id text.
     */
    public static int toast_app_key = 2131755509;
    public static int toast_sender_id = 2131755510;
    public static int today = 2131755511;
    /**
     * The three url-named fields take 2131755512 to 2131755514 as plain ints.
     */
    public static int urlsc2 = 2131755512;
    public static int urlsch = 2131755513;
    public static int urlsl = 2131755514;
    /**
     * widget_ fields take 2131755516 to 2131755519 after a skip at 2131755515; withdrawal_title at
     * 2131755520 is the largest value here.
     */
    public static int widget_carte_none = 2131755516;
    public static int widget_description = 2131755517;
    public static int widget_go_app = 2131755518;
    public static int widget_school_none = 2131755519;
    public static int withdrawal_title = 2131755520;
}
