/*
 * Holds one page of the food image list: the totals come from the reply and each element of the
 * contents array is mapped into the nested contents class.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaparazziList {
    /**
     * The lower-case nested class shares its name with the list field below; Java keeps type and
     * field names apart, so both compile.
     */
    public static class contents {
        @SerializedName("idx")
        public int idx;
        @SerializedName("date")
        public String date;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("viewcount")
        public int viewcount;
        @SerializedName("replycount")
        public int replycount;
        @SerializedName("likecount")
        public int likecount;
        @SerializedName("myLikeFlag")
        public int myLikeFlag;
        @SerializedName("foodType")
        public String foodType;
        @SerializedName("schoolName")
        public String schoolName;
    }

    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("count")
    public int count;
    /**
     * Starts as an empty list, so a reply without the contents key leaves an empty list rather
     * than null.
     */
    @SerializedName("contents")
    public ArrayList<contents> contents = new ArrayList<contents>();

}
