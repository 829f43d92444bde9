/*
 * Holds one integer resource ID as an assignable public static int.
 */
package app.res;

public abstract class IntegerRes {
    public static int status_bar_notification_info_maxnum=0x7f0a0015;
}
