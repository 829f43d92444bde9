/*
 * Maps the school info reply into an error code, a message and a list of schools whose fields use
 * the upper-case JSON key names.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolInfo {

    @SerializedName("error")
    public int error;
    @SerializedName("message")
    public String message;

    /**
     * FOODTIME is the only int; the code fields stay strings, so any leading zeros in them are
     * kept.
     */
    public static class school {
        @SerializedName("ATPT_OFCDC_SC_CODE")
        public String ATPT_OFCDC_SC_CODE;
        @SerializedName("FOOD_SCHUL_CODE")
        public String FOOD_SCHUL_CODE;
        @SerializedName("SD_SCHUL_CODE")
        public String SD_SCHUL_CODE;
        @SerializedName("SCH_FLG")
        public String SCH_FLG;
        @SerializedName("FOODTIME")
        public int FOODTIME;
        @SerializedName("SCHOOL_NM")
        public String SCHOOL_NM;
    }

    /**
     * Initialised empty, so a reply lacking the school key gives an empty list.
     */
    @SerializedName("school")
    public ArrayList<school> school = new ArrayList<school>();
}
