package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.d_2;

public class MainContents {

    @SerializedName("weather")
    public String weather;

    @SerializedName("banner")
    public d_2 banner;

    @SerializedName("notice")
    public d_2 notice;

    @SerializedName("popup_banner")
    public d_2 popup_banner;

    @SerializedName("foodImg_point")
    public int foodImg_point;

    @SerializedName("foodImg_popup")
    public String foodImg_popup;

    @SerializedName("foodInfoLog_YN")
    public String foodInfoLog_YN;

    @SerializedName("mainBtnList")
    public d_2 mainBtnList;
}
