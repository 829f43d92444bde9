/*
 * Holds one notice with index, title, date, content, top flag and new marker, and builds it from a
 * JSON object with parse. parse reads only idx, title, date and, when present, contents; topKey
 * and newYn keep their defaults of 0 and "N" unless set separately.
 */
package school2;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {

	private int idx = 0;
	private String title = null;
	private String content = null;
	private String date = null;
	private int topKey = 0;
	private String newYn = "N";

	public static final String IDX_KEY = "idx";
	public static final String TITLE_KEY = "title";
	public static final String DATE_KEY = "date";
	public static final String CONTENTS_KEY = "contents";
	public static final String IMAGEURL_KEY = "imageUrl";
	public static final String TOP_KEY = "topkey";
	public static final String NEW_KEY = "new_yn";

	public static Notice parse(JSONObject jObj) throws JSONException {
		Notice notice = new Notice();

		// getInt and getString throw JSONException when idx, title or date is missing, so the
		// whole parse fails and no partial notice is returned.
		notice.setIdx(jObj.getInt(IDX_KEY));
		notice.setTitle(jObj.getString(TITLE_KEY));
		notice.setDate(jObj.getString(DATE_KEY));

		// isNull is true for both an absent key and an explicit JSON null, so either case leaves
		// content null instead of throwing.
		if (!jObj.isNull(CONTENTS_KEY))
			notice.setContent(jObj.getString(CONTENTS_KEY));

		return notice;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public int getIdx() {
		return idx;
	}

	public String getNew_yn() {
		return newYn;
	}

	public String getTitle() {
		return title;
	}

	public int getTopKey() {
		return topKey;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public void setNew_yn(String new_yn) {
		this.newYn = new_yn;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopKey(int topKey) {
		this.topKey = topKey;
	}

}
