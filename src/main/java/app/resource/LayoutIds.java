/*
 * Holds one mutable static int per named layout, so other code can refer to a layout by field name
 * instead of a raw number. Fields are listed in alphabetical order of name and their values rise
 * strictly with that order, so every value here is distinct. Callers read LayoutIds.name, and
 * because no field is final, a read returns whatever the field holds at that moment rather than a
 * constant folded in at compile time.
 */
package app.resource;

/**
 * Being abstract with only static members, the class is not meant to be created with new. Access
 * goes through the class name, and a subclass would share these same static fields rather than get
 * its own.
 */
public abstract class LayoutIds {
    /**
     * Not declared final, so these values are not compile-time constants. They cannot appear as
     * case labels in a switch, and an assignment anywhere changes the id that every later reader
     * sees.
     */
    public static int actionbar_simple = 2131492892;
    public static int activity_access_main = 2131492893;
    public static int activity_addschedule = 2131492894;
    public static int activity_addsubject = 2131492895;
    public static int activity_agree = 2131492896;
    public static int activity_agree_popup = 2131492897;
    public static int activity_camera = 2131492898;
    public static int activity_community_detail = 2131492899;
    public static int activity_community_write = 2131492900;
    public static int activity_create_timetable = 2131492901;
    public static int activity_dormancy_main = 2131492902;
    public static int activity_dormancy_popup = 2131492903;
    public static int activity_event_external = 2131492904;
    public static int activity_event_list = 2131492905;
    public static int activity_find_idpassword = 2131492906;
    public static int activity_gallery = 2131492907;
    public static int activity_get_friend_timetable = 2131492908;
    public static int activity_inteo = 2131492909;
    public static int activity_interestedchannel = 2131492910;
    public static int activity_intro = 2131492911;
    public static int activity_introsetting = 2131492912;
    public static int activity_login = 2131492913;
    public static int activity_main = 2131492914;
    public static int activity_main_popup = 2131492915;
    public static int activity_member_withdraw = 2131492916;
    public static int activity_memberinfo_input = 2131492917;
    public static int activity_no_timetable = 2131492918;
    public static int activity_notice = 2131492919;
    public static int activity_noticedetail = 2131492920;
    public static int activity_notification = 2131492921;
    public static int activity_paparazzi_detail = 2131492922;
    public static int activity_picture = 2131492923;
    public static int activity_privacy_statement = 2131492924;
    public static int activity_registermember = 2131492925;
    public static int activity_reset_password = 2131492926;
    public static int activity_serviceterm = 2131492927;
    public static int activity_setting_create_timetable = 2131492928;
    public static int activity_shop = 2131492929;
    public static int activity_suggest = 2131492930;
    public static int activity_suggest_answer_detail = 2131492931;
    public static int activity_suggest_write = 2131492932;
    /**
     * Numbering is not contiguous here. The previous field is 2131492932 and this one is
     * 2131492934, so no field holds 2131492933, and code walking a numeric range must not assume
     * each number maps to a name.
     */
    public static int activity_useremail_auth = 2131492934;
    public static int activity_week_carte = 2131492935;
    /**
     * Values jump from 2131492935 to 2131492938. A field added in that gap keeps the ordering, but
     * its value must still differ from all existing ones, since two names sharing an id could not
     * be told apart by code that compares ids.
     */
    public static int channel_content_list_item = 2131492938;
    public static int channel_content_list_popup = 2131492939;
    public static int channel_reply_item = 2131492940;
    public static int communiity_content_list_popup = 2131492941;
    public static int community_reply_item = 2131492942;
    public static int community_report_popup = 2131492943;
    /**
     * The dialog_ group starts at 2131492960 after a larger jump from 2131492943, yet it still
     * continues the ascending, alphabetical sequence.
     */
    public static int dialog_button_one = 2131492960;
    public static int dialog_button_two = 2131492961;
    public static int dialog_calendar = 2131492962;
    public static int dialog_channel_share = 2131492963;
    public static int dialog_comment_input = 2131492964;
    public static int dialog_datetime_picker = 2131492965;
    public static int dialog_foodtime = 2131492966;
    public static int dialog_search_school = 2131492967;
    public static int dialog_select = 2131492968;
    public static int dialog_simple_progress = 2131492969;
    /**
     * From here through the fragment_ entries the values are consecutive. They run from 2131492970
     * for this field up to 2131493013 for fragment_useremailauthcheck, which is 44 fields in 44
     * numbers.
     */
    public static int fragment_adddday = 2131492970;
    public static int fragment_addhomework = 2131492971;
    public static int fragment_addpromise = 2131492972;
    public static int fragment_alarmsetting = 2131492973;
    public static int fragment_carte = 2131492974;
    public static int fragment_cartesearch = 2131492975;
    public static int fragment_channel = 2131492976;
    public static int fragment_classtable = 2131492977;
    public static int fragment_community = 2131492978;
    public static int fragment_community_bannerlist = 2131492979;
    public static int fragment_community_ranking = 2131492980;
    public static int fragment_communitylist = 2131492981;
    public static int fragment_findid = 2131492982;
    public static int fragment_findid_result = 2131492983;
    public static int fragment_findpassword = 2131492984;
    public static int fragment_friend_timetable = 2131492985;
    public static int fragment_friend_timetable_no = 2131492986;
    public static int fragment_friend_timetabledetail = 2131492987;
    public static int fragment_friend_timetablelist = 2131492988;
    public static int fragment_gallery_bottom_sheet = 2131492989;
    public static int fragment_intro_usedetail = 2131492990;
    public static int fragment_main_new = 2131492991;
    public static int fragment_mandatory_memberinfo = 2131492992;
    public static int fragment_myinfo = 2131492993;
    public static int fragment_new_selectschool = 2131492994;
    public static int fragment_point = 2131492995;
    public static int fragment_preference = 2131492996;
    public static int fragment_privateinfo = 2131492997;
    public static int fragment_saveallergy = 2131492998;
    public static int fragment_schedule = 2131492999;
    public static int fragment_schedule_monthview = 2131493000;
    public static int fragment_schedule_weekview = 2131493001;
    public static int fragment_select_interestedchannel = 2131493002;
    public static int fragment_selectallergy = 2131493003;
    public static int fragment_selection_memberinfo = 2131493004;
    public static int fragment_selectschool = 2131493005;
    public static int fragment_setting = 2131493006;
    public static int fragment_suggest_dialog = 2131493007;
    public static int fragment_time = 2131493008;
    public static int fragment_timetable = 2131493009;
    public static int fragment_timetable_neis = 2131493010;
    public static int fragment_timetable_neis_week = 2131493011;
    public static int fragment_useremailauth = 2131493012;
    public static int fragment_useremailauthcheck = 2131493013;
    /**
     * After gallery_item at 2131493014 the next value is 2131493017, so no field uses 2131493015
     * or 2131493016.
     */
    public static int gallery_item = 2131493014;
    public static int item_activity_week_carte = 2131493017;
    public static int item_add_subject = 2131493018;
    public static int item_allergylist = 2131493019;
    public static int item_calendar_cell = 2131493020;
    public static int item_carte_search_list = 2131493021;
    public static int item_cartelist = 2131493022;
    public static int item_community_ranking_list = 2131493023;
    public static int item_community_replylist = 2131493024;
    public static int item_communitylist = 2131493025;
    public static int item_day_carte = 2131493026;
    public static int item_dialog_selectlist = 2131493027;
    public static int item_event_list = 2131493028;
    public static int item_fragment_carte = 2131493029;
    public static int item_main_carte = 2131493030;
    public static int item_main_carte_content = 2131493031;
    public static int item_noticelist = 2131493032;
    public static int item_noticication_list = 2131493033;
    public static int item_openevent_list = 2131493034;
    public static int item_paparazzilist = 2131493035;
    public static int item_period = 2131493036;
    public static int item_pointlist = 2131493037;
    public static int item_schoollist = 2131493038;
    public static int item_select_interested_channel = 2131493039;
    public static int item_suggestlist = 2131493040;
    public static int item_timetable_list = 2131493041;
    public static int item_weekview_schedulelist = 2131493042;
    public static int main_school_popup = 2131493043;
    /**
     * The five tutorial pages take consecutive values 2131493107 to 2131493111. A page's value
     * minus tutorial_page_01 therefore gives its zero-based position; for example,
     * tutorial_page_04 gives 3. This holds only while no assignment changes these fields.
     */
    public static int tutorial_page_01 = 2131493107;
    public static int tutorial_page_02 = 2131493108;
    public static int tutorial_page_03 = 2131493109;
    public static int tutorial_page_04 = 2131493110;
    public static int tutorial_page_05 = 2131493111;
    public static int view_channel_comment = 2131493112;
    public static int view_date_picker = 2131493113;
    public static int view_fragment_main_btn = 2131493114;
    public static int view_item_more = 2131493115;
    public static int view_navigation = 2131493116;
    public static int view_timetable_lunch = 2131493117;
    /**
     * This is the largest value in the class, 2131493118. A new field appended in name order would
     * need a value above it to keep the ascending rule.
     */
    public static int widget_layout = 2131493118;
}
