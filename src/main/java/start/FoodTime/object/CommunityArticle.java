/*
 * Models one community post and builds it from an org.json object through three static parsers
 * that read different key sets. parse reads the full post. parseHotArticle skips title,
 * title_bold, myLikeFlag and iconflag. parseMainHotContents reads only text, counts and poll
 * options, and sets neither article nor community type. A field the chosen parser skips keeps its
 * default of 0 or null, and writerIdx, replyFlag and imgUrl change only through their setters.
 */
package start.FoodTime.object;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityArticle {

	public enum ReplyType {
		NOTREPLY,
		REPLY
	}

	public enum PollType {
		NONEVOTE,
		VOTE
	}

	/**
	 * Plain int codes: 0 and 1 for like state, and 0 and 1 for the share target.
	 */
	public static final int Like_Cancel = 0;
	public static final int Like = 1;

	public static final int SHARE_FACEBOOK = 0;
	public static final int SHARE_KAKAO = 1;

	/**
	 * Set by parse and parseHotArticle from their arguments rather than from JSON;
	 * parseMainHotContents leaves both null.
	 */
	private ArticleType articleType;
	private CommunityType communityIdx;

	public enum ArticleType {
		HOT,
		NEW,
		COMMON
	}

	public enum CommunityType {
		CARTE,
		IPICK,
		JJAL,
		COMMUNITY4
	}
	
	/**
	 * The key strings are static but not final, so any code can reassign one and change what every
	 * later parse reads. Casing follows the server as written, for example pollflag in lower case
	 * but replyFlag in camel case.
	 */
	public static String IDX_KEY = "idx";
	public static String COMMUNITYIDX_KEY = "communityIdx";
	public static String WRITEERIDX_KEY = "writerIdx";
	public static String IMAGEURL_KEY = "imageUrl";
	public static String POLLFLAG_KEY = "pollflag";
	public static String REPLYFlAG_KEY = "replyFlag";
	public static String POLL1COUNT_KEY = "poll1count";
	public static String POLL2COUNT_KEY = "poll2count";
	public static String POLL1_KEY = "poll1";
	public static String POLL2_KEY = "poll2";
	public static String TITLE_BOLD_KEY = "title_bold";
	public static String TITLE_KEY = "title";
	public static String CONTENTS_KEY = "contents";
	public static String DATE_KEY = "date";
	public static String VIEWCOUNT_KEY = "viewcount";
	public static String REPLYCOUNT_KEY = "replycount";
	public static String NICKNAME_KEY = "nickname";
	public static String PROFILEIMAGE_KEY = "profileimage";
	public static String LIKECOUNT_KEY = "likecount";
	public static String MYLIKEFLAG_KEY = "myLikeFlag";
	public static String ICONFLAG_KEY = "iconflag";
	/**
	 * These defaults are what a getter returns for any key its parser skipped.
	 */
	private int idx = 0;
	private String title = null;
	private int titleBold= 0;
	private String contents = null;
	private String date = null;
	private int viewCount = 0;
	private int replyCount = 0;
	private String nickName = null;
	private String profileImage = null;
	private String poll1 = null;
	private String poll2 = null;
	private int poll1Count = 0;
	private int poll2Count = 0;
	private int likeCount = 0;
	private int myLikeFlag = 0;
	private int iconFlag = 0;
	private ReplyType replyFlag = null;
	private int writerIdx = 0;
	private PollType pollFlag = null;
	private String imgUrl = null;
	
	/**
	 * getInt and getString throw JSONException on a missing key, so every key read without an
	 * isNull guard is required. Only profileimage, poll1count and poll2count may be absent or
	 * null.
	 */
	public static CommunityArticle parse(JSONObject param, ArticleType article, CommunityType community) throws JSONException {
		CommunityArticle object = new CommunityArticle();

		object.setCommunityIdx(community);
		object.setArticleType(article);

		object.setIdx(param.getInt(IDX_KEY));
		object.setContents(param.getString(CONTENTS_KEY));
		object.setTitle(param.getString(TITLE_KEY));
		object.setTitle_bold(param.getInt(TITLE_BOLD_KEY));
		object.setDate(param.getString(DATE_KEY));
		object.setViewCount(param.getInt(VIEWCOUNT_KEY));
		object.setReplyCount(param.getInt(REPLYCOUNT_KEY));
		object.setNickName(param.getString(NICKNAME_KEY));

		// isNull is true for a missing key as well as for JSON null, so profileImage then stays
		// null instead of the parse throwing.
		if(!param.isNull(PROFILEIMAGE_KEY)) object.setProfileImage(param.getString(PROFILEIMAGE_KEY));

		// pollflag is used as an index into PollType.values(): 0 gives NONEVOTE and 1 gives VOTE.
		// Any other number throws ArrayIndexOutOfBoundsException, which is unchecked and escapes
		// callers that catch only JSONException.
		object.setPollFlag(PollType.values()[param.getInt(POLLFLAG_KEY)]);
		object.setPoll1(param.getString(POLL1_KEY));
		object.setPoll2(param.getString(POLL2_KEY));
		
		// A missing or null count becomes 0; for example, {"poll1count":null} gives
		// getPoll1Count() == 0.
		if(!param.isNull(POLL1COUNT_KEY)) {
			object.setPoll1Count(param.getInt(POLL1COUNT_KEY));
		} else {
			object.setPoll1Count(0);
		}
		
		if(!param.isNull(POLL2COUNT_KEY)) {
			object.setPoll2Count(param.getInt(POLL2COUNT_KEY));			
		} else {
			object.setPoll2Count(0);
		}

		// likecount, myLikeFlag and iconflag are all required here, so a reply lacking any of them
		// fails the whole parse.
		object.setLikeCount(param.getInt(LIKECOUNT_KEY));
		object.setMyLikeFlag(param.getInt(MYLIKEFLAG_KEY));
		object.setIconFlag(param.getInt(ICONFLAG_KEY));

		return object;
	}

	/**
	 * Follows the same steps as parse but never reads title, title_bold, myLikeFlag or iconflag.
	 * getTitle therefore returns null and those ints stay 0, and a reply without these keys still
	 * parses.
	 */
	public static CommunityArticle parseHotArticle(JSONObject param, ArticleType article, CommunityType community) throws JSONException {
		CommunityArticle object = new CommunityArticle();

		object.setCommunityIdx(community);
		object.setArticleType(article);

		object.setIdx(param.getInt(IDX_KEY));
		object.setContents(param.getString(CONTENTS_KEY));
		object.setDate(param.getString(DATE_KEY));
		object.setViewCount(param.getInt(VIEWCOUNT_KEY));
		object.setReplyCount(param.getInt(REPLYCOUNT_KEY));
		object.setNickName(param.getString(NICKNAME_KEY));

		if(!param.isNull(PROFILEIMAGE_KEY)) object.setProfileImage(param.getString(PROFILEIMAGE_KEY));

		object.setPollFlag(PollType.values()[param.getInt(POLLFLAG_KEY)]);
		object.setPoll1(param.getString(POLL1_KEY));
		object.setPoll2(param.getString(POLL2_KEY));

		if(!param.isNull(POLL1COUNT_KEY)) {
			object.setPoll1Count(param.getInt(POLL1COUNT_KEY));
		} else {
			object.setPoll1Count(0);
		}

		if(!param.isNull(POLL2COUNT_KEY)) {
			object.setPoll2Count(param.getInt(POLL2COUNT_KEY));
		} else {
			object.setPoll2Count(0);
		}

		// likecount is still required, while myLikeFlag stays 0 whatever the JSON holds.
		object.setLikeCount(param.getInt(LIKECOUNT_KEY));

		return object;
	}
	
	/**
	 * Takes no type arguments and never reads pollflag, so getArticleType, getCommunityIdx and
	 * getPollFlag all return null. It also skips profileimage, likecount and the title keys.
	 */
	public static CommunityArticle parseMainHotContents(JSONObject param) throws JSONException {
		CommunityArticle object = new CommunityArticle();
		
		object.setIdx(param.getInt(IDX_KEY));
		object.setContents(param.getString(CONTENTS_KEY));
		object.setDate(param.getString(DATE_KEY));
		object.setViewCount(param.getInt(VIEWCOUNT_KEY));
		object.setReplyCount(param.getInt(REPLYCOUNT_KEY));
		object.setNickName(param.getString(NICKNAME_KEY));
		
		object.setPoll1(param.getString(POLL1_KEY));
		object.setPoll2(param.getString(POLL2_KEY));
		
		if(!param.isNull(POLL1COUNT_KEY)) {
			object.setPoll1Count(param.getInt(POLL1COUNT_KEY));
		} else {
			object.setPoll1Count(0);
		}
		
		if(!param.isNull(POLL2COUNT_KEY)) {
			object.setPoll2Count(param.getInt(POLL2COUNT_KEY));
		} else {
			object.setPoll2Count(0);
		}
		
		return object;
	}

	/**
	 * May return null for objects from parseMainHotContents or made with new, and switching on a
	 * null enum throws NullPointerException.
	 */
	public ArticleType getArticleType() {
		return articleType;
	}
	public CommunityType getCommunityIdx() {
		return communityIdx;
	}
	public String getContents() {
		return contents;
	}
	public String getDate() {
		return date;
	}

	public int getIconFlag() {
		return iconFlag;
	}

	public int getIdx() {
		return idx;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getLikeCount() {
		return likeCount;
	}

	public int getMyLikeFlag() {
		return myLikeFlag;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPoll1() {
		return poll1;
	}

	public int getPoll1Count() {
		return poll1Count;
	}

	public String getPoll2() {
		return poll2;
	}

	public int getPoll2Count() {
		return poll2Count;
	}

	/**
	 * Returns null when the object came from parseMainHotContents, which never reads pollflag.
	 */
	public PollType getPollFlag() {
		return pollFlag;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public ReplyType getReplyFlag() {
		return replyFlag;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Holds the raw int from title_bold, and nothing in this class interprets its value.
	 */
	public int getTitle_bold() {
		return titleBold;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getWriterIdx() {
		return writerIdx;
	}

	public void setArticleType(ArticleType articleType) {
		this.articleType = articleType;
	}

	public void setCommunityIdx(CommunityType communityIdx) {
		this.communityIdx = communityIdx;
	}
	
	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIconFlag(int iconFlag) {
		this.iconFlag = iconFlag;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	
	public void setMyLikeFlag(int myLikeFlag) {
		this.myLikeFlag = myLikeFlag;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPoll1(String poll1) {
		this.poll1 = poll1;
	}

	public void setPoll1Count(int poll1Count) {
		this.poll1Count = poll1Count;
	}

	public void setPoll2(String poll2) {
		this.poll2 = poll2;
	}

	public void setPoll2Count(int poll2Count) {
		this.poll2Count = poll2Count;
	}

	public void setPollFlag(PollType pollFlag) {
		this.pollFlag = pollFlag;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setReplyFlag(ReplyType replyFlag) {
		this.replyFlag = replyFlag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_bold(int titleBold) {
		this.titleBold = titleBold;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	
	public void setWriterIdx(int writerIdx) {
		this.writerIdx = writerIdx;
	}
}
