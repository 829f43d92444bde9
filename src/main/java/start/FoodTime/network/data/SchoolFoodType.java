/*
 * Maps the school food-type reply into an error code, a message and a list of school entries.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolFoodType {

    @SerializedName("error")
    public int error;
    @SerializedName("message")
    public String message;

    /**
     * Every value here is a string except schoolId, which Gson reads as an int, so a non-numeric
     * schoolId in the JSON fails the whole parse.
     */
    public static class school {
        @SerializedName("district")
        public String district;
        @SerializedName("org_code")
        public String org_code;
        @SerializedName("sch_code")
        public String sch_code;
        @SerializedName("food_sch_code")
        public String food_sch_code;
        @SerializedName("sch_flg")
        public String sch_flg;
        @SerializedName("cutstring")
        public String cutstring;
        @SerializedName("sccutstring")
        public String sccutstring;
        @SerializedName("scdate")
        public String scdate;
        @SerializedName("schttp")
        public String schttp;
        @SerializedName("http")
        public String http;
        @SerializedName("schoolId")
        public int schoolId;
        @SerializedName("schoolName")
        public String schoolName;
    }

    /**
     * Initialised empty, so a reply without the school key yields an empty list rather than null.
     */
    @SerializedName("school")
    public ArrayList<school> school = new ArrayList<school>();
}
