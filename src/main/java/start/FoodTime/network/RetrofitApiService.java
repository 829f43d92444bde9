/*
 * Declares the HTTP calls sent to the server through Retrofit. Each method posts a form-encoded
 * body built from its @Field parameters to one fixed path. It returns a Call typed to a response
 * class from the data package, and nothing is sent until the caller runs execute or enqueue on
 * that Call. Every parameter is a String, numeric ones included.
 */
package start.FoodTime.network;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import start.FoodTime.network.data.HomeAlarm;
import start.FoodTime.network.data.MainContents;
import start.FoodTime.network.data.PaparazziList;
import start.FoodTime.network.data.PauseMember;
import start.FoodTime.network.data.SchoolFoodType;
import start.FoodTime.network.data.SchoolInfo;

public interface RetrofitApiService {

    /**
     * A leading slash makes the path absolute from the base URL's host, so any path segment in the
     * base URL is dropped.
     */
    @FormUrlEncoded
    @POST("/API/chkPauseMember_v2.asp")
    Call<PauseMember> chkPauseMember(
            @Field("checkFlag") String checkflag,
            @Field("useridx") String useridx,
            @Field("deviceId") String deviceId
    );

    @FormUrlEncoded
    @POST("/API/chkSchoolFoodType_v2.asp")
    Call<SchoolFoodType> chkSchoolFoodType(
            @Field("schoolId") String schoolId,
            @Field("kbn") String kbn
    );

    @FormUrlEncoded
    @POST("/API/getSchool_info_v2.asp")
    Call<SchoolInfo> getSchool_info(
            @Field("useridx") String useridx,
            @Field("schoolId") String schoolId,
            @Field("kbn") String kbn

    );

    @FormUrlEncoded
    @POST("/API/HomeAlarm_yn_v2.asp")
    Call<HomeAlarm> getHomeAlarm(
            @Field("userIdx") String userIdx,
            @Field("deviceID") String deviceID
    );

    /**
     * Form field names are sent exactly as written, and their casing differs between endpoints:
     * useridx and deviceId in chkPauseMember, but userIdx and deviceID here and in getHomeAlarm.
     */
    @FormUrlEncoded
    @POST("/API/homeContents_v6.asp")
    Call<MainContents> getMainContents(
            @Field("userIdx") String userIdx,
            @Field("schoolIdx") String schoolIdx,
            @Field("grade") String grade,
            @Field("keydate") String keyDate,
            @Field("deviceID") String deviceID
    );

    @FormUrlEncoded
    @POST("/API/foodImageList_home.asp")
    Call<PaparazziList> getPaparazziListForMain(
            @Field("pageSize") String pageSize
    );

}
