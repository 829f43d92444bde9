/*
 * Builds a GET request for a school timetable query and sends it asynchronously with OkHttp, so
 * the given callback is invoked on OkHttp's thread rather than the caller's.
 */
package app.api2;

import java.util.concurrent.TimeUnit;

import http.ResponseCallback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TimetableApi {
    public static void getTimeTable(
            int tableType,
            String city,
            String code,
            int grade,
            String classNumber,
            String sdate,
            String edate,
            ResponseCallback callback){
        String url = "";

        // tableType 1 selects misTimetable, 2 selects elsTimetable, and any other value, including
        // 0 or a negative number, selects hisTimetable.
        if(tableType == 1) {
            url += "https://open.neis.go.kr/hub/misTimetable?";
        }else if(tableType == 2) {
            url += "https://open.neis.go.kr/hub/elsTimetable?";
        }else {
            url += "https://open.neis.go.kr/hub/hisTimetable?";
        }

        // Arguments are concatenated without encoding, so each must already be valid inside a
        // query string; only pSize and Type are the same for every call.
        url += "KEY=" + "YOUR_NEIS_API_KEY" +
                "&ATPT_OFCDC_SC_CODE=" + city +
                "&SD_SCHUL_CODE=" + code +
                "&GRADE=" + grade +
                "&CLASS_NM=" + classNumber +
                "&TI_FROM_YMD=" + sdate +
                "&TI_TO_YMD=" + edate +
                "&pSize=999" +
                "&Type=json";

        Call call = null;
        Request.Builder builder;
        builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        // A new client with 60-second write, connect and read timeouts is built on each call, so
        // requests share no client or connection pool.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        call = clientBuilder.build().newCall(request);
        call.enqueue(callback);
    }
}
