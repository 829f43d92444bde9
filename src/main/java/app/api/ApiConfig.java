/*
 * Holds the server base URL and the relative paths of the API endpoints, and getBaseUrl returns
 * the fixed URL_MEM value.
 */
package app.api;

public class ApiConfig {
    public static final String URL_MEM = "https://api.example:8443/";
    /**
     * If these paths are used as Retrofit relative URLs, the leading slash resolves them against
     * the host root.
     */
    public static final String URL_PAPARAZZI_LIST_HOME = "/API/foodImageList_home.asp";
    public static final String URL_HOME_ALARM = "/API/HomeAlarm_yn_v2.asp";
    public static final String URL_MAIN_CONTENTS = "/API/homeContents_v6.asp";
    public static final String URL_SCHOOL_FOOD_TYPE = "/API/chkSchoolFoodType_v2.asp";
    public static final String URL_PAUSE_MEMBER = "/API/chkPauseMember_v2.asp";
    public static final String URL_SCHOOL_INFO = "/API/getSchool_info_v2.asp";

    public static String getBaseUrl() {
        return URL_MEM;
    }
}
