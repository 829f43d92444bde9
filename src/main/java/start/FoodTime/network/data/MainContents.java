/*
 * Carries the home screen reply. Weather, point and flag values map to plain fields, while banner,
 * notice, popup_banner and mainBtnList stay as raw JsonArray trees for the caller to walk element
 * by element.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

public class MainContents {

    @SerializedName("weather")
    public String weather;

    @SerializedName("banner")
    public JsonArray banner;

    @SerializedName("notice")
    public JsonArray notice;

    @SerializedName("popup_banner")
    public JsonArray popup_banner;

    @SerializedName("foodImg_point")
    public int foodImg_point;

    @SerializedName("foodImg_popup")
    public String foodImg_popup;

    @SerializedName("foodInfoLog_YN")
    public String foodInfoLog_YN;

    @SerializedName("mainBtnList")
    public JsonArray mainBtnList;
}
