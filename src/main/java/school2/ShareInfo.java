/*
 * Mutable holder for an id, nickname and share count with key constants naming them; the id field
 * pairs with the idx key, and nothing here reads the keys.
 */
package school2;

public class ShareInfo {
	private int id;
	private String nickName;
	private int shareCount;
	
	public static String IDX_KEY ="idx";
	public static String NICKNAME_KEY = "nickname";
	public static String SHARECOUNT_KEY = "sharecount";
	
	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getShareCount() {
		return shareCount;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}


	
	
}
