/*
 * Represents one banner read from an org.json object. The static parseJSONObject builds a new
 * instance by reading fixed key names, declared as constants, into private fields that the getters
 * and setters expose. Until it is parsed or set, a field holds 0 or null.
 */
package start.FoodTime.object;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {

	public enum ADType {
		MAIN,
		COMMUNITYMAIN,
		COMMUNITY1,
		COMMUNITY2,
		COMMUNITY3,
		COMMUNITYRANKING,
		SHOP,
		LNB,
		CHANNELTOP,
		COMMUNITY4,
		MAINPOPUP,
		CARTE
	}
	public enum ActionType {
		VIEW,
		CLICK
	}
	
	/**
	 * Key strings must match the server's JSON exactly; note that the nickname key fills the
	 * nickName field.
	 */
	public static final String IDX_KEY = "idx";
	public static final String TITLE_KEY = "title";
	public static final String IMAGEURL_KEY = "imageUrl";
	public static final String TARGETURL_KEY = "targetUrl";
	public static final String FROMDATE_KEY = "fromDate";
	public static final String TODATE_KEY = "toDate";
	public static final String NICKNAME_KEY = "nickname";
	public static final String ADTYPE_KEY = "adType";
	public static final String PROFILEIMAGE_KEY = "profileImage";
	
	/**
	 * Defaults that the getters return for a Banner made with new and never filled.
	 */
	private int idx = 0;
	private String title = null;
	private String imageUrl = null;
	private String targetUrl = null;
	private String fromDate = null;
	private String toDate = null;
	private String nickName = null;
	private String profileImage = null;
	
	/**
	 * Each key is read with getInt or getString, which throw JSONException when the key is
	 * missing, so a single absent key aborts the whole banner and no partial object is returned.
	 * For example, {"idx":7,...} with all eight keys present gives getIdx() == 7.
	 */
	public static Banner parseJSONObject(JSONObject param) throws JSONException {
		Banner object = new Banner();
		
		object.setIdx(param.getInt(IDX_KEY));
		object.setTitle(param.getString(TITLE_KEY));
		object.setImageUrl(param.getString(IMAGEURL_KEY));
		object.setTargetUrl(param.getString(TARGETURL_KEY));
		object.setFromDate(param.getString(FROMDATE_KEY));
		object.setToDate(param.getString(TODATE_KEY));
		object.setNickName(param.getString(NICKNAME_KEY));
		object.setProfileImage(param.getString(PROFILEIMAGE_KEY));
		
		return object;
	}

	public String getFromDate() {
		return fromDate;
	}

	public int getIdx() {
		return idx;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getToDate() {
		return toDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}
