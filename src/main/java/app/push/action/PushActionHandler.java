/*
 * Subclasses the push library's notification action receiver unchanged, inheriting all its
 * handling.
 */
package app.push.action;

import com.cynovio.android.push.notification.action.NotificationActionReceiver;

public class PushActionHandler extends NotificationActionReceiver {

}
