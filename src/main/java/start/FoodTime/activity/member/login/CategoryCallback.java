/*
 * Builds a comma-joined list of categoryIdx values from a getCategory reply and saves it as the
 * member's interested channels, using the LoginActivity held by the KakaoLoginCallback it was
 * built with.
 */
package start.FoodTime.activity.member.login;

import http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;

class CategoryCallback extends ResponseCallback {
    final KakaoLoginCallback callback;

    CategoryCallback(KakaoLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(int statusCode, String response) {
        if (statusCode == 200) {
            try {
                JSONObject result = new JSONObject(response);
                JSONArray items = result.getJSONArray("category");
                StringBuilder strIdxs = new StringBuilder();
                for (int i = 0; i < items.length(); i++) {
                    // A null entry ends the scan. Entries 4 then 7 give "4,7", with no comma after
                    // the last one.
                    if(items.isNull(i)) break;

                    JSONObject object = items.getJSONObject(i);
                    if (i == items.length() - 1) {
                        strIdxs.append(object.getInt("categoryIdx"));
                    } else {
                        strIdxs.append(object.getInt("categoryIdx"));
                        strIdxs.append(",");
                    }
                }

                // 기존 가입 이력이 없는 경우에는 전체를 선택한 것으로 한다.
                if(strIdxs.toString().equals("")){
                    strIdxs.append("2,3,4,5,6,7,8,9,10,11");
                }
                // Only a 200 reply that parses reaches here. Any other status or exception leaves
                // the stored channels as they were.
                MemberInfo.setInterestedChannel(callback.loginActivity, strIdxs.toString());
            } catch (Exception e) {
            }
        }
    }
}
