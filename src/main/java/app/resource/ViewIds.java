/*
 * Maps several hundred names to fixed int values and keeps them as static fields of one abstract
 * class. The class has no methods, so no path of data or calls runs through it. Other code reads a
 * field as ViewIds.name and gets the int it holds. The JVM sets every value when the class is
 * first initialized, so no call order is needed before a read. The fields are public and not
 * final, so all readers share one mutable copy: an assignment anywhere is seen by every later read
 * in the same class loader.
 */
package app.resource;

/**
 * Abstract with no constructor declared, so `new ViewIds()` does not compile, though a subclass
 * could still be created. Nothing here needs an instance, because every member is static. Fields
 * can be added or removed without touching any logic. Code that names a removed field stops
 * compiling. Code that only ever used the number a field held gets no such warning.
 */
public abstract class ViewIds {
    /**
     * Because these fields are not final, none of them is a compile-time constant. Java therefore
     * rejects them as switch case labels, and each read loads the current field value at run time
     * instead of a copied literal. The largest value in the table, 2131297782, is 16185865 below
     * Integer.MAX_VALUE (2147483647), so every value fits in an int without wrapping. TextView
     * comes before every lowercase name because uppercase letters sort before lowercase ones in
     * character order.
     */
    public static int TextView = 2131296270;
    /**
     * Names and numbers rise together down the table, but the numbers have gaps. Here the value
     * jumps from 2131296270 to 2131296326, so the 55 values in between belong to no field. Never
     * compute one field's value from another's unless the two are shown to be adjacent.
     */
    public static int actionbar_activity_reset_password = 2131296326;
    public static int actionbar_login = 2131296327;
    /**
     * The three addition_ entries hold the consecutive values 2131296331 to 2131296334. They sort
     * btn, ll, tv by their next segment, and the gap before them and after them means the run is
     * isolated.
     */
    public static int addition_btn_view_navigation_login = 2131296331;
    public static int addition_btn_view_navigation_registermember = 2131296332;
    public static int addition_ll_view_navigation_login = 2131296333;
    public static int addition_tv_view_navigation_grade = 2131296334;
    public static int best_ranking_img = 2131296360;
    /**
     * The camelCase btn names from btnBack (2131296372) to btnSort (2131296383) come before every
     * btn_ name. This is because an uppercase letter such as 'B' (code 66) sorts below '_' (code
     * 95). A new field such as btnZoom would still fall inside this run and push later values up.
     */
    public static int btnBack = 2131296372;
    public static int btnClose = 2131296373;
    public static int btnComment = 2131296374;
    public static int btnCommentAddComment = 2131296375;
    public static int btnCommentEdit = 2131296376;
    public static int btnCommentRemove = 2131296377;
    public static int btnCopy = 2131296378;
    public static int btnFavorite = 2131296379;
    public static int btnGoMain = 2131296380;
    public static int btnMore = 2131296381;
    public static int btnShare = 2131296382;
    public static int btnSort = 2131296383;
    /**
     * The btn_activity_ run holds the 17 values 2131296384 to 2131296400 in name order. For
     * example, create_timetable_save (392) comes just before create_timetable_share (393), because
     * "sav" sorts before "sha".
     */
    public static int btn_activity_addsubject_delete = 2131296384;
    public static int btn_activity_addsubject_save = 2131296385;
    public static int btn_activity_community_detail_comment = 2131296386;
    public static int btn_activity_community_detail_contentaction = 2131296387;
    public static int btn_activity_community_detail_likecount = 2131296388;
    public static int btn_activity_community_write_select_alarm = 2131296389;
    public static int btn_activity_community_write_select_img = 2131296390;
    public static int btn_activity_community_write_select_vote = 2131296391;
    public static int btn_activity_create_timetable_save = 2131296392;
    public static int btn_activity_create_timetable_share = 2131296393;
    public static int btn_activity_main_cartesearch = 2131296394;
    public static int btn_activity_main_event = 2131296395;
    public static int btn_activity_notice_search = 2131296396;
    public static int btn_activity_reset_password = 2131296397;
    public static int btn_activity_suggest_write = 2131296398;
    public static int btn_activity_suggest_write_agree = 2131296399;
    public static int btn_activity_suggest_write_new = 2131296400;
    /**
     * btn_camera_add (2131296401) sorts before btn_camera_del_01 because "add" < "del". The five
     * del_ entries that follow are consecutive (402 to 406). Their suffixes are zero-padded, so
     * name order and numeric suffix agree, and del_0k equals 2131296401 + k.
     */
    public static int btn_camera_add = 2131296401;
    public static int btn_camera_del_01 = 2131296402;
    public static int btn_camera_del_02 = 2131296403;
    public static int btn_camera_del_03 = 2131296404;
    public static int btn_camera_del_04 = 2131296405;
    public static int btn_camera_del_05 = 2131296406;
    public static int btn_channel_confirm = 2131296407;
    /**
     * The foodtime dialog entries sort button_one (408), then button_two_left (409), then
     * button_two_right (410). Here "one" < "two" and "left" < "right" by character order.
     */
    public static int btn_dialog_foodtime_button_one = 2131296408;
    public static int btn_dialog_foodtime_button_two_left = 2131296409;
    public static int btn_dialog_foodtime_button_two_right = 2131296410;
    public static int btn_dormancy_ok = 2131296411;
    /**
     * The addday, addhomework and addpromise groups each hold the same four suffixes, alarm,
     * delete, edit and save, in that order. Each group's four values are consecutive: addday is
     * 412 to 415, addhomework 416 to 419, addpromise 420 to 423. So the same suffix is 4 apart
     * from one group to the next, for example addday_save 415 and addhomework_save 419.
     */
    public static int btn_fragment_addday_alarm = 2131296412;
    public static int btn_fragment_addday_delete = 2131296413;
    public static int btn_fragment_addday_edit = 2131296414;
    public static int btn_fragment_addday_save = 2131296415;
    public static int btn_fragment_addhomework_alarm = 2131296416;
    public static int btn_fragment_addhomework_delete = 2131296417;
    public static int btn_fragment_addhomework_edit = 2131296418;
    public static int btn_fragment_addhomework_save = 2131296419;
    public static int btn_fragment_addpromise_alarm = 2131296420;
    public static int btn_fragment_addpromise_delete = 2131296421;
    public static int btn_fragment_addpromise_edit = 2131296422;
    public static int btn_fragment_addpromise_save = 2131296423;
    public static int btn_fragment_carte_foodlike = 2131296424;
    /**
     * like1 to like5 run from 2131296425 to 2131296429. Their single-digit suffixes keep name
     * order and numeric order equal, so likeN = 2131296424 + N. That sum is also the value of
     * btn_fragment_carte_foodlike, the entry just above, because "foodlike" sorts before "like1".
     */
    public static int btn_fragment_carte_like1 = 2131296425;
    public static int btn_fragment_carte_like2 = 2131296426;
    public static int btn_fragment_carte_like3 = 2131296427;
    public static int btn_fragment_carte_like4 = 2131296428;
    public static int btn_fragment_carte_like5 = 2131296429;
    /**
     * nextdate (430) comes before previousdate (431) only because 'n' < 'p'. The order of the
     * values says nothing about which way the two fields move through dates.
     */
    public static int btn_fragment_carte_nextdate = 2131296430;
    public static int btn_fragment_carte_previousdate = 2131296431;
    public static int btn_fragment_carte_setting = 2131296432;
    public static int btn_fragment_cartesearch_more = 2131296433;
    /**
     * The name is kept exactly as written. It sorts after cartesearch_more (433) and before
     * communitylist_write (435), because "ch" lies between "ca" and "co", which gives it 434.
     */
    public static int btn_fragment_chaennel_add = 2131296434;
    public static int btn_fragment_communitylist_write = 2131296435;
    public static int btn_fragment_communitylist_write_none = 2131296436;
    public static int btn_fragment_findid = 2131296437;
    public static int btn_fragment_findid_result = 2131296438;
    public static int btn_fragment_findpassword = 2131296439;
    public static int btn_fragment_friend_notimetable_create = 2131296440;
    public static int btn_fragment_friend_timetabledetail_apply = 2131296441;
    public static int btn_fragment_mandatory_cert_check = 2131296442;
    public static int btn_fragment_mandatory_email = 2131296443;
    public static int btn_fragment_mandatory_email_cert = 2131296444;
    public static int btn_fragment_mandatory_memberinfo_next = 2131296445;
    public static int btn_fragment_mandatory_nickname_check = 2131296446;
    public static int btn_fragment_mandatory_phone_check = 2131296447;
    public static int btn_fragment_preference_autologin = 2131296448;
    public static int btn_fragment_private_email_cert_check = 2131296449;
    public static int btn_fragment_private_email_check = 2131296450;
    public static int btn_fragment_privateinfo_allergy = 2131296451;
    public static int btn_fragment_privateinfo_nickname_check = 2131296452;
    public static int btn_fragment_privateinfo_save = 2131296453;
    /**
     * The monthview entries add, back and next take 454 to 456, and the weekview ones take 457 to
     * 459. weekview_noneschedule_add (460) follows weekview_next because "ne" + 'x' compares as
     * 'e' < 'o' against "no", so "next" < "noneschedule".
     */
    public static int btn_fragment_schedule_monthview_add = 2131296454;
    public static int btn_fragment_schedule_monthview_back = 2131296455;
    public static int btn_fragment_schedule_monthview_next = 2131296456;
    public static int btn_fragment_schedule_weekview_add = 2131296457;
    public static int btn_fragment_schedule_weekview_back = 2131296458;
    public static int btn_fragment_schedule_weekview_next = 2131296459;
    public static int btn_fragment_schedule_weekview_noneschedule_add = 2131296460;
    /**
     * selectallergy_next (461) sorts ahead of selection_memberinfo_ (462, 463) and selectschool_
     * (464, 465). The comparison runs at the seventh letter of "selecta", "selecti" and "selects",
     * where 'a' < 'i' < 's'.
     */
    public static int btn_fragment_selectallergy_next = 2131296461;
    public static int btn_fragment_selection_memberinfo_allergy = 2131296462;
    public static int btn_fragment_selection_memberinfo_register = 2131296463;
    public static int btn_fragment_selectschool_delete = 2131296464;
    public static int btn_fragment_selectschool_search = 2131296465;
    public static int btn_fragment_useremailauth = 2131296466;
    public static int btn_fragment_useremailauthcheck = 2131296467;
    public static int btn_fragment_week_carte = 2131296468;
    /**
     * btn_item_add_subject_minus (469) and _plus (470) are adjacent, with minus first because 'm'
     * < 'p'.
     */
    public static int btn_item_add_subject_minus = 2131296469;
    public static int btn_item_add_subject_plus = 2131296470;
    public static int btn_paparazzi_write = 2131296471;
    public static int btn_view_item_more = 2131296472;
    public static int btn_view_navigation_alarm = 2131296473;
    public static int btn_view_navigation_close = 2131296474;
    public static int btn_view_navigation_setting = 2131296475;
    /**
     * After btn_withdraw_ok (2131296476) the next value is 2131296483, so 477 to 482 are
     * unassigned. The btn_ run ends at 476 and the cb_ entry starts a new run after the gap.
     */
    public static int btn_withdraw_ok = 2131296476;
    public static int cb_fragment_mandatory_phone_none = 2131296483;
    public static int channelAd = 2131296490;
    public static int commentEditBox = 2131296505;
    public static int content_bottom = 2131296512;
    public static int content_top = 2131296513;
    public static int cv_activity_newhome = 2131296521;
    /**
     * date_picker (524) and dp_dialog_datetime_picker (546) sort by their second letter, 'a' <
     * 'p'. The 21 values between them are unused here.
     */
    public static int date_picker = 2131296524;
    public static int dp_dialog_datetime_picker = 2131296546;
    /**
     * etSearch (567) comes before et_dormancy_password (568) because 'S' < '_'. Both come before
     * every etx_ name (569 onward) because '_' (95) < 'x' (120). The order holds uppercase first,
     * then underscore, then lowercase.
     */
    public static int etSearch = 2131296567;
    public static int et_dormancy_password = 2131296568;
    /**
     * The etx_ run is unbroken from 2131296569 to 2131296604, 36 values. Activity names come
     * before fragment names because "a" < "f".
     */
    public static int etx_activity_addsubject_subjectname = 2131296569;
    public static int etx_activity_community_detail_comment = 2131296570;
    public static int etx_activity_community_write = 2131296571;
    public static int etx_activity_community_write_voteno = 2131296572;
    public static int etx_activity_community_write_voteyes = 2131296573;
    public static int etx_activity_login_id = 2131296574;
    public static int etx_activity_login_password = 2131296575;
    public static int etx_activity_main_cartename = 2131296576;
    public static int etx_activity_notice_search = 2131296577;
    public static int etx_activity_reset_password = 2131296578;
    public static int etx_activity_reset_password_confirm = 2131296579;
    public static int etx_activity_suggest_write_content = 2131296580;
    public static int etx_activity_suggest_write_email = 2131296581;
    public static int etx_activity_suggest_write_title = 2131296582;
    public static int etx_fragment_addday_title = 2131296583;
    public static int etx_fragment_addhomework_content = 2131296584;
    public static int etx_fragment_addpromise_content = 2131296585;
    public static int etx_fragment_findid_name = 2131296586;
    public static int etx_fragment_findid_phonenumber = 2131296587;
    public static int etx_fragment_findpassword_email = 2131296588;
    public static int etx_fragment_findpassword_name = 2131296589;
    public static int etx_fragment_mandatory_email = 2131296590;
    public static int etx_fragment_mandatory_email_cert = 2131296591;
    public static int etx_fragment_mandatory_memberinfo_cert = 2131296592;
    public static int etx_fragment_mandatory_memberinfo_name = 2131296593;
    public static int etx_fragment_mandatory_memberinfo_nickname = 2131296594;
    public static int etx_fragment_mandatory_memberinfo_password = 2131296595;
    public static int etx_fragment_mandatory_memberinfo_passwordconfirm = 2131296596;
    public static int etx_fragment_mandatory_memberinfo_phonenumber = 2131296597;
    public static int etx_fragment_private_email = 2131296598;
    public static int etx_fragment_private_email_cert = 2131296599;
    public static int etx_fragment_privateinfo_nickname = 2131296600;
    public static int etx_fragment_privateinfo_phonenumber = 2131296601;
    public static int etx_fragment_useremailauth_email = 2131296602;
    public static int etx_fragment_useremailauthcheck_email = 2131296603;
    public static int etx_fragment_useremailauthcheck_number = 2131296604;
    /**
     * The fl_ entries form one run, 615 to 635. fl_activity_inteo (618) is kept as written and
     * sorts before fl_activity_interested_channel (619) because "inte" + 'o' < "inte" + 'r'.
     */
    public static int fl_activity_addschedule = 2131296615;
    public static int fl_activity_find_idpassword = 2131296616;
    public static int fl_activity_get_friend_timetable = 2131296617;
    public static int fl_activity_inteo = 2131296618;
    public static int fl_activity_interested_channel = 2131296619;
    public static int fl_activity_introsetting = 2131296620;
    public static int fl_activity_main = 2131296621;
    public static int fl_activity_memberinfo_input = 2131296622;
    public static int fl_activity_no_timetable = 2131296623;
    public static int fl_activity_useremailauth = 2131296624;
    public static int fl_camera_capture = 2131296625;
    public static int fl_dialog_search_school = 2131296626;
    public static int fl_fragment_communitylist = 2131296627;
    public static int fl_fragment_myinfo = 2131296628;
    public static int fl_fragment_privateinfo_selectallergy = 2131296629;
    public static int fl_fragment_schedule = 2131296630;
    public static int fl_fragment_selectallergy = 2131296631;
    public static int fl_fragment_selection_memberinfo_selectallergy = 2131296632;
    public static int fl_fragment_selection_memberinfo_selectchannel = 2131296633;
    public static int fl_fragment_setting = 2131296634;
    public static int fl_fragment_time = 2131296635;
    /**
     * footer (638) comes before footer_comm (639) and footer_papa (640) because a name that is a
     * prefix of another always sorts first. textView3 and textView3_comm / _papa follow the same
     * pattern further down, at 1300 to 1302.
     */
    public static int footer = 2131296638;
    public static int footer_comm = 2131296639;
    public static int footer_papa = 2131296640;
    /**
     * The gv_ run (653 to 656) starts 12 values after footer_papa (640). The ib_, ibtn_ and
     * icReReply entries then continue from 666 to 675 without a break.
     */
    public static int gv_fragment_selectallergy = 2131296653;
    public static int gv_fragment_selectchannel = 2131296654;
    public static int gv_gallery_image = 2131296655;
    public static int gv_paparazzi_list = 2131296656;
    public static int ib_close = 2131296666;
    public static int ib_fragment_community_ranking_sort = 2131296667;
    public static int ib_item_notification_list_delete = 2131296668;
    public static int ib_withdraw_agree = 2131296669;
    public static int ibtn_activity_suggest_no_alarm = 2131296670;
    public static int ibtn_activity_suggest_yes_alarm = 2131296671;
    public static int ibtn_camera_capture = 2131296672;
    public static int ibtn_camera_flash = 2131296673;
    public static int ibtn_close = 2131296674;
    public static int icReReply = 2131296675;
    public static int img_actionbar_simple_close = 2131296684;
    public static int img_actionbar_simple_right = 2131296685;
    /**
     * The colorN series sorts by characters, not by number: color1 is 686, color10 to color19 are
     * 687 to 696, color2 is 697, color20 is 698, and color3 to color9 are 699 to 705. So colorN is
     * not color1 + N - 1. For example, color2 is color1 + 11.
     */
    public static int img_activity_addsubject_color1 = 2131296686;
    public static int img_activity_addsubject_color10 = 2131296687;
    public static int img_activity_addsubject_color11 = 2131296688;
    public static int img_activity_addsubject_color12 = 2131296689;
    public static int img_activity_addsubject_color13 = 2131296690;
    public static int img_activity_addsubject_color14 = 2131296691;
    public static int img_activity_addsubject_color15 = 2131296692;
    public static int img_activity_addsubject_color16 = 2131296693;
    public static int img_activity_addsubject_color17 = 2131296694;
    public static int img_activity_addsubject_color18 = 2131296695;
    public static int img_activity_addsubject_color19 = 2131296696;
    public static int img_activity_addsubject_color2 = 2131296697;
    public static int img_activity_addsubject_color20 = 2131296698;
    public static int img_activity_addsubject_color3 = 2131296699;
    public static int img_activity_addsubject_color4 = 2131296700;
    public static int img_activity_addsubject_color5 = 2131296701;
    public static int img_activity_addsubject_color6 = 2131296702;
    public static int img_activity_addsubject_color7 = 2131296703;
    public static int img_activity_addsubject_color8 = 2131296704;
    public static int img_activity_addsubject_color9 = 2131296705;
    /**
     * The weekday entries here sort alphabetically, not by calendar: friday 706, monday 707,
     * saturday 708. The 20 select_color values (709 to 728) come next because "sel" < "sun". The
     * remaining days follow at sunday 729, thursday 730, tuesday 731 and wednesday 732.
     */
    public static int img_activity_addsubject_friday = 2131296706;
    public static int img_activity_addsubject_monday = 2131296707;
    public static int img_activity_addsubject_saturday = 2131296708;
    /**
     * The select_colorN series repeats the character order of the colorN series above it, shifted
     * by 23. For example, select_color1 is 709, which is color1 (686) + 23, and select_color2 is
     * 720, which is color2 (697) + 23.
     */
    public static int img_activity_addsubject_select_color1 = 2131296709;
    public static int img_activity_addsubject_select_color10 = 2131296710;
    public static int img_activity_addsubject_select_color11 = 2131296711;
    public static int img_activity_addsubject_select_color12 = 2131296712;
    public static int img_activity_addsubject_select_color13 = 2131296713;
    public static int img_activity_addsubject_select_color14 = 2131296714;
    public static int img_activity_addsubject_select_color15 = 2131296715;
    public static int img_activity_addsubject_select_color16 = 2131296716;
    public static int img_activity_addsubject_select_color17 = 2131296717;
    public static int img_activity_addsubject_select_color18 = 2131296718;
    public static int img_activity_addsubject_select_color19 = 2131296719;
    public static int img_activity_addsubject_select_color2 = 2131296720;
    public static int img_activity_addsubject_select_color20 = 2131296721;
    public static int img_activity_addsubject_select_color3 = 2131296722;
    public static int img_activity_addsubject_select_color4 = 2131296723;
    public static int img_activity_addsubject_select_color5 = 2131296724;
    public static int img_activity_addsubject_select_color6 = 2131296725;
    public static int img_activity_addsubject_select_color7 = 2131296726;
    public static int img_activity_addsubject_select_color8 = 2131296727;
    public static int img_activity_addsubject_select_color9 = 2131296728;
    public static int img_activity_addsubject_sunday = 2131296729;
    public static int img_activity_addsubject_thursday = 2131296730;
    public static int img_activity_addsubject_tuesday = 2131296731;
    public static int img_activity_addsubject_wednesday = 2131296732;
    /**
     * The name is kept as written. It sorts before img_activity_community_ because "an" < "co".
     */
    public static int img_activity_answet_detaul_result = 2131296733;
    public static int img_activity_community_detail_contents = 2131296734;
    public static int img_activity_community_detail_profile = 2131296735;
    public static int img_activity_community_write = 2131296736;
    public static int img_activity_community_write_close = 2131296737;
    /**
     * The create_timetable image entries cover only friday (738), saturday (739) and sunday (740),
     * which are consecutive in that alphabetical order.
     */
    public static int img_activity_create_timetable_friday = 2131296738;
    public static int img_activity_create_timetable_saturday = 2131296739;
    public static int img_activity_create_timetable_sunday = 2131296740;
    public static int img_activity_noticedetail_contents = 2131296741;
    public static int img_fragment_community_bannerlist = 2131296742;
    public static int img_fragment_main_ad = 2131296743;
    public static int img_fragment_mandatory_memberinfo_man = 2131296744;
    public static int img_fragment_mandatory_memberinfo_women = 2131296745;
    public static int img_fragment_point_lastpointmark = 2131296746;
    /**
     * cha_01 to cha_07 use zero-padded suffixes, so character order and number order agree and the
     * values run straight from 747 to 753. mypicture (754) comes after them because "m" > "c".
     */
    public static int img_fragment_privateinfo_cha_01_select = 2131296747;
    public static int img_fragment_privateinfo_cha_02_select = 2131296748;
    public static int img_fragment_privateinfo_cha_03_select = 2131296749;
    public static int img_fragment_privateinfo_cha_04_select = 2131296750;
    public static int img_fragment_privateinfo_cha_05_select = 2131296751;
    public static int img_fragment_privateinfo_cha_06_select = 2131296752;
    public static int img_fragment_privateinfo_cha_07_select = 2131296753;
    public static int img_fragment_privateinfo_mypicture = 2131296754;
    /**
     * The selection_memberinfo check entries sort by their middle word: all (755), marketing_info
     * (756), posinfo (757), selection_info (758), serviceterm (759). The order follows those
     * letters and implies no order of use.
     */
    public static int img_fragment_selection_memberinfo_all_chk = 2131296755;
    public static int img_fragment_selection_memberinfo_marketing_info_chk = 2131296756;
    public static int img_fragment_selection_memberinfo_posinfo_chk = 2131296757;
    public static int img_fragment_selection_memberinfo_selection_info_chk = 2131296758;
    public static int img_fragment_selection_memberinfo_serviceterm_chk = 2131296759;
    public static int img_fragment_timetable_addclass = 2131296760;
    public static int img_fragment_timetable_createtimetable = 2131296761;
    public static int img_item_community_list_like = 2131296762;
    public static int img_item_community_list_profile = 2131296763;
    public static int img_item_community_replylist_level = 2131296764;
    public static int img_item_select_interested_channel = 2131296765;
    public static int img_item_select_interested_channel_select = 2131296766;
    public static int img_item_suggestlist_reply = 2131296767;
    public static int img_item_weekview_schedulelist_type = 2131296768;
    public static int img_openUrl = 2131296769;
    public static int img_view_navigation_logo = 2131296770;
    public static int img_view_navigation_profile = 2131296771;
    /**
     * Values jump from img_view_navigation_profile (2131296771) to inteo_back (2131296782),
     * leaving 772 to 781 unassigned. inteo_back and intro_tutorial_* then sort by their fourth
     * letter, 'e' < 'r'.
     */
    public static int inteo_back = 2131296782;
    public static int intro_tutorial_login = 2131296783;
    public static int intro_tutorial_set = 2131296784;
    /**
     * ivBanner (788) precedes ivBanner1 to ivBanner3 (789 to 791) because a name sorts before any
     * longer name that starts with it. ivBanner3 equals ivBanner + 3.
     */
    public static int ivBanner = 2131296788;
    public static int ivBanner1 = 2131296789;
    public static int ivBanner2 = 2131296790;
    public static int ivBanner3 = 2131296791;
    public static int ivDetail = 2131296792;
    public static int ivProfile = 2131296793;
    public static int iv_ad = 2131296794;
    /**
     * iv_camera_01 to _05 run from 795 to 799. Each is exactly 393 above the btn_camera_del_ entry
     * with the same suffix: 2131296795 − 2131296402 = 393.
     */
    public static int iv_camera_01 = 2131296795;
    public static int iv_camera_02 = 2131296796;
    public static int iv_camera_03 = 2131296797;
    public static int iv_camera_04 = 2131296798;
    public static int iv_camera_05 = 2131296799;
    public static int iv_close = 2131296800;
    public static int iv_fragment_carte_ad = 2131296801;
    public static int iv_fragment_carte_picture = 2131296802;
    public static int iv_fragment_community_ranking_adv = 2131296803;
    /**
     * iv_fragment_community_ranking_like (804) is followed by the
     * iv_fragment_comunity_ranking_like_1 to _5 series (805 to 809), which is spelled as written.
     * It sorts here because "comm" < "comu". Look these names up exactly, since the two spellings
     * are distinct fields.
     */
    public static int iv_fragment_community_ranking_like = 2131296804;
    public static int iv_fragment_comunity_ranking_like_1 = 2131296805;
    public static int iv_fragment_comunity_ranking_like_2 = 2131296806;
    public static int iv_fragment_comunity_ranking_like_3 = 2131296807;
    public static int iv_fragment_comunity_ranking_like_4 = 2131296808;
    public static int iv_fragment_comunity_ranking_like_5 = 2131296809;
    public static int iv_fragment_friend_tip = 2131296810;
    public static int iv_fragment_main_btn = 2131296811;
    /**
     * minus (812), minus1 (813) and minus2 (814) precede plus (815). The bare name sorts before
     * its numbered forms, and 'm' < 'p'.
     */
    public static int iv_fragment_privateinfo_minus = 2131296812;
    public static int iv_fragment_privateinfo_minus1 = 2131296813;
    public static int iv_fragment_privateinfo_minus2 = 2131296814;
    public static int iv_fragment_privateinfo_plus = 2131296815;
    public static int iv_gallery_item = 2131296816;
    public static int iv_integral = 2131296817;
    /**
     * The comminity ranking list like1 to like5 entries, spelled as written, run from 818 to 822
     * with single-digit suffixes. likeN equals 817 + N, and 817 is the value of iv_integral, the
     * entry just above.
     */
    public static int iv_item_comminity_ranking_list_like1 = 2131296818;
    public static int iv_item_comminity_ranking_list_like2 = 2131296819;
    public static int iv_item_comminity_ranking_list_like3 = 2131296820;
    public static int iv_item_comminity_ranking_list_like4 = 2131296821;
    public static int iv_item_comminity_ranking_list_like5 = 2131296822;
    public static int iv_item_like = 2131296823;
    public static int iv_item_notice_list_new = 2131296824;
    public static int iv_item_notification_type = 2131296825;
    public static int iv_item_thumb = 2131296826;
    public static int iv_main_btn_comm_e = 2131296827;
    public static int iv_main_btn_event_n = 2131296828;
    public static int iv_main_btn_feed_p = 2131296829;
    public static int iv_main_menu = 2131296830;
    public static int iv_main_notice_n = 2131296831;
    public static int iv_mebook = 2131296832;
    public static int iv_neis_left = 2131296833;
    public static int iv_neis_right = 2131296834;
    public static int iv_paparazzi_sort = 2131296835;
    /**
     * iv_photo_1 to _6 (836 to 841) belong to a family of three runs with the same suffixes.
     * rl_photo_1 to _6 are 1171 to 1176, which is 335 higher, and tv_photo_1 to _6 are 1690 to
     * 1695, which is 854 higher.
     */
    public static int iv_photo_1 = 2131296836;
    public static int iv_photo_2 = 2131296837;
    public static int iv_photo_3 = 2131296838;
    public static int iv_photo_4 = 2131296839;
    public static int iv_photo_5 = 2131296840;
    public static int iv_photo_6 = 2131296841;
    public static int iv_picture = 2131296842;
    public static int iv_popup = 2131296843;
    public static int iv_popup_not_view = 2131296844;
    public static int iv_popup_upload_cancel = 2131296845;
    public static int iv_popup_upload_ok = 2131296846;
    public static int iv_qube = 2131296847;
    public static int iv_smart = 2131296848;
    public static int iv_view_navigation_adv = 2131296849;
    /**
     * The camelCase layout* entries run from 856 to 859. layoutFovorite, kept as written, sorts
     * after layoutFavoriteComment because 'o' > 'a'. The values then skip to linearLayout2 at 866.
     */
    public static int layoutComment = 2131296856;
    public static int layoutFavoriteComment = 2131296857;
    public static int layoutFovorite = 2131296858;
    public static int layoutReply = 2131296859;
    public static int linearLayout2 = 2131296866;
    public static int listView = 2131296868;
    public static int llContent = 2131296870;
    public static int ll_activity_addsubject_select = 2131296871;
    public static int ll_activity_community_detail_poll = 2131296872;
    public static int ll_activity_community_detail_reply = 2131296873;
    public static int ll_activity_community_write_vote = 2131296874;
    public static int ll_activity_main = 2131296875;
    public static int ll_activity_main_actionbar = 2131296876;
    public static int ll_activity_notice_noresult = 2131296877;
    public static int ll_activity_notification_list_data = 2131296878;
    public static int ll_activity_suggest_answer_detail_reply = 2131296879;
    public static int ll_alarm_denied = 2131296880;
    public static int ll_birthday = 2131296881;
    public static int ll_camera_add = 2131296882;
    public static int ll_camera_view = 2131296883;
    public static int ll_carte = 2131296884;
    public static int ll_cmm_bg = 2131296885;
    public static int ll_dialog_foodtime_button = 2131296886;
    public static int ll_dummy_area = 2131296887;
    /**
     * ll_fragment_Personal_Data (888) and ll_fragment_Service (889) come before
     * ll_fragment_addday_alarm (890) because their capital letters sort before every lowercase
     * letter.
     */
    public static int ll_fragment_Personal_Data = 2131296888;
    public static int ll_fragment_Service = 2131296889;
    public static int ll_fragment_addday_alarm = 2131296890;
    public static int ll_fragment_addday_update = 2131296891;
    public static int ll_fragment_addhomework_alarm = 2131296892;
    public static int ll_fragment_addhomework_update = 2131296893;
    public static int ll_fragment_addpromise_alarm = 2131296894;
    public static int ll_fragment_addpromise_repeat_day = 2131296895;
    public static int ll_fragment_addpromise_repeat_selectweekday = 2131296896;
    public static int ll_fragment_addpromise_repeat_week = 2131296897;
    public static int ll_fragment_addpromise_update = 2131296898;
    public static int ll_fragment_carte = 2131296899;
    /**
     * The carte meal entries sort breakfast (900), dinner (901), lunch (902) by alphabet. The tab_
     * forms repeat this order at 906 to 908, and the tv_..._tab_ and v_..._tab_ entries further
     * down do the same.
     */
    public static int ll_fragment_carte_breakfast = 2131296900;
    public static int ll_fragment_carte_dinner = 2131296901;
    public static int ll_fragment_carte_lunch = 2131296902;
    public static int ll_fragment_carte_nutrition = 2131296903;
    public static int ll_fragment_carte_paparazzi = 2131296904;
    public static int ll_fragment_carte_picture = 2131296905;
    public static int ll_fragment_carte_tab_breakfast = 2131296906;
    public static int ll_fragment_carte_tab_dinner = 2131296907;
    public static int ll_fragment_carte_tab_lunch = 2131296908;
    /**
     * community1 to community3 take 909 to 911. community_ranking_isdata (912) follows because '_'
     * (95) sorts after the digits (48 to 57).
     */
    public static int ll_fragment_community1 = 2131296909;
    public static int ll_fragment_community2 = 2131296910;
    public static int ll_fragment_community3 = 2131296911;
    public static int ll_fragment_community_ranking_isdata = 2131296912;
    public static int ll_fragment_community_ranking_like = 2131296913;
    public static int ll_fragment_friend_timetable_createtable = 2131296914;
    public static int ll_fragment_friend_timetable_gettable = 2131296915;
    /**
     * The friend_timetabledetail_ entries (916 to 923) and the ll_fragment_timetable_ entries (970
     * to 977) share the same eight suffixes in the same order. Each pair is 54 apart, for example
     * afterlunch 916 and 970.
     */
    public static int ll_fragment_friend_timetabledetail_afterlunch = 2131296916;
    public static int ll_fragment_friend_timetabledetail_afterlunch_period = 2131296917;
    public static int ll_fragment_friend_timetabledetail_afterlunch_subject = 2131296918;
    public static int ll_fragment_friend_timetabledetail_beforelunch = 2131296919;
    public static int ll_fragment_friend_timetabledetail_beforelunch_period = 2131296920;
    public static int ll_fragment_friend_timetabledetail_beforelunch_subject = 2131296921;
    public static int ll_fragment_friend_timetabledetail_subject_list = 2131296922;
    public static int ll_fragment_friend_timetabledetail_weekday = 2131296923;
    public static int ll_fragment_friend_timetablelist_isdata = 2131296924;
    public static int ll_fragment_main_btn = 2131296925;
    public static int ll_fragment_main_paparazzi = 2131296926;
    public static int ll_fragment_main_picture = 2131296927;
    /**
     * The mandatory email and phone cert entries sort cert, cert_after, cert_before,
     * cert_before_etx, because a shorter prefix comes first and "after" < "before". The phone
     * group takes 931 to 934.
     */
    public static int ll_fragment_mandatory_email = 2131296928;
    public static int ll_fragment_mandatory_email_cert = 2131296929;
    public static int ll_fragment_mandatory_email_cert_after = 2131296930;
    public static int ll_fragment_mandatory_phone_cert = 2131296931;
    public static int ll_fragment_mandatory_phone_cert_after = 2131296932;
    public static int ll_fragment_mandatory_phone_cert_before = 2131296933;
    public static int ll_fragment_mandatory_phone_cert_before_etx = 2131296934;
    public static int ll_fragment_point_exist_data = 2131296935;
    public static int ll_fragment_point_last = 2131296936;
    public static int ll_fragment_preference_autologin = 2131296937;
    public static int ll_fragment_preference_change_password = 2131296938;
    public static int ll_fragment_preference_change_userinfo = 2131296939;
    public static int ll_fragment_preference_interestedchannel = 2131296940;
    public static int ll_fragment_preference_login = 2131296941;
    public static int ll_fragment_preference_logout = 2131296942;
    public static int ll_fragment_preference_notice = 2131296943;
    public static int ll_fragment_preference_quit = 2131296944;
    public static int ll_fragment_preference_register = 2131296945;
    public static int ll_fragment_preference_suggest = 2131296946;
    public static int ll_fragment_private_email_cert = 2131296947;
    public static int ll_fragment_private_email_cert_after = 2131296948;
    public static int ll_fragment_private_email_cert_before = 2131296949;
    public static int ll_fragment_privateinfo_school = 2131296950;
    public static int ll_fragment_privateinfo_school1 = 2131296951;
    public static int ll_fragment_privateinfo_school1_layout = 2131296952;
    public static int ll_fragment_privateinfo_school2 = 2131296953;
    public static int ll_fragment_privateinfo_school2_layout = 2131296954;
    public static int ll_fragment_privateinfo_selectcharacter = 2131296955;
    public static int ll_fragment_privateinfo_selectimg = 2131296956;
    public static int ll_fragment_schedule_monthview_calendar = 2131296957;
    /**
     * The weekview day containers run from 958 to 965, with weekview_none placed at 960 between
     * monday and saturday because 'n' falls between 'm' and 's'. Do not step through the days by
     * adding one to a value.
     */
    public static int ll_fragment_schedule_weekview_friday = 2131296958;
    public static int ll_fragment_schedule_weekview_monday = 2131296959;
    public static int ll_fragment_schedule_weekview_none = 2131296960;
    public static int ll_fragment_schedule_weekview_saturday = 2131296961;
    public static int ll_fragment_schedule_weekview_sunday = 2131296962;
    public static int ll_fragment_schedule_weekview_thursday = 2131296963;
    public static int ll_fragment_schedule_weekview_tuesday = 2131296964;
    public static int ll_fragment_schedule_weekview_wednesday = 2131296965;
    /**
     * The selection_membeinfo_ names, kept as written, take 966 to 968. selectschool_layout (969)
     * follows because "selecti" < "selects".
     */
    public static int ll_fragment_selection_membeinfo_marketing_info_list = 2131296966;
    public static int ll_fragment_selection_membeinfo_privacy_list = 2131296967;
    public static int ll_fragment_selection_membeinfo_selection_info_list = 2131296968;
    public static int ll_fragment_selectschool_layout = 2131296969;
    public static int ll_fragment_timetable_afterlunch = 2131296970;
    public static int ll_fragment_timetable_afterlunch_period = 2131296971;
    public static int ll_fragment_timetable_afterlunch_subject = 2131296972;
    public static int ll_fragment_timetable_beforelunch = 2131296973;
    public static int ll_fragment_timetable_beforelunch_period = 2131296974;
    public static int ll_fragment_timetable_beforelunch_subject = 2131296975;
    public static int ll_fragment_timetable_subject_list = 2131296976;
    public static int ll_fragment_timetable_weekday = 2131296977;
    public static int ll_fragment_useremailauth_email = 2131296978;
    public static int ll_grade_layout = 2131296979;
    public static int ll_item_addsubject_period = 2131296980;
    public static int ll_item_calendar_cell_schedulelist = 2131296981;
    public static int ll_item_community_list_like = 2131296982;
    public static int ll_item_community_list_vote = 2131296983;
    /**
     * The eleven ll_lnb_ entries are consecutive from 984 to 994 in name order, ask through top.
     * ll_main_btn_time (995) continues the run directly.
     */
    public static int ll_lnb_ask = 2131296984;
    public static int ll_lnb_bottom = 2131296985;
    public static int ll_lnb_carte = 2131296986;
    public static int ll_lnb_comm = 2131296987;
    public static int ll_lnb_faq = 2131296988;
    public static int ll_lnb_feed = 2131296989;
    public static int ll_lnb_notice = 2131296990;
    public static int ll_lnb_point = 2131296991;
    public static int ll_lnb_shop = 2131296992;
    public static int ll_lnb_time = 2131296993;
    public static int ll_lnb_top = 2131296994;
    public static int ll_main_btn_time = 2131296995;
    public static int ll_main_carte = 2131296996;
    public static int ll_openUrl = 2131296997;
    public static int ll_permission_description = 2131296998;
    public static int ll_popup_main = 2131296999;
    public static int ll_popup_not_view = 2131297000;
    public static int ll_popup_upload = 2131297001;
    public static int ll_round = 2131297002;
    public static int ll_subject_layout = 2131297003;
    public static int ll_timetable_neis = 2131297004;
    public static int ll_timetable_neis_none = 2131297005;
    public static int ll_timetable_neis_none_add = 2131297006;
    public static int ll_timetable_subject = 2131297007;
    public static int ll_timetable_week = 2131297008;
    public static int ll_view_navigation_memberinfo = 2131297009;
    /**
     * lv_acivity_notice_list, kept as written, gets 1011 and sorts before
     * lv_activity_notification_list (1012) because "aci" < "act". The lv_ run ends at 1021.
     */
    public static int lv_acivity_notice_list = 2131297011;
    public static int lv_activity_notification_list = 2131297012;
    public static int lv_activity_suggest_list = 2131297013;
    public static int lv_community_list = 2131297014;
    public static int lv_dialog_select_list = 2131297015;
    public static int lv_fragment_cartesearch_list = 2131297016;
    public static int lv_fragment_community_ranking = 2131297017;
    public static int lv_fragment_friend_timetablelist_list = 2131297018;
    public static int lv_fragment_point_list = 2131297019;
    public static int lv_fragment_schedule_weekview_list = 2131297020;
    public static int lv_fragment_schoollist = 2131297021;
    /**
     * After lv_fragment_schoollist (1021) the values skip to 1059. The navigation and navigaton
     * names, each kept as written, take 1059 and 1061, leaving 1060 unassigned between them.
     */
    public static int navigation_drawerlayout = 2131297059;
    public static int navigaton_drawerview = 2131297061;
    public static int progress = 2131297099;
    /**
     * radio_type (1103) comes first because "t" < "u". radio_userType1, 3 and 4 then take 1104,
     * 1105 and 1106. There is no userType2 entry, so the number in a name does not give its
     * offset.
     */
    public static int radio_type = 2131297103;
    public static int radio_userType1 = 2131297104;
    public static int radio_userType3 = 2131297105;
    public static int radio_userType4 = 2131297106;
    /**
     * The rl_activity_addsubject_ days take 1116 to 1122 in alphabetical order. The
     * create_timetable entries that follow insert lastperiod (1124) between friday (1123) and
     * saturday (1125) because "l" falls between "f" and "s".
     */
    public static int rl_activity_addsubject_friday = 2131297116;
    public static int rl_activity_addsubject_monday = 2131297117;
    public static int rl_activity_addsubject_saturday = 2131297118;
    public static int rl_activity_addsubject_sunday = 2131297119;
    public static int rl_activity_addsubject_thursday = 2131297120;
    public static int rl_activity_addsubject_tuesday = 2131297121;
    public static int rl_activity_addsubject_wednesday = 2131297122;
    public static int rl_activity_create_timetable_friday = 2131297123;
    public static int rl_activity_create_timetable_lastperiod = 2131297124;
    public static int rl_activity_create_timetable_saturday = 2131297125;
    public static int rl_activity_create_timetable_sunday = 2131297126;
    public static int rl_activity_event_list_none = 2131297127;
    public static int rl_activity_main_alarm_new = 2131297128;
    public static int rl_activity_main_event_new = 2131297129;
    public static int rl_activity_notification_list_none = 2131297130;
    public static int rl_activity_suggest_list_none = 2131297131;
    public static int rl_camera = 2131297132;
    /**
     * rl_camera (1132) precedes rl_camera_01 to _05 (1133 to 1137). These sit 338 above the
     * iv_camera_ entry with the same suffix, for example 2131297133 − 2131296795 = 338.
     */
    public static int rl_camera_01 = 2131297133;
    public static int rl_camera_02 = 2131297134;
    public static int rl_camera_03 = 2131297135;
    public static int rl_camera_04 = 2131297136;
    public static int rl_camera_05 = 2131297137;
    public static int rl_community_list = 2131297138;
    public static int rl_community_list_none = 2131297139;
    public static int rl_fragment_addday_enddate = 2131297140;
    public static int rl_fragment_addday_startdate = 2131297141;
    public static int rl_fragment_carte_nodata = 2131297142;
    public static int rl_fragment_carte_nonutrition = 2131297143;
    public static int rl_fragment_community_ranking_nodata = 2131297144;
    public static int rl_fragment_friend_timetablelist = 2131297145;
    public static int rl_fragment_mandatory_memberinfo_man = 2131297146;
    public static int rl_fragment_mandatory_memberinfo_women = 2131297147;
    public static int rl_fragment_point_no_data = 2131297148;
    /**
     * rl_fragment_privateinfo_cha_01 to _07 run from 1149 to 1155. Each is 402 above the
     * img_fragment_privateinfo_cha_ entry with the same number, for example 2131297149 −
     * 2131296747 = 402.
     */
    public static int rl_fragment_privateinfo_cha_01 = 2131297149;
    public static int rl_fragment_privateinfo_cha_02 = 2131297150;
    public static int rl_fragment_privateinfo_cha_03 = 2131297151;
    public static int rl_fragment_privateinfo_cha_04 = 2131297152;
    public static int rl_fragment_privateinfo_cha_05 = 2131297153;
    public static int rl_fragment_privateinfo_cha_06 = 2131297154;
    public static int rl_fragment_privateinfo_cha_07 = 2131297155;
    public static int rl_fragment_schedule_weekview_exist = 2131297156;
    public static int rl_interest_back = 2131297157;
    public static int rl_item_calendar_cell = 2131297158;
    public static int rl_item_content = 2131297159;
    public static int rl_item_fragment_carte_likecount = 2131297160;
    public static int rl_item_notification_type = 2131297161;
    public static int rl_lnb_comm = 2131297162;
    public static int rl_lnb_feed = 2131297163;
    public static int rl_lnb_notice = 2131297164;
    public static int rl_main_btn_comm = 2131297165;
    public static int rl_main_btn_event = 2131297166;
    public static int rl_main_btn_feed = 2131297167;
    public static int rl_main_notice = 2131297168;
    public static int rl_main_school = 2131297169;
    public static int rl_paparazzi_list = 2131297170;
    public static int rl_photo_1 = 2131297171;
    public static int rl_photo_2 = 2131297172;
    public static int rl_photo_3 = 2131297173;
    public static int rl_photo_4 = 2131297174;
    public static int rl_photo_5 = 2131297175;
    public static int rl_photo_6 = 2131297176;
    public static int rl_timetable_share = 2131297177;
    /**
     * round_1 to round_4 are consecutive (1178 to 1181). The next value, rv_main_carte, is 1184,
     * so 1182 and 1183 are unassigned.
     */
    public static int round_1 = 2131297178;
    public static int round_2 = 2131297179;
    public static int round_3 = 2131297180;
    public static int round_4 = 2131297181;
    public static int rv_main_carte = 2131297184;
    public static int scr_activity_create_timetable = 2131297189;
    public static int scrollView = 2131297194;
    public static int sp_sort_type = 2131297225;
    /**
     * The create_timetable spinner entries run from 1230 to 1238 alphabetically, breaktime through
     * year. Their order is set by their names, not by any order of filling them in.
     */
    public static int spn_activity_create_timetable_breaktime = 2131297230;
    public static int spn_activity_create_timetable_classtime = 2131297231;
    public static int spn_activity_create_timetable_lastperiod = 2131297232;
    public static int spn_activity_create_timetable_lunchperiod = 2131297233;
    public static int spn_activity_create_timetable_lunchtime = 2131297234;
    public static int spn_activity_create_timetable_semester = 2131297235;
    public static int spn_activity_create_timetable_starthour = 2131297236;
    public static int spn_activity_create_timetable_starttime = 2131297237;
    public static int spn_activity_create_timetable_year = 2131297238;
    public static int spn_activity_suggest_write_title = 2131297239;
    public static int spn_class = 2131297240;
    public static int spn_fragment_addpromise_dayrepeat = 2131297241;
    public static int spn_fragment_mandatory_memberinfo_grade = 2131297242;
    public static int spn_grade = 2131297243;
    public static int spn_subject = 2131297244;
    public static int srl_paparazzi_list = 2131297252;
    public static int surfaceView = 2131297265;
    public static int sv_activity_community_detail = 2131297266;
    public static int sv_alarm_grant = 2131297267;
    public static int sv_fragment_carte_data = 2131297268;
    public static int sv_fragment_privateinfo = 2131297269;
    public static int sv_main_carte_list = 2131297270;
    public static int sv_main_scroll = 2131297271;
    public static int swipeRefreshLayout = 2131297272;
    public static int tb_activity_community_detail_info = 2131297287;
    /**
     * textView2 (1299) precedes textView3 (1300), and the textView3_ forms follow at 1301 and
     * 1302. Digit order holds here only because each number has a single digit.
     */
    public static int textView2 = 2131297299;
    public static int textView3 = 2131297300;
    public static int textView3_comm = 2131297301;
    public static int textView3_papa = 2131297302;
    public static int tp_dialog_datetime_picker = 2131297320;
    /**
     * The ts* camelCase entries (1329 to 1338) and the tutorial_pager entry (1339) are followed by
     * the tv* camelCase run (1340 to 1355). That run ends before tv_access_agree (1356) because
     * every uppercase letter sorts before '_'.
     */
    public static int tsBoardReply = 2131297329;
    public static int tsCommunity = 2131297330;
    public static int tsDday = 2131297331;
    public static int tsEvent = 2131297332;
    public static int tsHomework = 2131297333;
    public static int tsMaster = 2131297334;
    public static int tsNotice = 2131297335;
    public static int tsPromise = 2131297336;
    public static int tsReport = 2131297337;
    public static int tsSchedule = 2131297338;
    public static int tutorial_pager = 2131297339;
    public static int tvCommentContent = 2131297340;
    public static int tvCommentCount = 2131297341;
    public static int tvCommentNickname = 2131297342;
    public static int tvCommentTime = 2131297343;
    public static int tvContent = 2131297344;
    public static int tvCpName = 2131297345;
    public static int tvDbnAd = 2131297346;
    public static int tvDday = 2131297347;
    public static int tvFavoriteCount = 2131297348;
    public static int tvIconPower = 2131297349;
    public static int tvNoItem = 2131297350;
    public static int tvPeriod = 2131297351;
    public static int tvPoint = 2131297352;
    public static int tvPointAd = 2131297353;
    public static int tvTime = 2131297354;
    public static int tvTitleAd = 2131297355;
    public static int tv_access_agree = 2131297356;
    public static int tv_access_cancel = 2131297357;
    public static int tv_access_content = 2131297358;
    public static int tv_actionbar_simple_title = 2131297359;
    public static int tv_activity_addschedule_dday = 2131297360;
    public static int tv_activity_addschedule_homework = 2131297361;
    public static int tv_activity_addschedule_promise = 2131297362;
    /**
     * The tv_activity_addsubjectN series repeats the character ordering of the colorN series: 1 is
     * 1363, 10 to 19 are 1364 to 1373, 2 is 1374, 20 is 1375, and 9 is 1382. So N = 2 is 11 above
     * N = 1, not 1 above it.
     */
    public static int tv_activity_addsubject1 = 2131297363;
    public static int tv_activity_addsubject10 = 2131297364;
    public static int tv_activity_addsubject11 = 2131297365;
    public static int tv_activity_addsubject12 = 2131297366;
    public static int tv_activity_addsubject13 = 2131297367;
    public static int tv_activity_addsubject14 = 2131297368;
    public static int tv_activity_addsubject15 = 2131297369;
    public static int tv_activity_addsubject16 = 2131297370;
    public static int tv_activity_addsubject17 = 2131297371;
    public static int tv_activity_addsubject18 = 2131297372;
    public static int tv_activity_addsubject19 = 2131297373;
    public static int tv_activity_addsubject2 = 2131297374;
    public static int tv_activity_addsubject20 = 2131297375;
    public static int tv_activity_addsubject3 = 2131297376;
    public static int tv_activity_addsubject4 = 2131297377;
    public static int tv_activity_addsubject5 = 2131297378;
    public static int tv_activity_addsubject6 = 2131297379;
    public static int tv_activity_addsubject7 = 2131297380;
    public static int tv_activity_addsubject8 = 2131297381;
    public static int tv_activity_addsubject9 = 2131297382;
    public static int tv_activity_addsubject_friday = 2131297383;
    public static int tv_activity_addsubject_monday = 2131297384;
    public static int tv_activity_addsubject_saturday = 2131297385;
    public static int tv_activity_addsubject_sunday = 2131297386;
    public static int tv_activity_addsubject_thursday = 2131297387;
    public static int tv_activity_addsubject_tuesday = 2131297388;
    public static int tv_activity_addsubject_wednesday = 2131297389;
    public static int tv_activity_answer_detail_content = 2131297390;
    public static int tv_activity_answer_detail_date = 2131297391;
    public static int tv_activity_answer_detail_section = 2131297392;
    public static int tv_activity_answer_detail_suggest_content = 2131297393;
    public static int tv_activity_answer_detail_suggest_date = 2131297394;
    public static int tv_activity_answer_detail_suggest_section = 2131297395;
    public static int tv_activity_community_detail_contents = 2131297396;
    public static int tv_activity_community_detail_date = 2131297397;
    public static int tv_activity_community_detail_likecount = 2131297398;
    public static int tv_activity_community_detail_nickname = 2131297399;
    public static int tv_activity_community_detail_replycount = 2131297400;
    public static int tv_activity_community_detail_report = 2131297401;
    public static int tv_activity_community_detail_viewcount = 2131297402;
    /**
     * The vote entries sort agree (1403), agreecount (1404), agreesection (1405), then oppose
     * (1406), opposecount (1407), opposesection (1408). Each bare name comes before its longer
     * forms.
     */
    public static int tv_activity_community_detail_vote_agree = 2131297403;
    public static int tv_activity_community_detail_vote_agreecount = 2131297404;
    public static int tv_activity_community_detail_vote_agreesection = 2131297405;
    public static int tv_activity_community_detail_vote_oppose = 2131297406;
    public static int tv_activity_community_detail_vote_opposecount = 2131297407;
    public static int tv_activity_community_detail_vote_opposesection = 2131297408;
    public static int tv_activity_community_write_complete = 2131297409;
    public static int tv_activity_create_timetable_friday = 2131297410;
    public static int tv_activity_create_timetable_saturday = 2131297411;
    public static int tv_activity_create_timetable_semester = 2131297412;
    public static int tv_activity_create_timetable_sunday = 2131297413;
    public static int tv_activity_find_idpassword_id = 2131297414;
    public static int tv_activity_find_idpassword_password = 2131297415;
    public static int tv_activity_inteo_content = 2131297416;
    public static int tv_activity_inteo_title = 2131297417;
    public static int tv_activity_noticedetail_contents = 2131297418;
    public static int tv_activity_noticedetail_date = 2131297419;
    public static int tv_activity_noticedetail_title = 2131297420;
    public static int tv_activity_suggest_selectall = 2131297421;
    public static int tv_activity_suggest_selectcomplete = 2131297422;
    public static int tv_activity_suggest_write_agree = 2131297423;
    public static int tv_activity_suggest_write_selectreport = 2131297424;
    public static int tv_activity_suggest_write_selectsuggest = 2131297425;
    public static int tv_alarm_app_move = 2131297426;
    public static int tv_birthday_day = 2131297427;
    public static int tv_birthday_month = 2131297428;
    public static int tv_birthday_under14 = 2131297429;
    public static int tv_birthday_year = 2131297430;
    public static int tv_btn_privacy = 2131297431;
    public static int tv_btn_terms = 2131297432;
    public static int tv_cancel = 2131297433;
    public static int tv_carte_1 = 2131297434;
    public static int tv_carte_2 = 2131297435;
    public static int tv_carte_3 = 2131297436;
    public static int tv_carte_4 = 2131297437;
    public static int tv_carte_5 = 2131297438;
    public static int tv_carte_6 = 2131297439;
    public static int tv_carte_content = 2131297440;
    public static int tv_carte_none = 2131297441;
    public static int tv_community_content_list_popup_delete = 2131297442;
    public static int tv_community_content_list_popup_edit = 2131297443;
    public static int tv_community_report_popup_1 = 2131297444;
    public static int tv_community_report_popup_2 = 2131297445;
    public static int tv_date = 2131297446;
    public static int tv_dialog_foodtime_message = 2131297447;
    public static int tv_dialog_foodtime_title = 2131297448;
    public static int tv_dialog_select_title = 2131297449;
    public static int tv_dormancy_cancel = 2131297450;
    public static int tv_dormancy_content = 2131297451;
    public static int tv_dormancy_ok = 2131297452;
    public static int tv_dormancy_password_find = 2131297453;
    public static int tv_elementary = 2131297454;
    /**
     * The five alarm entries share one order in all three groups: before1day, before3day,
     * before7day, day, time. They take 1455 to 1459 for addday, 1462 to 1466 for addhomework and
     * 1470 to 1474 for addpromise. The "alarm_" forms come first because '_' < 't' in "alarmtime".
     */
    public static int tv_fragment_addday_alarm_before1day = 2131297455;
    public static int tv_fragment_addday_alarm_before3day = 2131297456;
    public static int tv_fragment_addday_alarm_before7day = 2131297457;
    public static int tv_fragment_addday_alarm_day = 2131297458;
    public static int tv_fragment_addday_alarmtime = 2131297459;
    public static int tv_fragment_addday_enddate = 2131297460;
    public static int tv_fragment_addday_startdate = 2131297461;
    public static int tv_fragment_addhomework_alarm_before1day = 2131297462;
    public static int tv_fragment_addhomework_alarm_before3day = 2131297463;
    public static int tv_fragment_addhomework_alarm_before7day = 2131297464;
    public static int tv_fragment_addhomework_alarm_day = 2131297465;
    public static int tv_fragment_addhomework_alarmtime = 2131297466;
    public static int tv_fragment_addhomework_content = 2131297467;
    public static int tv_fragment_addhomework_enddate = 2131297468;
    public static int tv_fragment_addhomework_endtime = 2131297469;
    public static int tv_fragment_addpromise_alarm_before1day = 2131297470;
    public static int tv_fragment_addpromise_alarm_before3day = 2131297471;
    public static int tv_fragment_addpromise_alarm_before7day = 2131297472;
    public static int tv_fragment_addpromise_alarm_day = 2131297473;
    public static int tv_fragment_addpromise_alarmtime = 2131297474;
    public static int tv_fragment_addpromise_enddate = 2131297475;
    public static int tv_fragment_addpromise_endtime = 2131297476;
    public static int tv_fragment_addpromise_friday = 2131297477;
    public static int tv_fragment_addpromise_monday = 2131297478;
    /**
     * The addpromise repeattype entries sort everyday (1479), everyweek (1480), once (1481). The
     * selectweekday (1483) and date or time entries are spread among the weekday names by
     * alphabet.
     */
    public static int tv_fragment_addpromise_repeattype_everyday = 2131297479;
    public static int tv_fragment_addpromise_repeattype_everyweek = 2131297480;
    public static int tv_fragment_addpromise_repeattype_once = 2131297481;
    public static int tv_fragment_addpromise_saturday = 2131297482;
    public static int tv_fragment_addpromise_selectweekday = 2131297483;
    public static int tv_fragment_addpromise_startdate = 2131297484;
    public static int tv_fragment_addpromise_starttime = 2131297485;
    public static int tv_fragment_addpromise_sunday = 2131297486;
    public static int tv_fragment_addpromise_thursday = 2131297487;
    public static int tv_fragment_addpromise_tuesday = 2131297488;
    public static int tv_fragment_addpromise_wednesday = 2131297489;
    public static int tv_fragment_carte_allergy = 2131297490;
    public static int tv_fragment_carte_calory = 2131297491;
    public static int tv_fragment_carte_date = 2131297492;
    public static int tv_fragment_carte_foodinfo = 2131297493;
    public static int tv_fragment_carte_foodlike = 2131297494;
    public static int tv_fragment_carte_foodlist = 2131297495;
    public static int tv_fragment_carte_go_paparazzi = 2131297496;
    public static int tv_fragment_carte_no_suggest = 2131297497;
    public static int tv_fragment_carte_nutrition_toggle = 2131297498;
    public static int tv_fragment_carte_paparazzi = 2131297499;
    public static int tv_fragment_carte_picture_suggest = 2131297500;
    public static int tv_fragment_carte_schoolname = 2131297501;
    public static int tv_fragment_carte_suggest = 2131297502;
    public static int tv_fragment_carte_tab_breakfast = 2131297503;
    public static int tv_fragment_carte_tab_dinner = 2131297504;
    public static int tv_fragment_carte_tab_lunch = 2131297505;
    public static int tv_fragment_carte_type = 2131297506;
    public static int tv_fragment_cartesearch_foodinfo = 2131297507;
    public static int tv_fragment_cartesearch_schKeyword = 2131297508;
    public static int tv_fragment_community_ranking = 2131297509;
    public static int tv_fragment_community_ranking_menu = 2131297510;
    public static int tv_fragment_community_ranking_month = 2131297511;
    public static int tv_fragment_community_ranking_schoolname = 2131297512;
    public static int tv_fragment_community_ranking_type = 2131297513;
    public static int tv_fragment_communitylist_community1_title = 2131297514;
    public static int tv_fragment_communitylist_community2_title = 2131297515;
    public static int tv_fragment_communitylist_community3_title = 2131297516;
    public static int tv_fragment_findid_result_id = 2131297517;
    public static int tv_fragment_findid_result_joindate = 2131297518;
    public static int tv_fragment_friend_comment = 2131297519;
    public static int tv_fragment_friend_timetabledetail_lunchtime = 2131297520;
    public static int tv_fragment_friend_timetabledetail_schoolinfo = 2131297521;
    public static int tv_fragment_friend_timetablelist_changeschool = 2131297522;
    public static int tv_fragment_friend_timetablelist_more = 2131297523;
    public static int tv_fragment_friend_timetablelist_schoolinfo = 2131297524;
    public static int tv_fragment_main_paparazzi_point = 2131297525;
    public static int tv_fragment_mandatory_email_cert_after = 2131297526;
    public static int tv_fragment_mandatory_memberinfo_email = 2131297527;
    public static int tv_fragment_mandatory_memberinfo_schoolname = 2131297528;
    public static int tv_fragment_mandatory_memberinfo_search = 2131297529;
    public static int tv_fragment_mandatory_phone_cert_modify = 2131297530;
    public static int tv_fragment_mandatory_phone_cert_number = 2131297531;
    public static int tv_fragment_myinfo_point = 2131297532;
    public static int tv_fragment_myinfo_privateinfo = 2131297533;
    public static int tv_fragment_point_accumulate = 2131297534;
    public static int tv_fragment_point_availablepoint = 2131297535;
    public static int tv_fragment_point_deduction = 2131297536;
    public static int tv_fragment_point_last = 2131297537;
    public static int tv_fragment_point_lastdate = 2131297538;
    public static int tv_fragment_point_lastpoint = 2131297539;
    public static int tv_fragment_point_total = 2131297540;
    public static int tv_fragment_preference_email = 2131297541;
    public static int tv_fragment_preference_version = 2131297542;
    public static int tv_fragment_private_email_cert = 2131297543;
    public static int tv_fragment_private_email_cert_modify = 2131297544;
    public static int tv_fragment_privateinfo_schoolname = 2131297545;
    public static int tv_fragment_privateinfo_schoolname1 = 2131297546;
    public static int tv_fragment_privateinfo_schoolname2 = 2131297547;
    public static int tv_fragment_privateinfo_selectcharacter = 2131297548;
    public static int tv_fragment_privateinfo_selectimg = 2131297549;
    /**
     * schecule_weekview_movemonth, kept as written, gets 1550, just before schedule_monthview_date
     * at 1551, because "schec" < "sched". The two spellings are separate fields.
     */
    public static int tv_fragment_schecule_weekview_movemonth = 2131297550;
    public static int tv_fragment_schedule_monthview_date = 2131297551;
    public static int tv_fragment_schedule_monthview_moveweek = 2131297552;
    public static int tv_fragment_schedule_weekview_date = 2131297553;
    /**
     * Each weekview day has a pair, name and name + "date", at consecutive values. friday is 1554
     * and fridaydate 1555, through wednesday 1566 and wednesdaydate 1567, with the days in
     * alphabetical order.
     */
    public static int tv_fragment_schedule_weekview_friday = 2131297554;
    public static int tv_fragment_schedule_weekview_fridaydate = 2131297555;
    public static int tv_fragment_schedule_weekview_monday = 2131297556;
    public static int tv_fragment_schedule_weekview_mondaydate = 2131297557;
    public static int tv_fragment_schedule_weekview_saturday = 2131297558;
    public static int tv_fragment_schedule_weekview_saturdaydate = 2131297559;
    public static int tv_fragment_schedule_weekview_sunday = 2131297560;
    public static int tv_fragment_schedule_weekview_sundaydate = 2131297561;
    public static int tv_fragment_schedule_weekview_thursday = 2131297562;
    public static int tv_fragment_schedule_weekview_thursdaydate = 2131297563;
    public static int tv_fragment_schedule_weekview_tuesday = 2131297564;
    public static int tv_fragment_schedule_weekview_tuesdaydate = 2131297565;
    public static int tv_fragment_schedule_weekview_wednesday = 2131297566;
    public static int tv_fragment_schedule_weekview_wednesdaydate = 2131297567;
    public static int tv_fragment_selection_memberinfo_marketing_info = 2131297568;
    public static int tv_fragment_selection_memberinfo_personinfo = 2131297569;
    public static int tv_fragment_selection_memberinfo_selection_info = 2131297570;
    public static int tv_fragment_selection_memberinfo_service_terms = 2131297571;
    public static int tv_fragment_selectschool_name = 2131297572;
    public static int tv_fragment_setting_alarm = 2131297573;
    public static int tv_fragment_setting_preference = 2131297574;
    public static int tv_fragment_time_select_schedule = 2131297575;
    public static int tv_fragment_time_select_timetable = 2131297576;
    public static int tv_fragment_timetable_lunchtime = 2131297577;
    public static int tv_fragment_timetable_name = 2131297578;
    public static int tv_fragment_timetable_share = 2131297579;
    public static int tv_fragment_useremailauthcheck_time = 2131297580;
    public static int tv_fragment_week_name = 2131297581;
    public static int tv_gallery_all = 2131297582;
    public static int tv_gallery_cancel = 2131297583;
    public static int tv_gallery_more = 2131297584;
    public static int tv_high = 2131297585;
    public static int tv_item_add_subject_weekday = 2131297586;
    public static int tv_item_allergylist = 2131297587;
    public static int tv_item_calendar_cell_date = 2131297588;
    public static int tv_item_carte_search_list_d_day = 2131297589;
    public static int tv_item_carte_search_list_date = 2131297590;
    public static int tv_item_carte_search_list_meal = 2131297591;
    public static int tv_item_carte_search_list_title = 2131297592;
    public static int tv_item_cartelist_calorie = 2131297593;
    public static int tv_item_cartelist_date = 2131297594;
    public static int tv_item_cartelist_foodlist = 2131297595;
    public static int tv_item_cartelist_type = 2131297596;
    public static int tv_item_comment = 2131297597;
    public static int tv_item_community_list_content = 2131297598;
    public static int tv_item_community_list_likecount = 2131297599;
    public static int tv_item_community_list_nickname = 2131297600;
    public static int tv_item_community_list_replycount = 2131297601;
    public static int tv_item_community_list_time = 2131297602;
    public static int tv_item_community_list_viewcount = 2131297603;
    public static int tv_item_community_list_vote_agree = 2131297604;
    public static int tv_item_community_list_vote_agreesection = 2131297605;
    public static int tv_item_community_list_vote_oppose = 2131297606;
    public static int tv_item_community_list_vote_opposesection = 2131297607;
    public static int tv_item_community_ranking_list_rank = 2131297608;
    public static int tv_item_community_ranking_list_schoolname = 2131297609;
    public static int tv_item_community_ranking_menu = 2131297610;
    public static int tv_item_community_ranking_point = 2131297611;
    public static int tv_item_community_replylist_contents = 2131297612;
    public static int tv_item_community_replylist_date = 2131297613;
    public static int tv_item_community_replylist_delete = 2131297614;
    public static int tv_item_community_replylist_edit = 2131297615;
    public static int tv_item_community_replylist_nickname = 2131297616;
    public static int tv_item_community_replylist_reply = 2131297617;
    public static int tv_item_community_replylist_report = 2131297618;
    public static int tv_item_communitylist_vote_agreecount = 2131297619;
    public static int tv_item_communitylist_vote_opposecount = 2131297620;
    public static int tv_item_date = 2131297621;
    public static int tv_item_day_carte_calorie = 2131297622;
    public static int tv_item_day_carte_foodlist = 2131297623;
    public static int tv_item_day_carte_like_food = 2131297624;
    public static int tv_item_day_carte_type = 2131297625;
    /**
     * The carte nutrient entries take 1626 to 1636 by spelling, calsuim through vitaminc. calsuim
     * is kept as written, and nutrition_calories sits at 1630 because "n" falls between "i" and
     * "p".
     */
    public static int tv_item_fragment_carte_calsuim = 2131297626;
    public static int tv_item_fragment_carte_carbo = 2131297627;
    public static int tv_item_fragment_carte_fat = 2131297628;
    public static int tv_item_fragment_carte_iron = 2131297629;
    public static int tv_item_fragment_carte_nutrition_calories = 2131297630;
    public static int tv_item_fragment_carte_protein = 2131297631;
    public static int tv_item_fragment_carte_ribo = 2131297632;
    public static int tv_item_fragment_carte_separator = 2131297633;
    public static int tv_item_fragment_carte_tiamin = 2131297634;
    public static int tv_item_fragment_carte_vitamina = 2131297635;
    public static int tv_item_fragment_carte_vitaminc = 2131297636;
    public static int tv_item_like = 2131297637;
    public static int tv_item_mealtime = 2131297638;
    public static int tv_item_nickname = 2131297639;
    public static int tv_item_notice_list_date = 2131297640;
    public static int tv_item_notice_list_img = 2131297641;
    public static int tv_item_notice_list_title = 2131297642;
    public static int tv_item_notification_detail_view = 2131297643;
    public static int tv_item_notification_list_date = 2131297644;
    public static int tv_item_notification_list_title = 2131297645;
    public static int tv_item_notification_list_title_full = 2131297646;
    public static int tv_item_notification_type = 2131297647;
    public static int tv_item_openevent_list_classinfo = 2131297648;
    public static int tv_item_openevent_list_joinnumber = 2131297649;
    public static int tv_item_openevent_list_rank = 2131297650;
    public static int tv_item_openevent_list_schoolname = 2131297651;
    public static int tv_item_openevent_list_success = 2131297652;
    public static int tv_item_period = 2131297653;
    public static int tv_item_period_time = 2131297654;
    public static int tv_item_point_list_date = 2131297655;
    public static int tv_item_point_list_point = 2131297656;
    public static int tv_item_point_list_title = 2131297657;
    public static int tv_item_school = 2131297658;
    public static int tv_item_schoollist_district = 2131297659;
    public static int tv_item_schoollist_schoolname = 2131297660;
    public static int tv_item_select_interested_channel = 2131297661;
    public static int tv_item_select_interested_channel_desc = 2131297662;
    public static int tv_item_suggestlist_date = 2131297663;
    public static int tv_item_suggestlist_title = 2131297664;
    public static int tv_item_timetable_list_friendname = 2131297665;
    public static int tv_item_timetable_list_rank = 2131297666;
    public static int tv_item_timetable_list_usecount = 2131297667;
    public static int tv_item_view = 2131297668;
    public static int tv_item_weekview_schedulelist_content = 2131297669;
    public static int tv_item_weekview_schedulelist_date = 2131297670;
    public static int tv_lnb_point = 2131297671;
    public static int tv_lnb_shop = 2131297672;
    public static int tv_main_carte_date = 2131297673;
    public static int tv_main_carte_point = 2131297674;
    public static int tv_main_date = 2131297675;
    public static int tv_main_notice = 2131297676;
    public static int tv_main_photo_more = 2131297677;
    public static int tv_main_school = 2131297678;
    public static int tv_main_school_arrow = 2131297679;
    public static int tv_main_today = 2131297680;
    public static int tv_menu = 2131297681;
    public static int tv_middle = 2131297682;
    public static int tv_neis_day = 2131297683;
    public static int tv_neis_school = 2131297684;
    public static int tv_ok = 2131297685;
    public static int tv_openUrl_description = 2131297686;
    public static int tv_openUrl_site = 2131297687;
    public static int tv_openUrl_title = 2131297688;
    public static int tv_permission_setting = 2131297689;
    public static int tv_photo_1 = 2131297690;
    public static int tv_photo_2 = 2131297691;
    public static int tv_photo_3 = 2131297692;
    public static int tv_photo_4 = 2131297693;
    public static int tv_photo_5 = 2131297694;
    public static int tv_photo_6 = 2131297695;
    public static int tv_picture_re = 2131297696;
    public static int tv_point = 2131297697;
    public static int tv_popup_agree = 2131297698;
    public static int tv_popup_cancel = 2131297699;
    public static int tv_popup_close = 2131297700;
    public static int tv_popup_content = 2131297701;
    public static int tv_refund_agree_content = 2131297702;
    public static int tv_refund_agree_title = 2131297703;
    public static int tv_register = 2131297704;
    public static int tv_school = 2131297705;
    public static int tv_school_sub1 = 2131297706;
    public static int tv_school_sub2 = 2131297707;
    public static int tv_suggest_privacy_view = 2131297708;
    public static int tv_suggest_selection_view = 2131297709;
    public static int tv_timetable_lunch = 2131297710;
    public static int tv_timetable_lunch_down = 2131297711;
    public static int tv_timetable_lunch_up = 2131297712;
    public static int tv_today = 2131297713;
    public static int tv_today_line = 2131297714;
    public static int tv_type = 2131297715;
    public static int tv_view_navigation_id = 2131297716;
    public static int tv_view_navigation_myinfo = 2131297717;
    public static int tv_view_navigation_nickname = 2131297718;
    public static int tv_view_navigation_schoolname = 2131297719;
    public static int tv_withdraw_point = 2131297720;
    /**
     * After tv_withdraw_point (1720) the values resume at v_center (1727), leaving six unassigned.
     * The v_ tab and weekview entries repeat the breakfast, dinner, lunch order and the
     * alphabetical day order seen earlier.
     */
    public static int v_center = 2131297727;
    public static int v_fragment_carte_tab_breakfast = 2131297728;
    public static int v_fragment_carte_tab_dinner = 2131297729;
    public static int v_fragment_carte_tab_lunch = 2131297730;
    public static int v_fragment_schedule_weekview_friday = 2131297731;
    public static int v_fragment_schedule_weekview_monday = 2131297732;
    public static int v_fragment_schedule_weekview_saturday = 2131297733;
    public static int v_fragment_schedule_weekview_sunday = 2131297734;
    public static int v_fragment_schedule_weekview_thursday = 2131297735;
    public static int v_fragment_schedule_weekview_tuesday = 2131297736;
    public static int v_fragment_schedule_weekview_wednesday = 2131297737;
    public static int v_lnb_comm_new = 2131297738;
    public static int v_lnb_feed_new = 2131297739;
    public static int v_lnb_notice_new = 2131297740;
    public static int v_picture_close = 2131297741;
    public static int v_school_sub = 2131297742;
    public static int view_activity_addschedule_dday = 2131297745;
    public static int view_activity_addschedule_homework = 2131297746;
    public static int view_activity_addschedule_promise = 2131297747;
    /**
     * Only saturday (1748) and sunday (1749) have view_activity_addsubject_ entries, and they are
     * adjacent. They are not in step with the seven-day rl_ and tv_ addsubject runs.
     */
    public static int view_activity_addsubject_saturday = 2131297748;
    public static int view_activity_addsubject_sunday = 2131297749;
    public static int view_activity_find_idpassword_id = 2131297750;
    public static int view_activity_find_idpassword_password = 2131297751;
    /**
     * community2 (1752) and community3 (1753) come before communityl (1754) because the letter 'l'
     * sorts after every digit. The name is kept as written.
     */
    public static int view_fragment_communitylist_community2 = 2131297752;
    public static int view_fragment_communitylist_community3 = 2131297753;
    public static int view_fragment_communitylist_communityl = 2131297754;
    public static int view_fragment_myinfo_point = 2131297755;
    public static int view_fragment_myinfo_privateinfo = 2131297756;
    public static int view_fragment_setting_alarm = 2131297757;
    public static int view_fragment_setting_preference = 2131297758;
    public static int view_fragment_time_select_schedule = 2131297759;
    public static int view_fragment_time_select_timetable = 2131297760;
    /**
     * The table closes with vp_, webView_, widget_root and wv_ entries up to 2131297782. That is
     * the largest value here, and a new field added at the end would still fit in an int with over
     * sixteen million values to spare.
     */
    public static int vp_neis_content = 2131297769;
    public static int webView_Event = 2131297770;
    public static int webView_Shop = 2131297771;
    public static int widget_root = 2131297774;
    public static int wv_activity_privacy = 2131297780;
    public static int wv_activity_service_term = 2131297781;
    public static int wv_agree = 2131297782;
}
