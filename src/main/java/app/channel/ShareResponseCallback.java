/*
 * Handles the share-count response: when the status is 200, error is 0 and the returned shareCount
 * is 0, it stores a POINT notification through NotificationDao. Non-200 statuses, nonzero errors
 * and nonzero counts add nothing.
 */
package app.channel;

import app.util.AppUtils;

import http.ResponseCallback;

import app.storage.NotificationDao;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.Notification;

class ShareResponseCallback extends ResponseCallback{

    final ShareItemClickListener listener;

    ShareResponseCallback(ShareItemClickListener l){
        listener =l;
    }

    @Override
    public void onResponse(int statusCode, String response) {

        try {
            // The body is parsed before the status is checked, so a non-JSON body on any status
            // ends in the empty catch.
            JSONObject obj = new JSONObject(response);
            int error = obj.optInt("error");
            if (statusCode == 200 && error==0) {
                int shareCount = Integer.parseInt(obj.getString("shareCount"));

                if (shareCount == 0) {
                    Notification alarm = new Notification();
                    alarm.setNotificationType(Notification.NotificationType.POINT);
                    alarm.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
                    alarm.setContent("채널피드공유 3포인트가 적립되었습니다.");
                    NotificationDao notificationDao = new NotificationDao(listener.listener.adapter.fragment.getContext());
                    notificationDao.addNotification(alarm);
                }

            }
        } catch (JSONException e) {
        }

    }

}
