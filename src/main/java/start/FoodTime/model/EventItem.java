/*
 * Holds one event entry as public fields with no logic of its own; the nested ActType enum has two
 * values, VIEW and CLICK.
 */
package start.FoodTime.model;

public class EventItem {

    public enum ActType {
        VIEW,
        CLICK,
    }

    public int idx;

    public int eventFlag;

    public String title;

    public int eventType;

    public String imageUrl;

    public String targetUrl;

    public int point;

    public String fromDate;

    public String toDate;

    public String pageUrl;

    public String nickname;

    public String profileImage;

}
