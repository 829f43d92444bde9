/*
 * Wraps each backend endpoint in a static method that turns typed arguments into one asynchronous
 * HTTP call and hands the outcome to the caller's ResponseCallback. Most methods follow one path:
 * take the API host from a fresh ServerConfig, fill a HashMap of string fields, copy it into a
 * FormBody, POST it, and enqueue it on a newly built OkHttpClient with 10-second timeouts. User
 * indexes, emails, most phones, passwords and social tokens go through AesCipher.AES_Encode first,
 * and passwords are also MD5-hashed via AppUtils in some flows. A few methods differ: two send GET
 * query strings to the external school-information hub with 60-second timeouts, one sends a
 * bearer-token GET, and two post multipart uploads to the file host. No state is shared between
 * calls.
 */
package app.api2;

import android.text.TextUtils;
import android.util.Log;

import school2.ClassSchedule;
import school2.Inquiry;
import school2.SchoolSetting;
import school2.TimetableSettings;

import app.util.AesCipher;
import app.util.AppUtils;
import app.util.ServerConfig;

import http.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.PointInfo;

/**
 * 서버 API 요청 매핑 및 가이드
 */
public class ServerApi {

    /**
     * 학교 스케쥴 조회
     * @param office_code 지역코드
     * @param schoolCode 학교코드
     * @param year 년
     * @param month 월
     * @param responseCallback callback
     */
    public static void getSchoolSchedule(String office_code, String schoolCode, int year, int month, ResponseCallback responseCallback)
    {
        // Targets the external school-information hub, not the app server, so the host is fixed in
        // code and every parameter, including the key, travels in the query string rather than in
        // a form body.
        String url = "https://open.neis.go.kr/hub/SchoolSchedule?";
        url += "KEY=YOUR_NEIS_API_KEY";
        url += "&ATPT_OFCDC_SC_CODE=" + office_code;
        // AA_YMD is the year followed at once by a two-digit month: month 3 becomes "03" and month
        // 11 stays "11", so a four-digit year always yields six characters. The ternary's branches
        // are a String and an int, which is fine because string concatenation converts whichever
        // branch is chosen.
        url += "&AA_YMD=" + year + ((month<10) ? "0" + month : month);
        url += "&SD_SCHUL_CODE=" + schoolCode;
        // Page 1 with a page size of 999 asks for everything in one page; nothing here requests a
        // second page, so rows past the 999th would not be fetched.
        url += "&pIndex=1&pSize=999";
        // type=json asks the hub for a JSON reply; parsing is left entirely to the callback.
        url += "&type=json";

        Request.Builder builder = new Request.Builder();
        // The query string is built by plain concatenation without URL-encoding, so office_code
        // and schoolCode must already be URL-safe. No method is set beyond get(), and no body is
        // attached.
        builder.url(url).get();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The hub gets 60-second connect, read and write timeouts, six times the 10 seconds used
        // for the app server everywhere else in this class.
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        // enqueue returns immediately; the response or failure later reaches responseCallback on
        // an OkHttp worker thread. The client is not stored, so each call owns its own client and
        // timeouts.
        client.newCall(builder.build()).enqueue(responseCallback);
    }



    /**
     * 학교 스케쥴 조회
     * @param user_idx
     * @param syear
     * @param smonth
     * @param responseCallback
     */
    public static void getSchoolSchedule(int user_idx, int syear, int smonth,  ResponseCallback responseCallback)
    {
        // This overload calls the app's own server and identifies the user rather than a school.
        // Unlike the hub version it sends year and month as plain integer text without padding, so
        // month 3 goes out as "3".
        String url = new ServerConfig().getServer_host() + "/API/schoolSchedule_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        // The user index is turned into decimal text and then AES-encoded; every userIdx, useridx
        // and chkIdx field in the form-based methods gets this same treatment, while the multipart
        // uploads send the index in plain text.
        params.put( "userIdx"      , AesCipher.AES_Encode(String.valueOf(user_idx))  );
        params.put( "syear"        , "" + syear            );
        params.put( "smonth"      , "" + smonth           );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        // HashMap iteration order is unspecified, so fields leave in hash order rather than the
        // order they were put; the server has to read them by name. The same holds for every
        // form-building loop below.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        // FormBody encodes the pairs as application/x-www-form-urlencoded, so values here need no
        // manual escaping, unlike the hub query strings built by concatenation.
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each app-server call gets 10-second write, connect and read timeouts; in OkHttp the read
        // and write limits apply to each wait for data, not to the whole exchange.
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    /**
     * 앱 버전 조회
     * @param callback
     */
    public static void AppVersionCheck(ResponseCallback callback)
    {
        // Asks the server for the current app version; no user or device identifier is sent, only
        // the fixed deviceType field.
        String url = new ServerConfig().getServer_host() + "/API/appVersionView.asp";
        HashMap<String, String> params = new HashMap<>();

        // deviceType is always the literal "1"; attendPointSave sends the same literal under the
        // name osType.
        params.put( "deviceType"      , "1"  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }


    /**
     * 친구 시간표 공유 횟수 증가
     * @param user_idx
     * @param idx
     * @param responseCallback
     */
    public static void addShareCount(int user_idx, int idx,  ResponseCallback responseCallback)
    {
        // Reports another share of a friend timetable entry, keyed by the entry's idx in plain
        // text next to the AES-encoded user index.
        String url = new ServerConfig().getServer_host() + "/API/timetableShare_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"      , AesCipher.AES_Encode(String.valueOf(user_idx))  );
        params.put( "idx"        , "" + idx            );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 과목 정보 등록 (1개 등록)
     * @param user_idx
     * @param syear
     * @param semester
     * @param classschedule
     * @param responseCallback
     */
    public static void addSubject(int user_idx, int syear, int semester, ClassSchedule classschedule,  ResponseCallback responseCallback)
    {
        // Adds one timetable slot per call, so filling a whole week takes one request per subject
        // and period; the year and semester choose which timetable the slot joins.
        String url = new ServerConfig().getServer_host() + "/API/timetableSubjectAdd_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"        , AesCipher.AES_Encode(String.valueOf(user_idx)) );
        params.put( "semesteryear"   , "" + syear      );
        params.put( "semester"       , "" + semester   );
        // Start time, end time and subject name are taken from ClassSchedule as strings and sent
        // unchanged, while period, weekday and color are converted to text with string
        // concatenation. These three string getters must return non-null values, because this
        // method adds every field without a null check.
        params.put( "stime"          , classschedule.getStartTime()  );
        params.put( "etime"          , classschedule.getEndTime()    );
        params.put( "strsub"         , classschedule.getName()       );
        params.put( "ctime"          , "" + classschedule.getPeriod()         );
        params.put( "strday"         , "" + classschedule.getWeekDay()        );
        params.put( "color"          , "" + classschedule.getColor()          );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    /**
     * 질문 등록
     * @param content
     * @param user_idx
     * @param responseCallback
     */
    public static void addSuggest(Inquiry content, int user_idx, ResponseCallback responseCallback) {

        // Files an inquiry with up to five attached image URLs. Unlike most methods, fields with
        // empty values are dropped before the body is built, so optional inquiry fields may simply
        // be absent from the request.
        String url = new ServerConfig().getServer_host() + "/API/reportAdd_v3.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "reportFlag"   , ""      + content.getReportFlag()          );
        params.put( "title"        ,          content.getTitle()               );
        params.put( "contents"     ,          content.getContents()               );

        // Only the email and the user index are AES-encoded; the title and contents travel as
        // plain form text.
        params.put( "email"        ,          AesCipher.AES_Encode(content.getEmail())  );

        params.put( "sendReply"    , ""      + content.getReplyFlag()              );
        params.put( "deviceID"     , ""      + content.getDeviceid()               );
        params.put( "userIdx"      ,          AesCipher.AES_Encode(String.valueOf(user_idx)) );

        // getData() supplies image URLs that already exist, not file bytes; they go out as
        // ordinary string fields.
        ArrayList<String> urlList = content.getData();

        // The i-th URL is sent as imageUrl(i+1), so with two URLs only imageUrl1 and imageUrl2 are
        // put. The list may hold at most five entries, one for each name in arrPara, and an empty
        // list adds no image fields.
        String arrPara[] = {"imageUrl1", "imageUrl2", "imageUrl3", "imageUrl4", "imageUrl5"};

        for(int i = 0; i< urlList.size(); i++) {
            params.put(arrPara[i], urlList.get(i));
        }

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        // 값이 비어 있는 항목은 전송하지 않는다
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // TextUtils.isEmpty is true for both null and "", so a missing title, email result or
            // device ID is left out instead of reaching FormBody. The catch covers a single entry,
            // so one failing field is skipped and the loop goes on with the rest.
            try {
                if(!TextUtils.isEmpty(entry.getValue()))
                    formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }catch (Exception e) {}
        }

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }


    /**
     * 출석체크
     * @param user_idx
     * @param deviceID
     * @param app_ver
     * @param callback
     */
    public static void attendPointSave(int user_idx,  String deviceID, String app_ver, ResponseCallback callback) {
        // Records the daily attendance check with the encoded user, the device ID, the app version
        // and a fixed osType of "1".
        String url = new ServerConfig().getServer_host() + "/API/attendPointSave_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(user_idx)));
        params.put("deviceId", deviceID );
        params.put("app_ver", app_ver );
        params.put("osType",  "1" );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        // Values are added with no null check, so deviceID and app_ver must be non-null strings;
        // OkHttp's FormBody.Builder rejects a null value with an exception before any request is
        // made.
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 배너 클릭 수 증가
     * @param user_idx
     * @param idx
     * @param kbn
     * @param deviceID
     * @param callback
     */
    public static void banneraction(int user_idx, int idx,  int kbn, String deviceID, ResponseCallback callback) {
        // Logs one banner interaction: idx goes out as adIdx and kbn goes out unchanged as
        // actType, alongside the encoded user index and the plain device ID.
        String url = new ServerConfig().getServer_host() + "/API/banneraction_v3.asp";
        HashMap<String, String> params = new HashMap<>();


        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(user_idx)));
        params.put("adIdx",   ""     + idx     );
        params.put("actType", ""  + kbn   );
        params.put("deviceId", deviceID );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 이메일 중복 체크
     * @param email
     * @param callback
     */
    public static void checkEmail(String email, ResponseCallback callback)
    {
        // Duplicate-email check; the email is sent only in AES-encoded form, so the server
        // compares against the decoded value.
        String url = new ServerConfig().getServer_host() + "/API/emailcheck_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "email"      ,AesCipher.AES_Encode(email)  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 닉네임 중복 체크
     * @param _nickname
     * @param callback
     */
    public static void checkNickName(String _nickname, ResponseCallback callback ) {

        // Duplicate-nickname check; the nickname is sent as plain text, unlike the emails, which
        // are AES-encoded before any check.
        String url = new ServerConfig().getServer_host() + "/API/nicknamecheck.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "nickname"   ,           _nickname  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     *  앱키로 어떤 어플인지 체크
     * @param _app_key
     * @param callback
     */
    public static void chkAppType(String _app_key, ResponseCallback callback ) {

        // Sends an app key so the server can say which app it belongs to; the key goes as plain
        // text under app_key.
        String url = new ServerConfig().getServer_host() + "/API/chkAppType.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "app_key"   ,           _app_key  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 과목 정보 삭제
     * @param user_idx
     * @param syear
     * @param semester
     * @param responseCallback
     */
    public static void deleteSubject(int user_idx, int syear, int semester, ResponseCallback responseCallback)
    {
        // Removes timetable subjects for one year and semester. Only the user, year and semester
        // are sent, with no subject or period identifier.
        String url = new ServerConfig().getServer_host() + "/API/timetableSubjectDel_v2.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"        , AesCipher.AES_Encode(String.valueOf(user_idx)) );
        params.put( "semesteryear"   , "" + syear      );
        params.put( "semester"            , "" + semester      );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }




    /**
     * edit_memberInfo
     * @param _user_idx
     * @param _nick_name
     * @param _school_info
     * @param _school_info_2
     * @param _schoolInfo_3
     * @param _phone
     * @param _allergy
     * @param _memberCount
     * @param _profileImage
     * @param _kbn
     * @param _authtype
     * @param _userEmail
     * @param callback
     */
    public static void editMemberInfo(int _user_idx,
                                      String  _nick_name,
                                      SchoolSetting _school_info,
                                      SchoolSetting _school_info_2,
                                      SchoolSetting _schoolInfo_3,
                                      String _phone,
                                      String _allergy,
                                      int _memberCount,
                                      String _profileImage,
                                      int _kbn,
                                      int _authtype,
                                      String _userEmail,
                                      ResponseCallback callback)
    {
        // Updates a member's profile together with up to three school entries, one for each member
        // counted by _memberCount.
        String url = new ServerConfig().getServer_host() + "/API/memberEdit_v5.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"        , AesCipher.AES_Encode(String.valueOf(_user_idx)) );
        params.put( "nickname"       , _nick_name      );
        // The primary school must be present: _school_info is read without a null check, whereas
        // the second and third entries are checked before use.
        params.put( "schoolId"       , "" +  _school_info.getId() );
        params.put( "grade"          , _school_info.getSchoolGrade() );
        params.put( "class"          , _school_info.getSchoolClass() );
        params.put( "allergy"        , _allergy        );
        params.put( "profileImage"   , _profileImage   );
        // telecom is always "0" from this method; registerMember sends the real getTelecom() value
        // instead.
        params.put( "telecom"        , "0"             );
        // Phone and userEmail are AES-encoded, while nickname, allergy and profile image go as
        // plain text and must be non-null because they are added unchecked.
        params.put( "phone"          , AesCipher.AES_Encode(_phone)             );
        params.put( "kbn"            , "" + _kbn             );
        params.put( "authtype"       , "" + _authtype        );
        params.put( "userEmail"      , AesCipher.AES_Encode(_userEmail)         );




        // Extra school slots need both a large enough count and a non-null object. With
        // _memberCount 1 only the primary school is sent; with 3 and a null second entry the _2
        // fields are skipped, yet the _3 fields still go out. Counts above 3 send nothing more.
        if(_memberCount >1) {
            if(_school_info_2 !=null) {
                params.put("schoolId_2", "" + _school_info_2.getId());
                params.put("grade_2", _school_info_2.getSchoolGrade());
                params.put("class_2", _school_info_2.getSchoolClass());
            }
            if(_memberCount >2) {
                if(_schoolInfo_3!=null) {
                    params.put("schoolId_3", "" + _schoolInfo_3.getId());
                    params.put("grade_3", "" + _schoolInfo_3.getSchoolGrade());
                    params.put("class_3", "" + _schoolInfo_3.getSchoolClass());
                }
            }
        }


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 아이디 찾기
     * @param _username
     * @param _phone
     * @param callback
     */
    public static void findID(String _username, String  _phone, ResponseCallback callback )  {

        // Looks up an account's email from a name and phone number; both go as plain text, unlike
        // the encoded phone in editMemberInfo.
        String url = new ServerConfig().getServer_host() + "/API/emailfind.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "username"       , _username   );
        params.put( "phone"        , _phone  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 비밀번호 찾기
     * @param _email
     * @param _username
     * @param callback
     */
    public static void findPassword(String _email, String _username, ResponseCallback callback ) {

        // Starts password recovery from the AES-encoded email and the plain user name.
        String url = new ServerConfig().getServer_host() + "/API/pwdfind_v2.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "email"   ,     AesCipher.AES_Encode( _email  ));
        params.put( "username"   , _username  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 급식 신고
     * @param _schoolIdx
     * @param _keydate
     * @param _mealType
     * @param _userIdx
     * @param _imageIdx
     * @param _deviceId
     * @param _kbn
     * @param callback
     */
    public static void food_image_reportAdd(int _schoolIdx,
                                            String _keydate,
                                            int _mealType,
                                            int _userIdx,
                                            int _imageIdx,
                                            String _deviceId,
                                            int _kbn,
                                            ResponseCallback callback
    ) {
        // Reports a meal image, identified by school, key date, meal type and image index,
        // together with the reporting user and device; kbn is passed through unchanged.
        String url = new ServerConfig().getServer_host() + "/API/food_image_reportAdd_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "schoolIdx"     , ""     + _schoolIdx );
        // keydate is sent exactly as the caller formatted it; no date parsing or formatting
        // happens here, so its format must match what the server expects on both this call and
        // uploadMenuInfo.
        params.put( "keydate"       , _keydate );
        params.put( "mealType"      , ""     + _mealType );
        params.put( "userIdx"       ,  AesCipher.AES_Encode(String.valueOf(_userIdx)) );
        params.put( "imageIdx"      , ""     + _imageIdx );
        params.put( "kbn"           , ""     + _kbn );
        params.put( "deviceId"      , _deviceId  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 메인 배너 조회 및 이벤트 조회 리스트
     * @param _useridx
     * @param _schoolId
     * @param _grade
     * @param _adType
     * @param _deviceID
     * @param callback
     */
    public static void getBannerList(int           _useridx,
                                     int           _schoolId,
                                     int           _grade,
                                     Banner.ADType _adType,
                                     String        _deviceID,
                                     ResponseCallback callback) {

        // Fetches banners or events for a user, school and grade; the ad type is chosen through an
        // enum rather than a raw code.
        String url = new ServerConfig().getServer_host() + "/API/bannerlist_v4.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"    , AesCipher.AES_Encode(String.valueOf(_useridx))  );
        // adType is the enum's ordinal plus one, so the first Banner.ADType constant sends "1" and
        // the third sends "3". Inserting or reordering constants changes the codes the server
        // receives.
        params.put( "adType"     , "" + (_adType.ordinal() +1) );
        params.put( "schoolId"   , "" + _schoolId );
        params.put( "grade"      , "" +  _grade   );
        // The "" prefix converts a null device ID into the text "null" rather than letting
        // FormBody reject it.
        params.put( "deviceID"   , "" +  _deviceID   );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 급식검색결과 가져오기
     * @param _searchType
     * @param _keyword       검색 키워드
     * @param _schoolIdx     학교 key
     * @param _kbn
     * @param callback
     */
    public static void getCarteSearchList(String _searchType,
                                          String _keyword,
                                          int _schoolIdx,
                                          int _kbn,
                                          ResponseCallback callback
    ) {
        // Searches meals by keyword within one school; searchType and keyword are sent unchanged,
        // so both must be non-null.
        String url = new ServerConfig().getServer_host() + "/API/searchFood.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "searchType",    _searchType       );
        params.put( "schoolId"  ,    "" + _schoolIdx  );
        params.put( "keyword"   ,    _keyword           );
        params.put( "kbn"       ,    ""      + _kbn               );



        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }
    /**
     * 게시판 카테고리 가져오기
     * @param userIdx
     * @param callback
     */
    public static void getCategory (String userIdx, ResponseCallback callback) {
        // Loads board categories. userIdx arrives here as a String, and String.valueOf returns a
        // non-null String unchanged, so the text is encoded as given.
        String url = new ServerConfig().getServer_host() + "/API/categoryView_as_array_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx" ,AesCipher.AES_Encode(String.valueOf(userIdx))  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }



    /**
     * 친구 공유 시간표 조회
     * @param share_idx
     * @param callback
     */
    public static void getFriendTimeTable(int share_idx, ResponseCallback callback) {
        // Loads one shared timetable by its share index; no user is sent, so the index alone
        // selects the timetable.
        String url = new ServerConfig().getServer_host() + "/API/timetableShareview.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "idx" ,  ""+ share_idx  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 친구 공유 시간표 목록 조회
     * @param user_idx
     * @param year
     * @param sem
     * @param callback
     */
    public static void getFriendTimetableList( int user_idx, int year, int sem, ResponseCallback callback){

        // Lists the timetables friends have shared for the given year and semester, keyed by the
        // encoded user index.
        String url = new ServerConfig().getServer_host() + "/API/timetableShareList_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"      , AesCipher.AES_Encode(String.valueOf(user_idx))  );
        params.put( "semesteryear"   , "" + year         );
        params.put( "semester"       , "" + sem      );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 알람 설정 여부 확인
     * @param user_idx
     * @param deviceId
     * @param callback
     */
    public static void getHomeAlarm( int  user_idx, String deviceId, ResponseCallback callback){

        // Asks whether the home alarm is on for this user and device; the device ID is sent in
        // plain text.
        String url = new ServerConfig().getServer_host() + "/API/HomeAlarm_yn_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"       ,  AesCipher.AES_Encode(String.valueOf(user_idx)) );
        params.put( "deviceID"       ,      deviceId               );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);


    }


    /**
     * 일반 공지사항 조회
     * @param idx
     * @param _useridx
     * @param callback
     */
    public static void getNoticeDetail ( int idx, int  _useridx, ResponseCallback callback ) {
        // Loads a single notice by idx for the given user; only the user index is encoded.
        String url = new ServerConfig().getServer_host() + "/API/noticeview_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "idx"       , ""+ idx  );
        params.put( "userIdx"   ,  AesCipher.AES_Encode(String.valueOf(_useridx))   );



        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);


    }

    /**
     * 공지사항 조회
     * @param word
     * @param _useridx
     * @param page
     * @param pagesize
     * @param callback
     */
    public static void getNoticeList(String word, int  _useridx, int page, int pagesize ,  ResponseCallback callback) {

        // Pages through notices matching a keyword; no paging arithmetic happens here, page and
        // pagesize are sent unchanged, and an empty keyword is still sent as an empty field.
        String url = new ServerConfig().getServer_host() + "/API/noticeList_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "keyword" ,          word                  );
        params.put( "userIdx" , AesCipher.AES_Encode(String.valueOf(_useridx)) );
        params.put( "pageNo"  , "" +    page  );
        params.put( "pageSize" , ""+ pagesize );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 포인트 히스토리 조회
     * @param _user_idx
     * @param _history_flag
     * @param _page
     * @param _page_size
     * @param callback
     */
    public static void getPointHistoryList(int _user_idx, PointInfo.ActType _history_flag, int _page, int _page_size, ResponseCallback callback) {

        // Pages through the user's point history, filtered by one action type.
        String url = new ServerConfig().getServer_host() + "/API/pointhistorylist_by_type_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"   ,   AesCipher.AES_Encode(String.valueOf(_user_idx))  );
        // actType is the raw ordinal with no offset, so the first PointInfo.ActType constant sends
        // "0", unlike getBannerList, which adds one. Reordering that enum changes which history
        // the server returns.
        params.put( "actType"   , ""     + _history_flag.ordinal()        );
        params.put( "pageNo"    , ""     + _page          );
        params.put( "pageSize"  , ""     + _page_size     );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 사용자 포인트 조회
     * @param user_idx
     * @param callback
     */
    public static void getPointSummary (int user_idx, ResponseCallback callback) {
        // Fetches the user's point totals; only the encoded user index is sent.
        String url = new ServerConfig().getServer_host() + "/API/pointSummary_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"   ,   AesCipher.AES_Encode(String.valueOf(user_idx))  );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 네이버 로그인시 프로필 정보 요청
     * @param result
     * @param callback
     */
    public static void getProfile(String result, ResponseCallback callback) {
        // Requests the signed-in user's profile from an external open API with an access token;
        // unlike the rest of the class it sends no form body and no app-server host.
        try {
            Request.Builder builder = new Request.Builder();
            String header = "Bearer " + result; // Bearer 다음에 공백 추가

            // The token travels only in the Authorization header; with no method set on the
            // builder, OkHttp sends a GET.
            builder.header("Authorization", header);
            String apiURL = "https://openapi.naver.com/v1/nid/me";
            builder.url(apiURL);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
            clientBuilder.readTimeout(10, TimeUnit.SECONDS);

            OkHttpClient client = clientBuilder.build();
            client.newCall(builder.build()).enqueue(callback);
        } catch (Exception e) {
            // If building the request throws, the error is only printed and the callback is never
            // invoked, so a caller waiting on it gets no failure notice.
            e.printStackTrace();
        }
    }

    /**
     * 학교 학년 학반 조회
     * @param office_code
     * @param schoolCode
     * @param year
     * @param responseCallback
     */
    public static void getSchoolGrade(String office_code, String schoolCode, int year, ResponseCallback responseCallback)
    {
        // Lists a school's classes for one academic year from the external hub, with the same
        // unencoded query-string style and 60-second timeouts as the hub schedule lookup.
        String url = "https://open.neis.go.kr/hub/classInfo?";
        url += "KEY=YOUR_NEIS_API_KEY";
        url += "&ATPT_OFCDC_SC_CODE=" + office_code;
        url += "&SD_SCHUL_CODE=" + schoolCode;
        // AY is just the year number, with no month part, unlike AA_YMD in the schedule query.
        url += "&AY=" + year;
        url += "&pIndex=1&pSize=999";
        url += "&type=json";

        Request.Builder builder = new Request.Builder();
        builder.url(url).get();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    /**
     * 등록한 질문 상세 조회
     * @param user_email
     * @param idx
     * @param callback
     */
    public static void getSuggestDetail (String user_email, int idx, ResponseCallback callback) {
        // Loads one submitted inquiry, found by the AES-encoded email and the inquiry idx rather
        // than by user index.
        String url = new ServerConfig().getServer_host() + "/API/reportview_v3.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "email"     ,    AesCipher.AES_Encode(user_email) );
        params.put( "idx"       ,    ""      + idx       );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 등록한 질문 조회
     * @param user_email
     * @param status
     * @param page_idx
     * @param page_size
     * @param responseCallback
     */
    public static void getSuggestList (String user_email, int status, int page_idx, int page_size, ResponseCallback responseCallback) {

        // Lists the user's inquiries, filtered by status and paged by page_idx and page_size;
        // status goes out under the field name replyFlag.
        String url = new ServerConfig().getServer_host() + "/API/reportlist_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "email"     ,    AesCipher.AES_Encode(user_email) );
        params.put( "replyFlag" ,   ""      + status          );
        params.put( "pageNo"    ,   ""      + page_idx        );
        params.put( "pageSize"  ,   ""      + page_size       );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 비속어 조회
     * @param callback
     */
    public static void getbadwordlist( ResponseCallback callback ) {

        // Downloads the banned-word list. params stays empty, so the loop adds nothing and the
        // POST carries an empty form body.
        String url = new ServerConfig().getServer_host() + "/API/get_badword_list.asp";
        HashMap<String, String> params = new HashMap<>();

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }
    /**
     * 공지사항 클릭 수 증가
     * @param _userIdx
     * @param idx
     * @param _actType
     * @param deviceID
     * @param callback
     */
    public static void gnbAction(int _userIdx, int idx, int _actType, String deviceID, ResponseCallback callback) {
        // Logs an interaction with a notice item in the same shape as banneraction, keyed by
        // gnbIdx with _actType passed through unchanged.
        String url = new ServerConfig().getServer_host() + "/API/gnb_action_v2.asp";
        HashMap<String, String> params = new HashMap<>();


        params.put("userIdx",  AesCipher.AES_Encode(String.valueOf(_userIdx)));
        params.put("gnbIdx",   ""     + idx     );
        params.put("actType",  ""      + _actType   );
        params.put("deviceId", deviceID );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }


    /**
     * 로그인
     * @param email
     * @param pwd
     * @param callback
     */
    public static void login( String email, String pwd, ResponseCallback callback ) {

        // Signs in with email and password, both AES-encoded. The password is not MD5-hashed here,
        // unlike registerMember, resetPassword and setStopPauseMember, so whatever form pwd
        // already has is what gets encoded.
        String url = new ServerConfig().getServer_host() + "/API/login_v3.asp";
        HashMap<String, String> params = new HashMap<>();
        params.put( "email",  AesCipher.AES_Encode( email ) );
        params.put( "pwd"  ,  AesCipher.AES_Encode( pwd  ) );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 카카오로그인 정보 조회
     * @param _token
     * @param responseCallback
     */
    public static void login_kakao( String _token,  ResponseCallback responseCallback ) {

        // Signs in with a social-login token, AES-encoded under Snstoken; login_social sends the
        // same single field to a different endpoint.
        String url = new ServerConfig().getServer_host() + "/API/login_kakao_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "Snstoken"     ,    AesCipher.AES_Encode(_token)  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 소셜로그인 검출 - 구글 등
     * @param _token
     * @param responseCallback
     */
    public static void login_social ( String _token,  ResponseCallback responseCallback ) {
        // Identical request shape to login_kakao; only the endpoint path differs.
        String url = new ServerConfig().getServer_host() + "/API/login_social_v2.asp";
        HashMap<String, String> params = new HashMap<>();
        params.put( "Snstoken"     ,    AesCipher.AES_Encode(_token)  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    /**
     * 로그인 유저 인증
     * @param _idx
     * @param callback
     */
    public static void login_userChk( int _idx,  ResponseCallback callback ) {
        // Verifies a signed-in user by index, sent AES-encoded under the name chkIdx.
        String url = new ServerConfig().getServer_host() + "/API/login_userChk.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "chkIdx"     ,   AesCipher.AES_Encode(String.valueOf(_idx)) );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }
    /**
     * 학교정보 변경
     * @param user_idx
     * @param school_idx
     * @param member_count
     * @param kbn
     * @param responseCallback
     */
    public static void memberSchoolEdit(int user_idx, String[] school_idx, int member_count, int kbn, ResponseCallback responseCallback) {

        // Replaces the user's schools from a flat string array laid out in triples of school ID,
        // grade and class, one triple per member.
        String url = new ServerConfig().getServer_host() + "/API/memberSchoolEdit_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"     ,AesCipher.AES_Encode(String.valueOf(user_idx)) );

        // The first triple always reads indexes 0 to 2, so school_idx must hold at least three
        // elements; its fields are suffixed _1, unlike editMemberInfo, which sends the first
        // school without a suffix.
        params.put( "schoolId_1"     , school_idx[0]          );
        params.put( "grade_1"     , school_idx[1]             );
        params.put( "class_1"     , school_idx[2]             );
        // member_count 2 also reads indexes 3 to 5, and member_count 3 reads 3 to 8, so the array
        // needs 6 or 9 elements; counts above 3 add no further triples.
        if(member_count > 1 ) {
            params.put("schoolId_2", school_idx[3]);
            params.put("grade_2", school_idx[4]);
            params.put("class_2", school_idx[5]);
            if (member_count > 2){
                params.put("schoolId_3", school_idx[6]);
                params.put("grade_3", school_idx[7]);
                params.put("class_3", school_idx[8]);
            }
        }


        // kbn is put after the schools, but HashMap order means its position in the sent form is
        // not fixed.
        params.put( "kbn"     , "" + kbn             );


        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 클릭한 메뉴에 대한 클릭 수 증가
     * @param user_idx
     * @param deviceID
     * @param menu_name
     * @param callback
     */
    public static void menuUserLog (int user_idx, String deviceID, String menu_name, ResponseCallback callback) {
        // Logs which menu a user opened, by menu name, for click counting; device ID and menu name
        // are plain text.
        String url = new ServerConfig().getServer_host() + "/API/menuUserLog_v2.asp";
        HashMap<String, String> params = new HashMap<>();


        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(user_idx)));
        params.put("deviceId", deviceID );
        params.put("menuName", menu_name );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }





    /**
     * 회원 가입 등록
     * @param _info
     * @param callback
     */
    public static void registerMember( MemberInfo _info, ResponseCallback callback ) {
        // Builds the sign-up request from a MemberInfo. It is the only form method that skips null
        // values and also guards the whole loop with a catch.
        String url = new ServerConfig().getServer_host() + "/API/memberadd_v6.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "email"    ,    AesCipher.AES_Encode(_info.getEmail()) );
        // The password is MD5-hashed with AppUtils.getMD5Hash and then AES-encoded; resetPassword
        // and setStopPauseMember apply the same two steps in the same order.
        params.put( "pwd"      ,    AesCipher.AES_Encode(AppUtils.getMD5Hash(_info.getPassword())) );
        params.put( "username" ,    _info.getUserName() );
        params.put( "nickname" ,    _info.getNickName() );
        params.put( "gender"   ,    "" + _info.getGender() );
        params.put( "telecom"  ,    "" + _info.getTelecom() );
        params.put( "phone"    ,    AesCipher.AES_Encode(_info.getPhone())     );
        params.put( "schoolId" ,    "" + _info.getSchoolId() );
        params.put( "grade"    ,    "" + _info.getGrade()    );
        // The class field is filled from getHalf().
        params.put( "class"    ,    "" + _info.getHalf()     );

        params.put( "allergy"    ,  _info.getAllergy()    );


        params.put( "channel"   ,           _info.getChannel() );

        // snstype is put only when set, while snstoken is always put; a null token is then dropped
        // by the null check in the loop below.
        if(_info.getSnsType() != null) {
            params.put("snstype"    ,           _info.getSnsType() );
        }

        params.put( "snstoken"    ,         _info.getSnsToken() );
        // Consent booleans become "1" or "0"; privacyFlag is always "1" and locationFlag always
        // "0" whatever MemberInfo holds.
        params.put( "termsFlag"   ,         _info.getTermsFlag()         ? "1" : "0" );
        params.put( "privacyFlag" ,         "1"                                      );

        params.put( "selInfoFlag" ,         _info.getSelectionFlag()  ? "1" : "0" );
        params.put( "locationFlag",         "0"                );
        params.put( "mktFlag"     ,  _info.getAdFlag()?"1" : "0" );

        // The negated test sends "1" when getMarketingFlag() is true and "0" otherwise, the same
        // mapping mktFlag uses.
        params.put( "mktMyFlag"     ,   !_info.getMarketingFlag()? "0":"1" );


        params.put( "deviceId"     ,  _info.getDeviceId() );
        params.put( "kbn"     ,  "" + _info.getStudentType() );
        params.put( "birthDt"     , _info.getBirthDay() );

        // authtype is fixed at "0" for sign-up, while editMemberInfo takes it as a parameter.
        params.put( "authtype"     ,  "0"  );
        params.put( "userEmail"     ,  AesCipher.AES_Encode(_info.getUserEmail())             );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        try{
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null or empty key are logged and skipped, and entries with a null
                // value are skipped silently, so optional MemberInfo fields simply drop out of the
                // form.
                if(entry.getKey() == null || TextUtils.isEmpty(entry.getKey())) {
                    Log.d("HTTPAPI_ERROR", "registerMember key value error");
                    continue;
                }
                if(entry.getValue() == null) continue;
                formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }
        }catch (Exception e) {}

        // If the loop throws, the catch has already ended it; the body then holds only the fields
        // added before the failure, and the request is still sent.
        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 비밀번호 재설정
     * @param _email
     * @param _pwd
     * @param callback
     */
    public static void resetPassword(String _email, String _pwd, ResponseCallback callback) {

        // Saves a new password for the account named by email, hashing and encoding it the same
        // way as registerMember.
        String url = new ServerConfig().getServer_host() + "/API/pwdsave_v2.asp";
        HashMap<String, String> params = new HashMap<>();
        params.put( "email",  AesCipher.AES_Encode(_email) );
        params.put( "pwd", AesCipher.AES_Encode(AppUtils.getMD5Hash(_pwd)) );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 학교 검색
     * @param _keyword
     * @param _kbn
     * @param _responseCallback
     */
    public static void searchSchool(String _keyword, int _kbn,  ResponseCallback _responseCallback   ) {

        // Searches schools by keyword; the keyword is plain text and kbn is sent unchanged.
        String url = new ServerConfig().getServer_host() + "/API/schoollist_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "keyword" , _keyword   );
        params.put( "kbn"     , "" + _kbn  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(_responseCallback);

    }

    /**
     * SMS 인증번호 검증
     * @param kbn
     * @param _deviceID
     * @param vNum
     * @param user_idx
     * @param phone
     * @param responseCallback
     */
    public static void sendCertNumber(
        int kbn,
        String _deviceID,
        String vNum,
        int user_idx,
        String phone,
        ResponseCallback responseCallback )
    {

        // Checks an SMS verification number; the phone goes as plain text here, while
        // editMemberInfo and registerMember encode phones.
        String url = new ServerConfig().getServer_host() + "/API/certSmsSendValidate.asp";

        HashMap<String, String> params = new HashMap<>();

        // checkFlag is a fixed literal sent unchanged with the certification, suspension and
        // withdrawal requests.
        params.put( "checkFlag"    ,  "YOUR_CHECK_FLAG"            );
        // kbn is sent as given, with no offset; the email certification methods add one to theirs.
        params.put( "kbn"          ,  ""  + kbn                    );
        params.put( "deviceId"     ,  _deviceID                    );
        params.put( "vNum"         ,  vNum                         );
        params.put( "useridx"      ,  AesCipher.AES_Encode(String.valueOf(user_idx)));
        params.put( "phone"        ,  phone);

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 이메일 전송
     * @param email
     * @param kbn
     * @param _deviceID
     * @param responseCallback
     */
    public static void sendEmail( String email,  int kbn, String _deviceID, ResponseCallback responseCallback ) {

        // Sends an email verification code to the AES-encoded address.
        String url = new ServerConfig().getServer_host() + "/API/certEmailSend.asp";

        HashMap<String, String> params = new HashMap<>();
        params.put( "checkFlag"    ,  "YOUR_CHECK_FLAG"    );
        // kbn is shifted by one before sending: kbn 0 goes out as "1" and kbn 1 as "2".
        // sendEmailCert applies the same shift, so callers pass the same unshifted kbn to both.
        params.put( "kbn"          ,  "" + ( kbn+1 )   );
        params.put( "deviceId"     ,  _deviceID       );
        params.put( "email"        , AesCipher.AES_Encode(email) );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }


        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 이메일 인증번호 검증
     * @param email
     * @param kbn
     * @param code
     * @param _deviceID
     * @param appflag
     * @param responseCallback
     */
    public static void sendEmailCert( String email,  int kbn,  int code, String _deviceID,String appflag, ResponseCallback responseCallback ) {

        String url = new ServerConfig().getServer_host() + "/API/certEmailSendValidate_v2.asp";
        HashMap<String, String> params = new HashMap<>();
        params.put( "checkFlag"    ,    "YOUR_CHECK_FLAG" );
        params.put( "kbn"          ,    "" + ( kbn+1 )  );
        params.put( "deviceId"     ,    _deviceID       );
        params.put( "email"        , AesCipher.AES_Encode(email) );
        // vNum is the int's decimal text, so leading zeros cannot survive: a code entered as 0123
        // is sent as "123".
        params.put( "vNum"         ,    code+""         );
        params.put( "appFlag"      ,    appflag         );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());


        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    /**
     * 휴대폰번호 전송하여 휴대폰으로 번호 전송
     * @param kbn
     * @param _deviceID
     * @param user_idx
     * @param phone
     * @param responseCallback
     */
    public static void sendPhoneNumber(
            int kbn,
            String _deviceID,
            int user_idx,
            String phone,
            ResponseCallback responseCallback )
    {

        // Requests an SMS verification number for the phone; its fields match sendCertNumber
        // except that no vNum is sent.
        String url = new ServerConfig().getServer_host() + "/API/certSmsSend_v2.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "checkFlag"    ,  "YOUR_CHECK_FLAG"            );
        params.put( "kbn"          ,  ""  + kbn                    );
        params.put( "deviceId"     ,  _deviceID                    );
        params.put( "useridx"      ,  AesCipher.AES_Encode(String.valueOf(user_idx)));
        params.put( "phone"        ,  phone);

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);

    }

    /**
     * 식사시간 변경
     * @param _userIdx
     * @param _foodTime
     * @param callback
     */
    public static void setLunchTime( int _userIdx, int _foodTime, ResponseCallback callback) {

        // Changes the user's meal time setting; _foodTime is sent as its integer text next to the
        // encoded user index.
        String url = new ServerConfig().getServer_host() + "/API/setFoodTime_v2.asp";

        HashMap<String, String> params = new HashMap<>();
        params.put( "useridx"      ,  AesCipher.AES_Encode(String.valueOf(_userIdx)));
        params.put( "foodTime"     ,  "" + _foodTime);

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 비회원 학교정보 재설정
     * @param _schoolId
     * @param _grade
     * @param _class
     * @param _deviceid
     * @param _kbn
     * @param callback
     */
    public static void setNonmember(String _schoolId, String _grade, String _class, String _deviceid, int _kbn, ResponseCallback callback) {

        // Resets school data for a user without an account, keyed by device ID; school, grade and
        // class are already strings and pass without encoding.
        String url = new ServerConfig().getServer_host() + "/API/updateNonmember_v2.asp";
        HashMap<String, String> params = new HashMap<>();


        params.put("schoolId",  ""     + _schoolId   );
        params.put("grade",     ""     + _grade      );
        params.put("gender",    ""     + _class      );
        params.put("deviceId",                _deviceid     );
        params.put("kbn",       ""     + _kbn        );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet())
            formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 푸시 설정
     * @param _user_idx
     * @param _Channel
     * @param _Dday
     * @param _Promise
     * @param _Homework
     * @param _Community
     * @param _Report
     * @param _Eventnoti
     * @param _Version
     * @param _Point
     * @param callback
     */
    public static void setPushSetting
    (
        int _user_idx,
        boolean _Channel,
        boolean _Dday,
        boolean _Promise,
        boolean _Homework,
        boolean _Community,
        boolean _Report,
        boolean _Eventnoti,
        boolean _Version,
        boolean _Point,

        ResponseCallback callback
    ) {

        // Saves a logged-in user's nine push switches, each turned into "1" for true and "0" for
        // false, keyed by the encoded user index.
        String url = new ServerConfig().getServer_host() + "/API/userPushSetupAdd_v2.asp";
        HashMap<String, String> params = new HashMap<>();


        params.put( "userIdx"   , AesCipher.AES_Encode(String.valueOf(_user_idx)) );
        params.put( "channel"   , "" + (_Channel ? 1 : 0)  );
        params.put( "dday"      , "" + (_Dday ? 1 : 0)     );
        params.put( "promise"   , ""  + (_Promise ? 1 : 0) );
        params.put( "homework"  , ""  + (_Homework ? 1 : 0));
        params.put( "community" , ""  + (_Community ? 1 : 0));
        params.put( "report"    , ""  + (_Report ? 1 : 0)  );
        params.put( "eventnoti" , ""  + (_Eventnoti ? 1 : 0)   );
        params.put( "version"   , ""  + (_Version ? 1 : 0)     );
        params.put( "point"     , ""  + (_Point ? 1 : 0)       );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());


        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 비로그인 사용자 푸시 설정
     * @param _device
     * @param _Channel
     * @param _Dday
     * @param _Promise
     * @param _Homework
     * @param _Community
     * @param _Report
     * @param _Eventnoti
     * @param _Version
     * @param _Point
     * @param callback
     */
    public static void setPushSettingNUser(String _device, boolean _Channel, boolean _Dday, boolean _Promise, boolean _Homework, boolean _Community, boolean _Report, boolean _Eventnoti, boolean _Version, boolean _Point, ResponseCallback callback ) {
        // Same nine switches as setPushSetting but keyed by device ID; the "" prefix turns a null
        // device into the text "null".
        String url = new ServerConfig().getServer_host() + "/API/userPushSetupAddNUser.asp";
        HashMap<String, String> params = new HashMap<>();
        params.put( "deviceId"  , "" + _device                    );
        params.put( "channel"   , "" + (_Channel   ? 1 : 0)       );
        params.put( "dday"      , "" + (_Dday      ? 1 : 0)       );
        params.put( "promise"   , "" + (_Promise   ? 1 : 0)  );
        params.put( "homework"  , "" + (_Homework  ? 1 : 0)       );
        params.put( "community" , "" + (_Community ? 1 : 0)       );
        params.put( "report"    , "" + (_Report    ? 1 : 0)       );
        params.put( "eventnoti" , "" + (_Eventnoti ? 1 : 0)       );
        params.put( "version"   , "" + (_Version   ? 1 : 0)       );
        params.put( "point"     , "" + (_Point     ? 1 : 0)       );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());


        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 회원 정지 처리
     * @param _useridx
     * @param _pwd
     * @param _intent_id
     * @param _responseCallback
     */
    public static void setStopPauseMember( int _useridx, String _pwd, String _intent_id,  ResponseCallback _responseCallback   ) {

        // Suspends the member after re-checking the password, which is MD5-hashed then AES-encoded
        // as at sign-up; _intent_id goes out under the name deviceId.
        String url = new ServerConfig().getServer_host() + "/API/setStopPauseMember_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "checkFlag"    ,  "YOUR_CHECK_FLAG"   );
        params.put( "useridx"      ,  AesCipher.AES_Encode(String.valueOf(_useridx))  );
        params.put( "pwd"          ,  AesCipher.AES_Encode(AppUtils.getMD5Hash(_pwd))  );
        params.put( "deviceId"     ,  _intent_id  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(_responseCallback);

    }

    /**
     * 친구들 공유용 시간표 설정
     * @param user_idx
     * @param _Object
     * @param responseCallback
     */
    public static void setSubjectSetting(int user_idx, TimetableSettings _Object, ResponseCallback responseCallback ) {
        // Saves the timetable layout used when sharing with friends; every TimetableSettings value
        // is turned into text by appending "".
        String url = new ServerConfig().getServer_host() + "/API/timetableShareAdd_v2.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"        , AesCipher.AES_Encode(String.valueOf(user_idx)) );
        params.put( "semesteryear"   , _Object.getSemesterYear() + ""      );
        params.put( "semester"       , _Object.getSemester()     + ""      );
        params.put( "lastweekday"    , _Object.getLastWeekDay()  + ""      );
        params.put( "lunchperiod"    , _Object.getLunchPeriod()  + ""      );
        params.put( "lastperiod"     , _Object.getLastPeriod()   + ""      );
        params.put( "lunchtime"      , _Object.getLunchtime()    + ""      );
        params.put( "shareFlag"      , _Object.getShare()        + ""      );
        // The start time travels as separate hour and minute fields, with class and break lengths
        // beside it.
        params.put( "starttimehour"  , _Object.getStartTimeHour()+ ""     );
        params.put( "starttimeminute", _Object.getStartTimeminute() + ""  );
        params.put( "classtime"      , _Object.getClassTime()       + ""  );
        params.put( "breaktime"      , _Object.getBreakTime()       + ""  );



        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }


    /**
     * 채널 추가 설정
     * @param user_idx
     * @param _channelIdx
     * @param _channelFlag
     * @param callback
     */
    public static void setUserChannel(int user_idx, int _channelIdx,  int _channelFlag   , ResponseCallback callback ) {

        // Sets the user's flag for one channel index; both numbers go out as integer text.
        String url = new ServerConfig().getServer_host() + "/API/userchanneladd_v2.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "userIdx"   , AesCipher.AES_Encode(String.valueOf(user_idx)) );
        params.put( "channelIdx", ""         + _channelIdx   );
        params.put( "channelFlag",         _channelFlag  + "" );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());


        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * 디바이스 ID 갱신
     * @param _userIdx
     * @param _email
     * @param _deviceId
     * @param responseCallback
     */
    public static void updateDeviceId(int _userIdx, String _email, String _deviceId, ResponseCallback responseCallback  ) {

        // Updates the registered device ID, identifying the user by both the encoded index and the
        // encoded email.
        String url = new ServerConfig().getServer_host() + "/API/updateDeviceId_v3.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "useridx",  AesCipher.AES_Encode(String.valueOf(_userIdx))  );
        params.put( "email"  ,  AesCipher.AES_Encode(_email)                    );
        params.put( "deviceId", _deviceId  );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(responseCallback);
    }


    /**
     * 사진 업로드(단일 파일)
     * @param _useridx
     * @param fileToUpload
     * @param callback
     */
    public static void uploadFile(int _useridx, File fileToUpload, ResponseCallback callback)
    {


        // Uploads go to the file host from ServerConfig rather than the API host, using a
        // multipart body instead of a form body.
        String url = new ServerConfig().getServer_file_host() + "/singlefileupload.asp";

        // The user index is plain decimal text here, not AES-encoded, and the file part always
        // carries the name logo-square.jpg with type image/jpg whatever the file holds; the file's
        // contents are read when the request body is written.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIdx", ""+ _useridx)
                .addFormDataPart("file1", "logo-square.jpg",
                        RequestBody.create(MediaType.parse("image/jpg"), fileToUpload))
                .build();

        Request.Builder builder = new Request.Builder();
        builder.header("Authorization", "Client-ID " + "");

        builder.url(url).post(requestBody);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        // These 10-second limits apply to each connect, read or write wait, not to the whole
        // upload.
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * 급식정보 업로드
     * @param _schoolIdx
     * @param _keydate
     * @param _mealType
     * @param _userIdx
     * @param _imageUrl
     * @param _kbn
     * @param _responseCallback
     */
    public static void uploadMenuInfo(int _schoolIdx,
                                      String _keydate,
                                      int _mealType,
                                      int _userIdx,
                                      String _imageUrl,
                                      int _kbn,
                                      ResponseCallback _responseCallback
    ) {
        // Registers an already uploaded meal image by URL against a school, key date and meal
        // type; no file bytes are sent here.
        String url = new ServerConfig().getServer_host() + "/API/food_image_upload_v4.asp";

        HashMap<String, String> params = new HashMap<>();

        params.put( "schoolIdx"     , ""     + _schoolIdx );
        params.put( "keydate"       , _keydate           );
        params.put( "mealType"      , ""     + _mealType  );
        params.put( "userIdx"       , AesCipher.AES_Encode(String.valueOf(_userIdx)) );
        params.put( "imageUrl"      , _imageUrl);
        params.put( "kbn"           , ""     + _kbn );



        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) formEncodingBuilder.add(entry.getKey(), entry.getValue());

        RequestBody body = formEncodingBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(_responseCallback);
    }


    /**
     * 급식 사진 업로드
     * @param _userIdx
     * @param fileToUpload
     * @param fileName
     * @param _kbn
     * @param _responseCallback
     */
    public static void uploadMenuPicture(int _userIdx, File fileToUpload, String fileName, int _kbn,  ResponseCallback _responseCallback)
    {
        String url = new ServerConfig().getServer_file_host() + "/singlefileupload_food.asp";
        // Same multipart layout as uploadFile but on the file host's meal-photo path: plain user
        // index and part file1 named logo-square.jpg with type image/jpg.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userIdx", ""+ _userIdx)
                .addFormDataPart("file1", "logo-square.jpg", RequestBody.create(MediaType.parse("image/jpg"), fileToUpload)).build();

        Request.Builder builder = new Request.Builder();
        builder.header("Authorization", "Client-ID " + "");
        builder.url(url).post(requestBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(_responseCallback);
    }

    /**
     * 회원 탈퇴 처리
     * @param _useridx
     * @param _email
     * @param _key
     * @param _comment
     * @param _responseCallback
     */
    public static void withdrawal( int _useridx, String _email, String _key, String _comment,  ResponseCallback _responseCallback   ) {

        // Withdraws the member, identified by encoded index and encoded email; the reason key and
        // free-text memo go as plain text.
        String url = new ServerConfig().getServer_host() + "/API/withdrawal_v3.asp";
        HashMap<String, String> params = new HashMap<>();

        params.put( "checkFlag"    ,  "YOUR_CHECK_FLAG"   );
        params.put( "userIdx"      ,  AesCipher.AES_Encode(String.valueOf(_useridx)) );
        params.put( "email"        ,  AesCipher.AES_Encode(_email) );
        params.put( "reason"       ,  _key        );
        params.put( "memo"         ,  _comment    );

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        RequestBody body = formEncodingBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url).post(body);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();
        client.newCall(builder.build()).enqueue(_responseCallback);

    }

}
