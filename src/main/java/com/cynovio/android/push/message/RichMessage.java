/*
 * Holds the optional rich parts of a push message (a group, a large icon, media and a list of
 * buttons) and moves them between JSON and a Parcel. from() reads each part only when its key is
 * present and hands the nested object to that part's own from(), so an absent key leaves the field
 * null. writeToParcel() and the Parcel constructor must keep the same order (group, large icon,
 * media, then buttons) because parcel values are read back by position.
 */
package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichMessage implements Parcelable {

    /**
     * Lets Android rebuild a RichMessage from a Parcel, for example when it travels inside an
     * Intent extra.
     */
    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel parcel) {
            return new RichMessage(parcel);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };

    private GroupInfo group;
    private LargeIconInfo largeIcon;
    private MediaInfo media;
    private List<ButtonInfo> buttons;

    public RichMessage(@Nullable GroupInfo group, @Nullable LargeIconInfo largeIcon, @Nullable MediaInfo media, @Nullable List<ButtonInfo> buttons) {
        this.group = group;
        this.largeIcon = largeIcon;
        this.media = media;
        this.buttons = buttons;
    }

    /**
     * Reads in exactly the order writeToParcel writes. The buttons list is always created here, so
     * a message that came through a parcel has a non-null buttons list even if the sender's list
     * was null.
     */
    protected RichMessage(Parcel parcel) {
        this.group = parcel.readParcelable(GroupInfo.class.getClassLoader());
        this.largeIcon = parcel.readParcelable(LargeIconInfo.class.getClassLoader());
        this.media = parcel.readParcelable(MediaInfo.class.getClassLoader());
        this.buttons = new ArrayList<>();
        parcel.readTypedList(this.buttons, ButtonInfo.CREATOR);
    }

    @Nullable
    public static RichMessage from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        GroupInfo groupInfo = null;
        if (json.has("group")) {
            groupInfo = GroupInfo.from(json.optJSONObject("group"));
        }

        LargeIconInfo iconInfo = null;
        if (json.has("largeIcon")) {
            iconInfo = LargeIconInfo.from(json.optJSONObject("largeIcon"));
        }

        MediaInfo mediaInfo = null;
        if (json.has("media")) {
            mediaInfo = MediaInfo.from(json.optJSONObject("media"));
        }

        List<ButtonInfo> buttonInfos = null;
        // A present "buttons" key always yields a list, which is empty when the value is not an
        // array or no entry parses. A missing key keeps buttons null, so callers can tell the two
        // cases apart.
        if (json.has("buttons")) {
            JSONArray buttonsJson = json.optJSONArray("buttons");
            buttonInfos = new ArrayList<>();

            // Entries that are not objects, or for which ButtonInfo.from returns null, are
            // skipped, so an array of an object, the number 5 and another object gives at most two
            // buttons.
            for (int i = 0; buttonsJson != null && i < buttonsJson.length(); i++) {
                ButtonInfo buttonInfo = ButtonInfo.from(buttonsJson.optJSONObject(i));
                if (buttonInfo != null) {
                    buttonInfos.add(buttonInfo);
                }
            }
        }
        return new RichMessage(groupInfo, iconInfo, mediaInfo, buttonInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public List<ButtonInfo> getButtons() {
        return buttons;
    }

    @Nullable
    public GroupInfo getGroup() {
        return group;
    }

    @Nullable
    public LargeIconInfo getLargeIcon() {
        return largeIcon;
    }

    @Nullable
    public MediaInfo getMedia() {
        return media;
    }

    public void setButtons(@Nullable List<ButtonInfo> buttons) {
        this.buttons = buttons;
    }

    public void setGroup(@Nullable GroupInfo group) {
        this.group = group;
    }

    public void setLargeIcon(@Nullable LargeIconInfo largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setMedia(@Nullable MediaInfo media) {
        this.media = media;
    }

    @NonNull
    @Override
    public String toString() {
        return "RichMessage{"
            + "group=" + group
            + ", largeIcon=" + largeIcon
            + ", media=" + media
            + ", buttons=" + buttons
            + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.largeIcon, flags);
        dest.writeParcelable(this.media, flags);
        dest.writeTypedList(this.buttons);
    }

}
