/*
 * Mutable holder for timetable settings: semester and year, last weekday and period, lunch period
 * and time, whether the timetable is shared, a start hour and minute, class time and break time.
 * Every int defaults to 0, and nothing here checks ranges or derives one value from another. The
 * DB field constants give storage names for seven fields; start hour, start minute, class time and
 * break time have none.
 */
package school2;

public class TimetableSettings {

	private int semesterYear = 0;
	private int semester = 0;
	private int lastWeekDay = 0;
	private int lunchPeriod = 0;
	private int share = 0;
	private int lastPeriod = 0;
	private int lunchtime = 0;
	/**
	 * Start time is split into two ints, so 8:50 is kept as hour 8 and minute 50, unlike the
	 * string times of ClassSchedule.
	 */
	private int startTimeHour = 0;
	private int startTimeminute = 0;
	private int classTime = 0;
	private int breakTime = 0;

	public static final String SEMESTERYEAR_DB_FIELD_NAME = "semester";
	public static final String SEMESTER_DB_FIELD_NAME = "semesteryear";
	public static final String LASTWEEKDAY_DB_FIEDL_NAME = "lastweekday";
	public static final String LUNCHPERIOD_DB_FIELD_NAME = "lunchperiod";
	public static final String LASTPERIOD_DB_FIELD_NAME = "lastperiod";
	public static final String SHARE_DB_FIELD_NAME = "share";
	public static final String LUNCHTIME_DB_FIELD_NAME = "lunchtime";

	/**
	 * SHARE (1) and NOTSHARE (0) are the two values named for the share field; setShare stores any
	 * int unchanged.
	 */
	public final static int SHARE = 1;
	public final static int NOTSHARE = 0;

	public int getBreakTime() {
		return breakTime;
	}

	public int getClassTime() {
		return classTime;
	}

	public int getLastPeriod() {
		return lastPeriod;
	}

	public int getLastWeekDay() {
		return lastWeekDay;
	}

	public int getLunchPeriod() {
		return lunchPeriod;
	}

	public int getLunchtime() {
		return lunchtime;
	}

	public int getSemester() {
		return semester;
	}

	public int getSemesterYear() {
		return semesterYear;
	}

	public int getShare() {
		return share;
	}

	public int getStartTimeHour() {
		return startTimeHour;
	}

	public int getStartTimeminute() {
		return startTimeminute;
	}

	public void setBreakTime(int breakTime) {
		this.breakTime = breakTime;
	}

	public void setClassTime(int classTime) {
		this.classTime = classTime;
	}

	public void setLastPeriod(int lastPeriod) {
		this.lastPeriod = lastPeriod;
	}

	public void setLastWeekDay(int lastWeekDay) {
		this.lastWeekDay = lastWeekDay;
	}

	public void setLunchPeriod(int lunchPeriod) {
		this.lunchPeriod = lunchPeriod;
	}

	public void setLunchtime(int lunchtime) {
		this.lunchtime = lunchtime;
	}

	public void setSemester(int semester) {
		this.semester = semester;
	}

	public void setSemesterYear(int semesterYear) {
		this.semesterYear = semesterYear;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public void setStartTimeHour(int startTimeHour) {
		this.startTimeHour = startTimeHour;
	}

	public void setStartTimeminute(int startTimeminute) {
		this.startTimeminute = startTimeminute;
	}
}
