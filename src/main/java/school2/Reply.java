/*
 * Comment model with one level of nested replies, built from JSON by three static parsers.
 * parseReply reads a top-level comment, then sends each object of its ReReply array through
 * parseReReply and stores the results as its reReply list. parseReReply and parseWriteReply fill
 * the same scalar fields without nesting, and parseWriteReply takes its text from replycontents
 * instead. Each parser passes the text through AppUtils.replaceString before storing it; likeCount
 * and replyContents are never read from JSON.
 */
package school2;

import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reply {
	private int idx;
	private int writeridx;
	private String nickName ;
	private String contents;   // 본문
	private String replyContents;
	private int likeCount ;
	private int parentIdx ;
	private int replyLevel ;
	private String date;

	public static String IDX_KEY = "idx";
	public static String WRITERIDX_KEY = "writerIdx";
	public static String NICKNAME_KEY = "nickname";
	public static String CONTENTS_KEY = "contents";
	public static String REPLYCONTENTS_KEY = "replycontents";
	public static String PARENTIDX_KEY = "parentIdx";
	public static String REPLAYLEVEL_KEY = "replyLevel";
	public static String DATE_KEY = "date";
	public static String REREPLY_KEY = "ReReply";

	/**
	 * Only parseReply and setReReply assign this list; getReReply returns and addRereply appends
	 * to that same object, not a copy.
	 */
	private ArrayList reReply;

	/**
	 * Reads seven keys; any one missing makes getInt or getString throw JSONException out of this
	 * method, so no partly filled reply escapes.
	 */
	public static Reply parseReReply(JSONObject jobj) throws JSONException {
		Reply reply = new Reply();

		reply.setIdx(jobj.getInt(IDX_KEY));
		reply.setNickName(jobj.getString(NICKNAME_KEY));
		reply.setContents(AppUtils.replaceString(jobj.getString(CONTENTS_KEY)));
		reply.setParentIdx(jobj.getInt(PARENTIDX_KEY));
		reply.setReplyLevel(jobj.getInt(REPLAYLEVEL_KEY));
		reply.setWriteridx(jobj.getInt(WRITERIDX_KEY));
		reply.setDate(jobj.getString(DATE_KEY));
		return reply;
	}

	public static Reply parseReply(JSONObject jobj) throws JSONException {
		Reply reply = new Reply();

		reply.setIdx(jobj.getInt(IDX_KEY));
		reply.setNickName(jobj.getString(NICKNAME_KEY));
		reply.setContents(AppUtils.replaceString(jobj.getString(CONTENTS_KEY)));
		reply.setParentIdx(jobj.getInt(PARENTIDX_KEY));
		reply.setReplyLevel(jobj.getInt(REPLAYLEVEL_KEY));
		reply.setWriteridx(jobj.getInt(WRITERIDX_KEY));
		reply.setDate(jobj.getString(DATE_KEY));

		// getJSONArray throws when ReReply is absent, so a top-level comment without that array
		// fails as a whole, unlike a bad element inside it.
		JSONArray jArray = jobj.getJSONArray(REREPLY_KEY);   //대댓글
        ArrayList<Reply> reReplyList = new ArrayList<Reply>();

        for(int i = 0; i < jArray.length() ; i++) {
			// A malformed nested reply is skipped and the loop continues: with three entries where
			// the second lacks nickname, the list ends up holding the first and third, in their
			// original order.
			try{
				Reply rereply = parseReReply(jArray.getJSONObject(i));
				reReplyList.add(rereply);
			}catch(JSONException e){
			}
		}

        reply.setReReply(reReplyList);
		return reply;
	}

	/**
	 * Reads the text from replycontents but stores it in contents like the other parsers, so
	 * callers read it with getContents; replyContents stays unset.
	 */
	public static Reply parseWriteReply(JSONObject jobj) throws JSONException {
		Reply reply = new Reply();

		reply.setIdx(jobj.getInt(IDX_KEY));
		reply.setNickName(jobj.getString(NICKNAME_KEY));
		reply.setContents(AppUtils.replaceString(jobj.getString(REPLYCONTENTS_KEY)));
		reply.setParentIdx(jobj.getInt(PARENTIDX_KEY));
		reply.setReplyLevel(jobj.getInt(REPLAYLEVEL_KEY));
		reply.setWriteridx(jobj.getInt(WRITERIDX_KEY));
		reply.setDate(jobj.getString(DATE_KEY));
		return reply;
	}

	/**
	 * Appends to the list assigned by parseReply or setReReply.
	 */
	public void addRereply(Reply rereply) {
		reReply.add(rereply);
	}

	public String getContents() {
		return contents;
	}
	public String getDate() {
		return date;
	}

	public int getIdx() {
		return idx;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public String getNickName() {
		return nickName;
	}
	public int getParentIdx() {
		return parentIdx;
	}

	public ArrayList<Reply> getReReply() {
		return reReply;
	}

	public String getReplyContents() {
		return replyContents;
	}

	public int getReplyLevel() {
		return replyLevel;
	}

	public int getWriteridx() {
		return writeridx;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setParentIdx(int parentIdx) {
		this.parentIdx = parentIdx;
	}
	public void setReReply(ArrayList<Reply> reReply) {
		this.reReply = reReply;
	}

	public void setReplyContents(String replyContents) {
		this.replyContents = replyContents;
	}

	public void setReplyLevel(int replyLevel) {
		this.replyLevel = replyLevel;
	}

	public void setWriteridx(int writeridx) {
		this.writeridx = writeridx;
	}


}
