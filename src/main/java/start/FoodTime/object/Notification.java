/*
 * Holds one notification in memory: its id, type, date text, content, and a related id and type
 * plus a moreState value, all behind plain accessors with no logic. The *_DB_FIELD_NAME strings
 * are column names for these values; the class does no storage itself.
 */
package start.FoodTime.object;

public class Notification
{
	/**
	 * Constant order fixes each ordinal; reordering changes any value derived from ordinal().
	 */
	public enum NotificationType
	{
		DDAY, PROMISE, HOMEWORK,
		COMMUNITY, SUGGEST, EVENT, NOTICE, UPDATE, POINT, COMMON, CHANNEL
	}

	private int id;
	private NotificationType notificationType;
	private String date;
	private String content;
	/**
	 * Explicitly 0, the same as the Java default, so an unset notification reports 0 for all
	 * three.
	 */
	private int relateId = 0;
	private int relateType = 0;
	private int moreState = 0;

	public static final String CONTENT_DB_FIELD_NAME = "content";
	public static final String DATE_DB_FIELD_NAME = "date";
	public static final String ID_DB_FIELD_NAME = "id";
	public static final String TYPE_DB_FIELD_NAME = "type";
	public static final String RELATEID_DB_FIELD_NAME = "relateid";
	public static final String RELATETYPE_DB_FIELD_NAME = "relatetype";
	/**
	 * The "delflag" name has no matching field or accessor in this class.
	 */
	public static final String DELFALG_DB_FIELD_NAME = "delflag";

	public String getContent()
	{
		return content;
	}

	public String getDate()
	{
		return date;
	}

	public int getId()
	{
		return id;
	}

	public int getMoreState() {
		return moreState;
	}

	public NotificationType getNotificationType()
	{
		return notificationType;
	}

	public int getRelateId() {
		return relateId;
	}

	public int getRelateType() {
		return relateType;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setMoreState(int moreState) {
		this.moreState = moreState;
	}

	public void setNotificationType(NotificationType notificationType)
	{
		this.notificationType = notificationType;
	}

	public void setRelateId(int relateId) {
		this.relateId = relateId;
	}

	public void setRelateType(int relateType) {
		this.relateType = relateType;
	}
}
