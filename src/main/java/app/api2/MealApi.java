/*
 * Fetches and posts school meal data. One getNEISCarte overload queries the public NEIS meal
 * service directly with a GET, while most other methods POST form fields to the configured
 * server's /API pages and getWidgetPoint GETs a fixed address. Every request is enqueued, so
 * results reach only the callback. Server posts share one pattern: read the host from a new
 * ServerConfig, put fields in a HashMap with userIdx passed through AesCipher.AES_Encode, copy
 * them into a FormBody, and send with a new default OkHttpClient. deviceKind is sent as kbn and
 * slot as mealType wherever they are taken.
 */
package app.api2;

import app.util.AesCipher;
import app.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.http.ResponseCallback;

public class MealApi {
    /**
     * Values are joined into the query without URL encoding, so office code, school code and both
     * dates must already be URL-safe; keyDate is the start and keyDate2 the end of the date range,
     * and one page of up to 999 rows in JSON is requested.
     */
    public static void getNEISCarte(String schoolOfficeGubun, String schoolGubun, String keyDate, String keyDate2, ResponseCallback callback) {
        String url_full = "https://open.neis.go.kr/hub/mealServiceDietInfo?KEY=YOUR_NEIS_API_KEY&ATPT_OFCDC_SC_CODE=" + schoolOfficeGubun + "&MLSV_FROM_YMD=" + keyDate + "&MLSV_TO_YMD=" + keyDate2 + "&SD_SCHUL_CODE=" + schoolGubun + "&pIndex=1&pSize=999&type=json";
        Request.Builder builder = new Request.Builder();
        builder.url(url_full);
        builder.get();
        // A dedicated client with 60 second write, connect and read timeouts, longer than the 10
        // second defaults the other methods here get.
        OkHttpClient.Builder builder1 = new OkHttpClient.Builder();
        builder1.writeTimeout(60, TimeUnit.SECONDS);
        builder1.connectTimeout(60, TimeUnit.SECONDS);
        builder1.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder1.build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * weekFlag is sent as weekTerm; a null keydate is stored in the map but makes
     * FormBody.Builder.add throw NullPointerException, so no request is made and the callback is
     * never called.
     */
    public static void getNEISCarte(int schoolIdx, String keydate, int userIdx, int deviceKind, int weekFlag, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/weekMenu_delcode_v6.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keydate);
        params.put("weekTerm", "" + weekFlag);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        // HashMap iteration order decides the order of fields in the body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * Posts the same five fields as getFoodLike, only to a different page.
     */
    public static void getCarteLike(int schoolIdx, String keyDate, int slot, int userIdx, int deviceKind, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/menupointview_v2.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keyDate);
        params.put("mealType", "" + slot);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * Same fields as getCarteLike except that no mealType is sent.
     */
    public static void getDailyCarte(int schoolIdx, String keyDate, int userIdx, int deviceKind, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/dailyMenu_with_sch_v5.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keyDate);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    public static void getFoodLike(int schoolIdx, String keyDate, int slot, int userIdx, int deviceKind, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/menulikeview_v2.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keyDate);
        params.put("mealType", "" + slot);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    public static void getWeekDailyCarte(int schoolIdx, String keyDate, int userIdx, int deviceKind, int weekFlag, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/dailyMenu_with_sch_week_v6.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        // The date key is spelled Keydate with a capital K here, unlike keydate in the other
        // methods; that exact key is what the server receives.
        params.put("Keydate", keyDate);
        params.put("weekTerm", "" + weekFlag);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * No method is set, so Request.Builder sends a GET; the fixed address bypasses ServerConfig,
     * and no user or device fields are sent.
     */
    public static void getWidgetPoint(ResponseCallback callback) {
        String url = "http://pub.mealservice.example/API/dailyWidgetPoint.asp";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * Same fields as getCarteLike plus likePoint, sent as decimal text with no range check here.
     */
    public static void setCarteLike(int schoolIdx, String keyDate, int slot, int userIdx, int likePoint, int deviceKind, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/menupoint_v2.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keyDate);
        params.put("mealType", "" + slot);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("likePoint", "" + likePoint);
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }

    /**
     * likeMenu is added as given; a null value makes FormBody.Builder.add throw before the request
     * is enqueued.
     */
    public static void setFoodLike(int schoolIdx, String keyDate, int slot, int userIdx, String likeMenu, int deviceKind, ResponseCallback callback) {
        String url = new ServerConfig().getServer_host() + "/API/menulike_v2.asp";
        Map<String, String> params = new HashMap<>();
        params.put("schoolIdx", "" + schoolIdx);
        params.put("keydate", keyDate);
        params.put("mealType", "" + slot);
        params.put("userIdx", AesCipher.AES_Encode(String.valueOf(userIdx)));
        params.put("likeMenu", likeMenu);
        params.put("kbn", "" + deviceKind);
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(builder.build())
                .enqueue(callback);
    }
}
