/*
 * Mutable holder for one timetable slot: subject name, memo, period, weekday, start and end times,
 * content and color, each read and written through plain accessors. The DB field constants give
 * the stored names for seven of these values; content has none.
 */
package school2;

public class ClassSchedule {

	/**
	 * Times are kept as strings exactly as set; nothing here parses or checks them.
	 */
	private String startTime = null;
	private String endTime = null;
	private String name = null;
	private String memo = null;
	private int period = 0;
	private int weekDay = 0;
	private String content = null;
	private int color = 0;

	/**
	 * Stored names differ from the Java names: memo is kept under place, period under ctime,
	 * weekday under day and name under sub.
	 */
	public static final String MEMO_DB_FIELD_NAME = "place";
	public static final String PERIOD_DB_FIELD_NAME = "ctime";
	public static final String WEEKDAY_DB_FIELD_NAME = "day";
	public static final String STARTTIME_DB_FIELD_NAME = "stime";
	public static final String ENDTIME_DB_FIELD_NAME = "etime";
	public static final String NAME_DB_FIELD_NAME = "sub";
	public static final String COLOR_DB_FIELD_NAME = "color";

	public int getColor() {
		return color;
	}

	public String getContent() {
		return content;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public int getPeriod() {
		return period;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getWeekDay() {
		return weekDay;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}



	public void setPeriod(int period) {
		this.period = period;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}

	@Override
	public String toString() {
		// Identifies the slot only by weekday and period, so weekday 2, period 3 prints as "2,3",
		// and two slots at the same position print alike.
		return weekDay + "," + period;
	}
}
