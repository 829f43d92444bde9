/*
 * Parses the service's JSON reply: the header fields are always read, the per-entry results only
 * when the header reports success. A missing header field throws JSONException, which the client
 * maps to ERROR_PARSE.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.Nullable;

import util.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그 전송 결과.
 */
public class LogResponseBody {
    /**
     * Kept only for toString.
     */
    private final JSONObject json;
    private final boolean successful;
    private final int resultCode;
    private final String resultMessage;
    private List results;

    LogResponseBody(String body) throws JSONException {
        json = new JSONObject(body);
        JSONObject header = json.getJSONObject("header");

        successful = header.getBoolean("isSuccessful");
        resultCode = header.getInt("resultCode");
        resultMessage = header.getString("resultMessage");

        // On failure results stays null, so getResults returns null.
        if (successful) {
            results = parseResults(json);
        }
    }

    private static List parseResults(JSONObject json) throws JSONException {
        // Requires body.data.resultList; each item needs resultCode and resultMessage, and the
        // whole item, transactionID included, becomes its extras.
        JSONArray list = json.getJSONObject("body").getJSONObject("data").getJSONArray("resultList");
        List results = new ArrayList();

        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            int resultCode = item.getInt("resultCode");
            String resultMessage = item.getString("resultMessage");
            Map<String, Object> extras = new JsonConverter(item).toMap();
            results.add(new LogResultItem(resultCode, resultMessage, extras));
        }

        return results;
    }

    /**
     * header의 resultCode 조회.
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * header의 resultMessage 조회.
     *
     * @return resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * 수신 결과 상세 설명.
     */
    @Nullable
    public List<LogResultItem> getResults() {
        return results;
    }

    /**
     * 수신 성공 유무.
     *
     * @return 수신 성공 유무.
     */
    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        try {
            // Indented by 2, falling back to compact output.
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }
    }
}
