/*
 * Holds one schedule entry in memory: id, parent id, type, content text, start and end dates as
 * strings with int times, an alarm date with int time and minute, and a repeat type with a count.
 * There is no logic beyond the accessors. The *_DB_FIELD_NAME strings give the column names for
 * these fields, in snake_case that differs from the Java names (for example startDate maps to
 * "start_date").
 */
package start.FoodTime.object;

public class Schedule
{
	/**
	 * Order fixes each ordinal; reordering changes any value derived from ordinal().
	 */
	public enum ScheduleType
	{
		SCHOOLSCHEDULE, DDAY, PROMISE, HOMEWORK
	};

	public enum RepeatType
	{
		/**
		 * The last constant is spelled EVERYWEEk and must be referred to by exactly that name.
		 */
		ONCE, EVERYDAY, EVERYWEEk
	};

	/**
	 * Ints start at 0 and references start at null, so a new Schedule returns null from getType,
	 * getRepeatType and the date getters until their setters run.
	 */
	private int id = 0;
	private int parentId = 0;
	private ScheduleType type = null;
	private String content = null;
	private String startDate = null;
	private int startTime = 0;
	private String endDate = null;
	private int endTime = 0;
	private String alarmDate = null;
	private int alarmTime = 0;
	private int alarmMin = 0;
	private RepeatType repeatType = null;
	private int repeatNumber = 0;

	public static final String ID_DB_FIELD_NAME = "id";
	public static final String PARENTID_DB_FIELD_NAME = "parentid";
	public static final String TYPE_DB_FIELD_NAME = "type";
	public static final String CONTENT_DB_FIELD_NAME = "content";
	public static final String STARTDATE_DB_FIELD_NAME = "start_date";
	public static final String STARTTIME_DB_FIELD_NAME = "start_time";
	public static final String ENDDATE_DB_FIELD_NAME = "end_date";
	public static final String ENDTIME_DB_FIELD_NAME = "end_time";
	public static final String ALARMDATE_DB_FIELD_NAME = "alarm_date";
	public static final String ALARMTIME_DB_FIELD_NAME = "alarm_time";
	public static final String ALARMMIN_DB_FIELD_NAME = "alarm_min";
	public static final String REPEATTYPE_DB_FIELD_NAME = "repeat_type";
	public static final String REPEATNUMBER_DB_FIELD_NAME = "repeat_number";

	/**
	 * May be null when no alarm date was set; alarm time and minute are separate ints and default
	 * to 0.
	 */
	public String getAlarmDate()
	{
		return alarmDate;
	}

	public int getAlarmMin()
	{
		return alarmMin;
	}

	public int getAlarmTime()
	{
		return alarmTime;
	}

	public String getContent()
	{
		return content;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public int getEndTime()
	{
		return endTime;
	}

	public int getId()
	{
		return id;
	}

	public int getParentId()
	{
		return parentId;
	}

	public int getRepeatNumber()
	{
		return repeatNumber;
	}

	public RepeatType getRepeatType()
	{
		return repeatType;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public int getStartTime()
	{
		return startTime;
	}

	public ScheduleType getType()
	{
		return type;
	}

	public void setAlarmDate(String alarmDate)
	{
		this.alarmDate = alarmDate;
	}

	public void setAlarmMin(int alarmMin)
	{
		this.alarmMin = alarmMin;
	}

	public void setAlarmTime(int alarmTime)
	{
		this.alarmTime = alarmTime;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setEndTime(int endTime)
	{
		this.endTime = endTime;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setParentId(int parentId)
	{
		this.parentId = parentId;
	}

	/**
	 * Stored as given with no check against the repeat type; for example, ONCE with a count of 5
	 * is accepted.
	 */
	public void setRepeatNumber(int repeatNumber)
	{
		this.repeatNumber = repeatNumber;
	}

	public void setRepeatType(RepeatType repeatType)
	{
		this.repeatType = repeatType;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * Accepts null, which puts the type back to its initial unset state.
	 */
	public void setType(ScheduleType type)
	{
		this.type = type;
	}
}
