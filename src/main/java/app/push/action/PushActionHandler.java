package app.push.action;

import com.cynovio.android.push.notification.action.c_2;

/**
 * Adds no members of its own; all behaviour comes from the superclass.
 */
public class PushActionHandler extends c_2{

}
