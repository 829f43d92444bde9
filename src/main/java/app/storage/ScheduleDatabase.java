/*
 * Stores, reads and deletes D-day, homework, promise and school-schedule rows in one SQLite table
 * named "schedule". Every public method builds its SQL clause or ContentValues and then calls one
 * of the private row helpers. Each helper opens the writable database through ensureOpen on first
 * use, so callers never open it themselves. Schedule and repeat types are stored as enum ordinals
 * and read back with values()[n], so the stored numbers depend on the enums' declared order. Child
 * rows point to a parent row through parentid; a parentid of 0 marks a top-level row in
 * getRecentDDay.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import start.FoodTime.object.Schedule;

public class ScheduleDatabase
{

    /**
     * Stays null until the first helper call runs ensureOpen; after that it is reused for every
     * query.
     */
    private SQLiteDatabase database = null;
    /**
     * Set in ensureOpen from ScheduleDbHelper.getHelper; close() acts on it only when it has been
     * set.
     */
    private ScheduleDbHelper helper = null;
    /**
     * Passed to ScheduleDbHelper.getHelper when the database is first opened.
     */
    private Context context = null;

    public ScheduleDatabase(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the count of deleted rows from SQLiteDatabase.delete; a null where clause deletes
     * every row in the table, and args fill any ? placeholders in order.
     */
    private int deleteRows(String table_name, String where, String args[])
    {
        int result = 0;

        if (database == null) this.ensureOpen();

        result = database.delete(table_name, where, args);

        return result;
    }

    /**
     * Returns the new rowid from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    private long insertRow(String table_name, ContentValues colValue)
    {
        long result = 0;

        if (database == null) this.ensureOpen();

        result = database.insert(table_name, null, colValue);

        return result;
    }

    /**
     * Opens the database lazily. The null check makes repeated calls cheap, because the first call
     * sets database and later calls skip straight past it.
     */
    private void ensureOpen()
    {
        if (database == null)
        {
            helper = ScheduleDbHelper.getHelper(this.context);
            database = helper.getWritableDatabase();
        }
    }

    /**
     * Passes no selection args, so the where string must already hold its literal values; the
     * caller must close the returned cursor.
     */
    private Cursor queryRows(String table_name, String[] columns, String where)
    {
        Cursor result = null;

        if (database == null) this.ensureOpen();

        result = database.query(table_name, columns, where, null, null, null, null);

        return result;
    }

    /**
     * Passes every clause through to SQLiteDatabase.query, with where_args filling the ? marks in
     * where; the caller owns and must close the cursor.
     */
    private Cursor queryRowsOrdered(String table_name, String[] columns, String where, String[] where_args, String group_by, String having, String order_by)
    {
        Cursor result = null;

        if (database == null) this.ensureOpen();

        result = database.query(table_name, columns, where, where_args, group_by, having, order_by);

        return result;
    }

    /**
     * Returns the number of rows changed; the getters' update callers turn this into a boolean.
     */
    private long updateRows(String table_name, ContentValues values, String where, String[] args)
    {
        long result = 0;

        if (database == null) this.ensureOpen();

        result = database.update(table_name, values, where, args);

        return result;
    }

    /**
     * Inserts a top-level or child D-day with start and end dates but no times. The alarm columns
     * are written only when alarmDate is non-null, so a null alarm leaves all three unset. Returns
     * the rowid, or -1 on failure.
     */
    public synchronized long addDDay(int parentId, String content, String startDate, String endDate, String alarmDate, int alarmTime, int alarmMin)
    {
        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.DDAY.ordinal());
        content_values.put("content", content);
        content_values.put("start_date", startDate);
        content_values.put("end_date", endDate);
        content_values.put("parentid", parentId);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarmTime);
            content_values.put("alarm_min", alarmMin);
        }
        long rowid = insertRow("schedule", content_values);

        return rowid;
    }

    /**
     * Inserts a homework row that has only an end date and end time; no start columns are written.
     * Alarm columns follow the same null rule as addDDay.
     */
    public synchronized long addHomework(int parentId, String content, String endDate, int endTime, String alarmDate, int alarmTime, int alarmMin)
    {
        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.HOMEWORK.ordinal());
        content_values.put("content", content);
        content_values.put("end_date", endDate);
        content_values.put("end_time", endTime);
        content_values.put("parentid", parentId);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarmTime);
            content_values.put("alarm_min", alarmMin);
        }

        long rowid = insertRow("schedule", content_values);

        return rowid;
    }

    /**
     * Inserts a promise with start and end date and time plus repeat settings; repeatType must be
     * non-null because its ordinal is stored.
     */
    public synchronized long addPromise(int parentId, String content, String startDate, int startTime, String endDate, int endTime, String alarmDate, int alarm_time, int alarmMin, Schedule.RepeatType repeatType, int repeatNumber)
    {
        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.PROMISE.ordinal());
        content_values.put("content", content);
        content_values.put("start_date", startDate);
        content_values.put("end_date", endDate);
        content_values.put("parentid", parentId);
        content_values.put("start_time", startTime);
        content_values.put("end_time", endTime);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarm_time);
            content_values.put("alarm_min", alarmMin);
        }
        content_values.put("repeat_type", repeatType.ordinal());
        content_values.put("repeat_number", repeatNumber);

        long rowid = insertRow("schedule", content_values);

        return rowid;
    }

    /**
     * Releases the helper if it has been opened; the database field itself is left as it is.
     */
    public void close()
    {
        if (helper != null) helper.close();
    }

    //하위 스케쥴들을 삭제하는 함수
    public void deleteChildSchedule(int parenid)
    {
        // The id is concatenated into the clause as an integer literal, so no selection args are
        // needed.
        deleteRows("schedule", "parentid="+parenid, null);
    }

    /**
     * Uses the same parentid condition as deleteChildSchedule, removing every row whose parentid
     * equals the given id.
     */
    public void deleteRepeatSchedule(int parentid)
    {
        deleteRows("schedule", "parentid="+parentid, null);
    }

    /**
     * Deletes the row itself and then rows whose parentid equals this id. This reaches one level
     * only; a row whose parent is one of those children is not matched.
     */
    public void deleteSchedule(int id)
    {
        deleteRows("schedule", "id="+id, null);
        deleteRows("schedule", "parentid="+id, null);
    }

    /**
     * Removes school-schedule rows of every date, matched on the stored SCHOOLSCHEDULE ordinal.
     */
    public void deleteSchoolSchedule()
    {
        deleteRows("schedule", "type="+Schedule.ScheduleType.SCHOOLSCHEDULE.ordinal(), null);
    }

    //특정 날짜의 스케줄을 얻어오는 함수
    public synchronized List<Schedule> getDayAllSchedule(String date)
    {
        // Matches end_date exactly as text, so date must use the same format as the stored values.
        // Results are sorted by type ordinal, and the list is empty rather than null when nothing
        // matches.
        List<Schedule> schedule_List = new ArrayList<>();
        Cursor cursor;

        cursor = queryRowsOrdered("schedule", new String[]{"*"},"end_date=?", new String[]{ String.valueOf(date) }, null , null, "type ASC");
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // Only id, type, end date, content and parentId are filled here; start time,
                    // alarms and repeat fields keep whatever defaults Schedule has.
                    Schedule schedule = new Schedule();

                    //현재 커서 위치에서 각각의 컬럼 인덱스 조회하여 변수에 담아줌
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    int parentId = cursor.getInt(cursor.getColumnIndex("parentid"));

                    //가져온 레코드 값을 객체에 담아줌
                    schedule.setId(id);
                    // A stored type value outside the ScheduleType range would throw
                    // ArrayIndexOutOfBoundsException here.
                    schedule.setType(Schedule.ScheduleType.values()[type]);
                    schedule.setEndDate(endDate);
                    schedule.setContent(content);
                    schedule.setParentId(parentId);

                    schedule_List.add(schedule);
                }
                //다음 줄이 없을 때까지 조회한다.
                while(cursor.moveToNext());
            }
        }
        // Closed on both the empty and non-empty path, so the cursor never leaks from this method.
        cursor.close();

        return schedule_List;
    }

    /**
     * Returns rows whose end_date lies in the inclusive text range [startDate, endDate], sorted by
     * date and then by type. Because the comparison is on strings, the range only works if dates
     * are stored zero-padded, year first.
     */
    public synchronized List<Schedule> getMonthSchedule(String startDate, String endDate)
    {
        List<Schedule> schedule_list = new ArrayList<>();
        String query = "end_date >=? AND end_date <= ?";
        Cursor cursor;

        cursor = queryRowsOrdered("schedule", new String[]{ "*" }, query, new String[]{ String.valueOf(startDate), String.valueOf(endDate) }, null, null, "end_date,type ASC");
        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    Schedule schedule = new Schedule();

                    //현재 커서 위치에서 각각의 컬럼 인덱스 조회하여 변수에 담아줌
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    int parentId = cursor.getInt(cursor.getColumnIndex("parentid"));

                    schedule.setId(id);
                    schedule.setType(Schedule.ScheduleType.values()[type]);
                    schedule.setEndDate(end_date);
                    schedule.setContent(content);
                    schedule.setParentId(parentId);

                    schedule_list.add(schedule);
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();

        return schedule_list;
    }

    /**
     * Returns upcoming top-level D-days: type DDAY, parentid 0, end_date strictly after baseDate,
     * nearest first. Unlike the other list getters it returns null, not an empty list, when no row
     * matches.
     */
    public synchronized List<Schedule> getRecentDDay(String baseDate)
    {
        List<Schedule> schedule_list = null;
        String query = "end_date> ? AND type=" + Schedule.ScheduleType.DDAY.ordinal() + " AND parentid=0";
        Cursor cursor;

        // The row for baseDate itself is excluded because the clause uses > rather than >=.
        cursor = queryRowsOrdered("schedule", new String[]{ "*" }, query, new String[]{ String.valueOf(baseDate) }, null, null, "end_date ASC");

        if (cursor.getCount() > 0)
        {
            schedule_list = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                do
                {
                    Schedule schedule = new Schedule();

                    // Fills dates, times, content, alarm date and time, and repeat settings, but
                    // not parentId or alarm minute.
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                    int start_time = cursor.getInt(cursor.getColumnIndex("start_time"));
                    String end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                    int end_time = cursor.getInt(cursor.getColumnIndex("end_time"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String alarm_date = cursor.getString(cursor.getColumnIndex("alarm_date"));
                    int alarm_time = cursor.getInt(cursor.getColumnIndex("alarm_time"));
                    int repeat_type = cursor.getInt(cursor.getColumnIndex("repeat_type"));
                    int repeat_number = cursor.getInt(cursor.getColumnIndex("repeat_number"));

                    schedule.setId(id);
                    schedule.setType(Schedule.ScheduleType.values()[type]);
                    schedule.setStartDate(start_date);
                    schedule.setStartTime(start_time);
                    schedule.setEndDate(end_date);
                    schedule.setEndTime(end_time);
                    schedule.setContent(content);
                    schedule.setAlarmDate(alarm_date);
                    schedule.setAlarmTime(alarm_time);
                    schedule.setRepeatType(Schedule.RepeatType.values()[repeat_type]);
                    schedule.setRepeatNumber(repeat_number);

                    schedule_list.add(schedule);

                    //다음 줄이 없을때까지 반복
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();

        return schedule_list;
    }

    /**
     * Returns the child rows of parentId sorted by end_date, with the full field set apart from
     * parentId and alarm minute; the result is an empty list when there are none.
     */
    public List<Schedule> getRepeatSchedule(int parentId)
    {
        List<Schedule> schedule_List = new ArrayList<>();
        String query = "parentid="+parentId;
        Cursor cursor;

        cursor = queryRowsOrdered("schedule", new String[]{ "*" }, query, null, null, null, "end_date ASC");

        if (cursor.getCount() > 0)
        {
            schedule_List = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                do
                {
                    Schedule schedule = new Schedule();

                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                    int start_time = cursor.getInt(cursor.getColumnIndex("start_time"));
                    String end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                    int end_time = cursor.getInt(cursor.getColumnIndex("end_time"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String alarm_date = cursor.getString(cursor.getColumnIndex("alarm_date"));
                    int alarm_time = cursor.getInt(cursor.getColumnIndex("alarm_time"));
                    int repeat_type = cursor.getInt(cursor.getColumnIndex("repeat_type"));
                    int repeat_number = cursor.getInt(cursor.getColumnIndex("repeat_number"));

                    schedule.setId(id);
                    schedule.setType(Schedule.ScheduleType.values()[type]);
                    schedule.setStartDate(start_date);
                    schedule.setStartTime(start_time);
                    schedule.setEndDate(end_date);
                    schedule.setEndTime(end_time);
                    schedule.setContent(content);
                    schedule.setAlarmDate(alarm_date);
                    schedule.setAlarmTime(alarm_time);
                    schedule.setRepeatType(Schedule.RepeatType.values()[repeat_type]);
                    schedule.setRepeatNumber(repeat_number);
                    schedule_List.add(schedule);
                }
                while (cursor.moveToNext());
            }
        }
        cursor.close();

        return schedule_List;
    }

    /**
     * Returns null when no row has this id; otherwise it builds a Schedule from the first matching
     * row.
     */
    public Schedule getSchedule(int id)
    {
        Schedule schedule = null;
        String query = "id=" + id;
        Cursor cursor;

        //현재 레코드를 가져옴
        cursor = queryRows ("schedule", new String[]{"*"}, query);

        if (cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                schedule = new Schedule();

                //현재 커서 위치에서 각각의 컬럼 인덱스를 조회하여 해당 변수에 담아줌
                int _id = cursor.getInt(cursor.getColumnIndex("id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                int start_time = cursor.getInt(cursor.getColumnIndex("start_time"));
                String end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                int end_time = cursor.getInt(cursor.getColumnIndex("end_time"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String alarm_date = cursor.getString(cursor.getColumnIndex("alarm_date"));
                int alarm_time = cursor.getInt(cursor.getColumnIndex("alarm_time"));
                // This is the only getter in this class that also reads alarm_min.
                int alarm_min = cursor.getInt(cursor.getColumnIndex("alarm_min"));
                int repeat_type = cursor.getInt(cursor.getColumnIndex("repeat_type"));
                int repeat_number = cursor.getInt(cursor.getColumnIndex("repeat_number"));

                //가져온 레코드 값을 객체에 담아줌
                schedule.setId(_id);
                schedule.setType(Schedule.ScheduleType.values()[type]);
                schedule.setStartDate(start_date);
                schedule.setStartTime(start_time);
                schedule.setEndDate(end_date);
                schedule.setEndTime(end_time);
                schedule.setContent(content);
                schedule.setAlarmDate(alarm_date);
                schedule.setAlarmTime(alarm_time);
                schedule.setAlarmMin(alarm_min);
                schedule.setRepeatType(Schedule.RepeatType.values()[repeat_type]);
                schedule.setRepeatNumber(repeat_number);
            }
        }
        cursor.close();

        return schedule;
    }

    /**
     * Overwrites the row with this id, including its parentid. When alarmDate is null, alarm_date
     * is set to an empty string while alarm_time and alarm_min keep their stored values. Returns
     * true when at least one row changed, so a missing id gives false.
     */
    public synchronized boolean updateDDay(int id, int parentId, String content, String startDate, String endDate, String alarmDate, int alarmTime, int alarmMin)
    {
        long result = 0;

        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.DDAY.ordinal());
        content_values.put("content", content);
        content_values.put("start_date", startDate);
        content_values.put("end_date", endDate);
        content_values.put("parentid", parentId);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarmTime);
            content_values.put("alarm_min", alarmMin);
        }
        else if (alarmDate == null)
        {
            content_values.put("alarm_date", "");
        }

        result = updateRows("schedule", content_values, "id="+id, null);

        // 1이상이면 정상
        return (result > 0);
    }

    /**
     * Same overwrite and alarm rules as updateDDay, but it writes end date and time only; start
     * columns are not touched.
     */
    public synchronized boolean updateHomework(int id, int parentId, String content, String endDate, int endTime, String alarmDate, int alarmTime, int alarmMin)
    {
        long result = 0;

        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.HOMEWORK.ordinal());
        content_values.put("content", content);
        content_values.put("end_date", endDate);
        content_values.put("end_time", endTime);
        content_values.put("parentid", parentId);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarmTime);
            content_values.put("alarm_min", alarmMin);
        }
        else if (alarmDate == null)
        {
            content_values.put("alarm_date", "");
        }

        result = updateRows("schedule", content_values, "id=" + id, null);

        // 1이상이면 정상
        return (result > 0);
    }

    /**
     * Rewrites every promise column, including repeat type and number, for the row with this id;
     * repeatType must be non-null. It returns false if no row has that id.
     */
    public synchronized boolean updatePromise(int id, int parentId, String content, String startDate, int startTime, String endDate, int endTime, String alarmDate, int alarmTime, int alarmMin, Schedule.RepeatType repeatType, int repeatNumber)
    {
        long result = 0;

        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.PROMISE.ordinal());
        content_values.put("content", content);
        content_values.put("start_date", startDate);
        content_values.put("start_time", startTime);
        content_values.put("end_date", endDate);
        content_values.put("end_time", endTime);
        content_values.put("parentid", parentId);
        if (alarmDate != null)
        {
            content_values.put("alarm_date", alarmDate);
            content_values.put("alarm_time", alarmTime);
            content_values.put("alarm_min", alarmMin);
        }
        else
        {
            content_values.put("alarm_date", "");
        }

        content_values.put("repeat_type", repeatType.ordinal());
        content_values.put("repeat_number", repeatNumber);

        result = updateRows("schedule", content_values, "id="+id, null);

        // 1이상
        return (result > 0);
    }

    /**
     * Normalizes the comma-separated content and then inserts a new school-schedule row for
     * endDate; content must be non-null because trim() is called on it.
     */
    public synchronized void updateSchoolSchedule(String endDate, String content)
    {
        String query = "";
        Cursor cursor;
        long result = 0;

        content = content.trim();
        // Example: " a,  b " becomes "a,  b" after trim and then "a, b" after this replacement.
        content = content.replaceAll(",  ", ", ");
        content = content.replaceAll(",  ,", ", ");
        content = content.replaceAll(", ,", ", ");

        query = "end_date=? AND type=" + Schedule.ScheduleType.SCHOOLSCHEDULE.ordinal();
        cursor = queryRowsOrdered("schedule", new String[]{"*"}, query, new String[]{ String.valueOf(endDate) }, null, null, null);
        cursor.close();

        ContentValues content_values = new ContentValues();
        content_values.put("type", Schedule.ScheduleType.SCHOOLSCHEDULE.ordinal());
        content_values.put("content", content);
        content_values.put("end_date", endDate);

        // Each call adds a new row, even when a school row for the same date already exists.
        result = insertRow("schedule", content_values);
    }
}
