/*
 * Receives the home alarm reply: Gson fills each field from its annotated JSON key, with four
 * flags as strings and my_gift as an int.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;

public class HomeAlarm {

    @SerializedName("new_event_on")
    public String new_event_on;
    @SerializedName("new_event")
    public String new_event;
    @SerializedName("new_notice")
    public String new_notice;
    @SerializedName("my_feed")
    public String my_feed;
    @SerializedName("my_gift")
    public int my_gift;
}
