package com.cynovio.android.push.notification.action;

/**
 * The dismiss button: only what every action does, cancel the notification and tell the listener.
 */
public class DismissAction extends BaseNotificationAction {
}
