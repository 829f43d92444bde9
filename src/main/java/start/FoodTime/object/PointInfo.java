/*
 * Holds one point-history entry. parse builds it from a JSON object's idx, title, point, date,
 * duedate and useType values, and plain accessors expose the fields. ActType is declared alongside
 * but is not read by parse.
 */
package start.FoodTime.object;

import org.json.JSONException;
import org.json.JSONObject;

public class PointInfo
{

	public enum ActType
	{
		ALL,
		DEDUCTION,
		ACCUMULATE
	}
	public enum UseType
	{
		EXPIRE,
		DEDUCTION,
		ACCUMULATE
	}
	/**
	 * Public static and not final, so any code can reassign these key strings and change what
	 * parse reads.
	 */
	public static String IDX_KEY = "idx";
	public static String TITLE_KEY = "title";
	public static String POINT_KEY = "point";
	public static String DATE_KEY = "date";
	public static String DUEDATE_KEY = "duedate";
	public static String USETTYPE_KEY = "useType";
	private int idx;
	private String title;
	private int point;
	private String date;
	private String dueDate;
	private UseType useType;

	/**
	 * Every key must be present with the right type, or org.json throws a JSONException and no
	 * PointInfo is returned.
	 */
	public static PointInfo parse(JSONObject json) throws JSONException
	{
		PointInfo info = new PointInfo();
		info.setIdx(json.getInt(IDX_KEY));
		info.setTitle(json.getString(TITLE_KEY));
		info.setPoint(json.getInt(POINT_KEY));
		info.setDate(json.getString(DATE_KEY));
		info.setDueDate(json.getString(DUEDATE_KEY));
		// useType is an index into UseType.values(): 0 is EXPIRE, 1 DEDUCTION, 2 ACCUMULATE. Any
		// other int throws ArrayIndexOutOfBoundsException, and reordering the enum changes which
		// entry a number selects.
		info.setUseType(PointInfo.UseType.values()[json.getInt(USETTYPE_KEY)]);

		return info;
	}

	public String getDate()
	{
		return date;
	}

	public String getDueDate()
	{
		return dueDate;
	}

	public int getIdx()
	{
		return idx;
	}

	public int getPoint()
	{
		return point;
	}

	public String getTitle()
	{
		return title;
	}

	public UseType getUseType()
	{
		return useType;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setDueDate(String dueDate)
	{
		this.dueDate = dueDate;
	}

	public void setIdx(int idx)
	{
		this.idx = idx;
	}

	public void setPoint(int point)
	{
		this.point = point;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUseType(UseType useType)
	{
		this.useType = useType;
	}
}
