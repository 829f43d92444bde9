/*
 * Mutable record for one inquiry: its index, report and reply flags, sender email and device id,
 * title, contents and date, an optional reply with its own contents and date, and five image URL
 * slots. The key constants name ten of these values; email and the image URLs have no key here.
 * Besides the scalar fields it keeps a growable list of strings that setData appends to,
 * setDataClear empties and getData hands out directly, so all three work on one shared list.
 */
package school2;

import java.util.ArrayList;

public class Inquiry {

	private int idx = 0;
	private int reportFlag = 0;
	private String email = null;
	private String title = null;
	private String contents = null;
	private String date = null;
	private int replyFlag = 0;
	private String replyContents = null;
	private String replyDate = null;
	private int reply = 0;
	private String deviceid = null;
	/**
	 * Five fixed image slots rather than a collection; any slot never set stays null.
	 */
	private String imageUrl1 = null;
	private String imageUrl2 = null;
	private String imageUrl3 = null;
	private String imageUrl4 = null;
	private String imageUrl5 = null;

	public static final String IDX_KEY = "idx";
	public static final String REPORTFLAG_KEY = "reportFlag";
	public static final String TITLE_KEY = "title";
	public static final String REPLYFLAG_KEY = "replyFlag";
	public static final String REPLY_KEY = "reply";
	public static final String DATE_KEY = "date";
	public static final String REPLYDATE_KEY = "replydate";
	public static final String CONTENTS_KEY = "contents";
	public static final String REPLYCONTENTS_KEY = "replycontents";
	public static final String DEVICEID = "deviceid";

	/**
	 * REPLY_NO and REPLY_OK name the int values 0 and 1; no setter in this class checks its
	 * argument against them.
	 */
	public static final int REPLY_NO = 0;
	public static final int REPLY_OK = 1;

	public String getContents() {
		return contents;
	}

	/**
	 * Public and returned by getData without copying, so a caller holding that reference sees
	 * every later append or clear; it starts empty.
	 */
	public ArrayList<String> alData = new ArrayList<String> ();

	public ArrayList<String> getData() {
		return alData;
	}

	public String getDate() {
		return date;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getEmail() {
		return email;
	}

	public int getIdx() {
		return idx;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public String getImageUrl4() {
		return imageUrl4;
	}

	public String getImageUrl5() {
		return imageUrl5;
	}

	public int getReply() {
		return reply;
	}

	public String getReplyContents() {
		return replyContents;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public int getReplyFlag() {
		return replyFlag;
	}

	public int getReportFlag() {
		return reportFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * Appends instead of replacing: calling it with "a" and then "b" leaves ["a", "b"], and
	 * duplicates are kept.
	 */
	public void setData(String str) {
		alData.add(str);
	}
	
	/**
	 * Clears the list in place, so a reference obtained earlier from getData becomes empty too.
	 */
	public void setDataClear() {
		alData.clear();
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}

	public void setImageUrl4(String imageUrl4) {
		this.imageUrl4 = imageUrl4;
	}

	public void setImageUrl5(String imageUrl5) {
		this.imageUrl5 = imageUrl5;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public void setReplyContents(String replyContents) {
		this.replyContents = replyContents;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public void setReplyFlag(int replyFlag) {
		this.replyFlag = replyFlag;
	}

	public void setReportFlag(int reportFlag) {
		this.reportFlag = reportFlag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
