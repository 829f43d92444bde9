/*
 * Keeps a weekly timetable in a local SQLite database through Android's SQLiteDatabase API. The
 * "subject" table holds class rows tagged with a weekday ("day") and a period ("ctime"), and the
 * "timetablesetting" table holds timetable settings. Every public operation goes through the
 * private insert, update, delete and query wrappers, which open the writable database on first use
 * and again after close(). Rows are copied field by field into ClassSchedule and TimetableSettings
 * objects. Subject names are written through AppUtils.insertSingleQuote and read back through
 * selectSingleQuote, so name lookups convert their argument the same way before matching.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.util.AppUtils;

import school2.ClassSchedule;
import school2.TimetableSettings;

import java.util.ArrayList;
import java.util.List;

public class SubjectDatabase {

	/**
	 * Set on first use by openDatabase and then reused, so every wrapper first checks both for
	 * null and for a closed handle.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Kept so close() can release the database obtained from it.
	 */
	private TimetableDbHelper helper = null;
	private Context context = null;

	public SubjectDatabase(Context context){
		this.context = context;
	}

	/**
	 * The wrappers below differ only in the SQLiteDatabase call they forward to. Each one opens
	 * the database first, so no caller has to open it before use.
	 */
	private int delete(String table, String whereClause, String[] whereArgs){
		if(database == null || !database.isOpen()) openDatabase();
		return database.delete(table, whereClause, whereArgs);
	}

	private long insert(String table, ContentValues cv){
		if(database == null || !database.isOpen()) openDatabase();
		return database.insert(table, null, cv);
	}

	/**
	 * After close(), the field still holds the old handle, but isOpen() is false, so this fetches
	 * a helper and a writable database again.
	 */
	private void openDatabase(){
		if(database == null || !database.isOpen()) {
			helper = TimetableDbHelper.getHelper(context);
			database = helper.getWritableDatabase();
		}
	}

	private Cursor querySimple(String table, String[] columns, String whereClause){
		if(database == null || !database.isOpen()) openDatabase();
		return database.query(table, columns, whereClause, null, null, null, null);
	}

	private Cursor queryOrdered(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
		if(database == null || !database.isOpen()) openDatabase();
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	private long update(String table, ContentValues cv, String whereClause, String[] whereArgs){
		if(database == null || !database.isOpen()) openDatabase();
		return database.update(table, cv, whereClause, whereArgs);
	}

	/**
	 * Inserts one new row per list entry and never checks for an existing row with the same day
	 * and period, so calling it twice stores duplicates. The row ids returned by insert are
	 * ignored.
	 */
	public synchronized void addSubjectList(List<ClassSchedule> list){
		if(list.size() > 0){
			for(int i=0; i<list.size(); i++){
				ClassSchedule subject = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put("stime", subject.getStartTime());
				cv.put("etime", subject.getEndTime());
				cv.put("ctime", subject.getPeriod());
				cv.put("day", subject.getWeekDay());
				cv.put("color", subject.getColor());
				// When the name is empty, the "sub" key is left out of the row instead of being
				// stored as an empty value.
				if(!TextUtils.isEmpty(subject.getName()) && subject.getName() != null){
					cv.put("sub", AppUtils.insertSingleQuote(subject.getName()));
				}
				insert("subject", cv);
			}//for(int i = 0 ...
		}//if(list.size() > 0){
	}

	/**
	 * Not synchronized, unlike the other public methods. Any later call reopens the database
	 * through the wrappers.
	 */
	public void close(){
		if(helper != null) helper.close();
	}

	/**
	 * A null where clause deletes every row of the table.
	 */
	public synchronized void deleteAllSubject(){
		delete("subject", null, null);
	}

	public synchronized void deleteSubjectSetting(){
		delete("timetablesetting", null, null);
	}

	/**
	 * Groups by color, so each distinct stored color appears once: stored colors 5, 5, 7 give an
	 * array of two entries. No order is requested. Returns null, not an empty array, when the
	 * table has no rows.
	 */
	public synchronized int[] getColorList(){
		int[] colors = null;

		Cursor cursor = null;
		cursor = queryOrdered("subject", new String[]{"color"}, null, null, "color", null, null);
        // The loop below runs exactly getCount() times, advancing once per entry, so it never
        // reads past the last row.
        if(cursor.getCount() > 0){
			cursor.moveToFirst();
			colors = new int[cursor.getCount()];
			for(int i=0; i<colors.length; i++){
				colors[i] = cursor.getInt(cursor.getColumnIndex("color"));
				cursor.moveToNext();
			}//for(int i=0; i<colors.length; i++){
        }//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();

		return colors;
	}

	/**
	 * 한 주의 시간표 리스트를 되돌려준다.
	 */
	public synchronized List<ClassSchedule> getSubjectList(){

		// Stays null when the table is empty, so callers must check for null. The name-based
		// lookups return an empty list instead.
		List<ClassSchedule> list = null;

		Cursor cursor = null;
		// Sorted by day and then by period: rows (day 1, ctime 2) and (day 0, ctime 5) come back
		// with day 0 first.
		cursor = queryOrdered("subject", new String[]{"*"}, null, null, null, null, "day,ctime");
        if(cursor.getCount() > 0){
        	list = new ArrayList<>();
			if(cursor.moveToFirst()){
				do{
					ClassSchedule cs = new ClassSchedule();
					cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
                    cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
					cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
					cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
					cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
					cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
					cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					list.add(cs);
				}while(cursor.moveToNext());
			}//if(cursor.moveToFirst()){

        }//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();

		return list;
	}

	/**
	 * Matches the stored form of the name, which is why the argument goes through
	 * insertSingleQuote before being bound to the placeholder.
	 */
	public synchronized List<ClassSchedule> getSubjectListByName(String name){
		List<ClassSchedule> list = new ArrayList<>();

		Cursor cursor = null;
		String whereClause;

		whereClause = "sub=?";
		// Only day is ordered, so classes on the same day come back in no set order.
		cursor = queryOrdered("subject", new String[]{"*"}, whereClause, new String[]{AppUtils.insertSingleQuote(name)}, null, null, "day ASC");
		if(cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				do{
					ClassSchedule cs = new ClassSchedule();
					cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
					cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
					cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
					cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
					cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
					cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
					cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					list.add(cs);
				}while(cursor.moveToNext());
			}//if(cursor.moveToFirst()){
		}//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();
		return list;
	}

	/**
	 * The inverse of getSubjectListByName with the same name conversion. Rows whose sub column is
	 * NULL are not returned, because SQL comparisons with NULL are never true.
	 */
	public synchronized List<ClassSchedule> getSubjectListWithoutName(String name){
		List<ClassSchedule> list = new ArrayList<>();

		Cursor cursor = null;
		String whereClause;

		whereClause = "NOT sub=?";
		cursor = queryOrdered("subject", new String[]{"*"}, whereClause, new String[]{AppUtils.insertSingleQuote(name)}, null, null, "day ASC");
		if(cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				do{
					ClassSchedule cs = new ClassSchedule();
					cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
					cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
					cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
					cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
					cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
					cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
					cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					list.add(cs);
				}while(cursor.moveToNext());
			}//if(cursor.moveToFirst()){
		}//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();
		return list;
	}

	/**
	 * Reads only the first row. setSubjectSetting keeps a single row by deleting all rows before
	 * it inserts. Returns null when nothing has been saved.
	 */
	public synchronized TimetableSettings getSubjectSetting(){
		TimetableSettings ts = null;

		Cursor cursor = null;
		cursor = querySimple("timetablesetting", new String[]{"*"}, null);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			ts = new TimetableSettings();
			// The "semester" column feeds setSemesterYear and "semesteryear" feeds setSemester.
			// setSubjectSetting writes the same pairing, so the values round-trip. Any change here
			// must be mirrored there.
			ts.setSemesterYear(cursor.getInt(cursor.getColumnIndex("semester")));
			ts.setSemester(cursor.getInt(cursor.getColumnIndex("semesteryear")));
			ts.setLastWeekDay(cursor.getInt(cursor.getColumnIndex("lastweekday")));
			ts.setLastPeriod(cursor.getInt(cursor.getColumnIndex("lastperiod")));
			ts.setLunchPeriod(cursor.getInt(cursor.getColumnIndex("lunchperiod")));
			ts.setShare(cursor.getInt(cursor.getColumnIndex("share")));
			ts.setLunchtime(cursor.getInt(cursor.getColumnIndex("lunchtime")));
		}

		if(cursor != null) cursor.close();
		return ts;
	}

	/**
	 * Returns one day's classes, never null, ordered by the stored start-time text.
	 */
	public synchronized List<ClassSchedule> getSubject(int weekDay) {
		List<ClassSchedule> list = new ArrayList<>();

		Cursor cursor = null;
		String whereClause;

		// The weekday int is concatenated directly into the SQL instead of bound as an argument.
		// This works for int values.
		whereClause = "day=" + weekDay;
		cursor = queryOrdered("subject", new String[]{"*"}, whereClause, null, null, null, "stime ASC");
		if(cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				do{
					ClassSchedule cs = new ClassSchedule();
					cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
					cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
					cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
					cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
					cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
					cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
					list.add(cs);
				}while(cursor.moveToNext());
			}//if(cursor.moveToFirst()){
		}//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();
		return list;
	}

	/**
	 * For weekDay 2 and period 3 the filter becomes "day=2 AND ctime=3". If several rows match,
	 * only the first is used. Returns null when none match.
	 */
	public synchronized ClassSchedule getSubject(int weekDay, int period) {

		ClassSchedule cs = null;

		Cursor cursor = null;
		String whereClause;

		whereClause = "day=" + weekDay + " AND ctime=" + period;
		cursor = querySimple("subject", new String[]{"*"}, whereClause);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			cs = new ClassSchedule();
			cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
			cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
			cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
			cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
			cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
			cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
			cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
		}//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();
		return cs;
	}

	/**
	 * Same rows as getSubject(int) but ordered by period, and null rather than an empty list when
	 * the day has no classes.
	 */
	public synchronized List<ClassSchedule> getWeekDaySubjectList(int weekDay){
		List<ClassSchedule> list = null;
		Cursor cursor = queryOrdered("subject", new String[]{"*"}, "day=" + weekDay, null, null, null, "ctime");
        if(cursor.getCount() > 0){
        	list = new ArrayList<>();
			if(cursor.moveToFirst()){
				do{
					ClassSchedule cs = new ClassSchedule();
					cs.setStartTime(cursor.getString(cursor.getColumnIndex("stime")));
                    cs.setEndTime(cursor.getString(cursor.getColumnIndex("etime")));
					cs.setName(AppUtils.selectSingleQuote(cursor.getString(cursor.getColumnIndex("sub"))));
					cs.setMemo(cursor.getString(cursor.getColumnIndex("place")));
					cs.setPeriod(cursor.getInt(cursor.getColumnIndex("ctime")));
					cs.setWeekDay(cursor.getInt(cursor.getColumnIndex("day")));
					cs.setColor(cursor.getInt(cursor.getColumnIndex("color")));
					list.add(cs);
				}while(cursor.moveToNext());
			}//if(cursor.moveToFirst()){

        }//if(cursor.getCount() > 0){

		if(cursor != null) cursor.close();
		return list;
	}

	/**
	 * Clears the name and sets color to 0 on each slot that holds this name, keeping its times.
	 * Each update targets the slot's day and period, so every row sharing that pair is cleared,
	 * whatever its name.
	 */
	public synchronized void initPeriodByName(String name){
		List<ClassSchedule> list = getSubjectListByName(name);
		for(int i=0; i<list.size(); i++){
			ClassSchedule cs = list.get(i);

			ContentValues cv = new ContentValues();
			cv.put("sub","");//과목명을 없는 것으로 만든다.
			cv.put("color", 0);

			String whereClause = "day=" + cs.getWeekDay() + " AND ctime=" + cs.getPeriod();
			update("subject", cv, whereClause, null);
		}//for(int i=0; i<list.size(); i++){
	}

	/**
	 * Settings fields map to columns exactly as in getSubjectSetting, including the crossed
	 * semester pair.
	 */
	public synchronized void setSubjectSetting(TimetableSettings ts){
		ContentValues cv = new ContentValues();
		cv.put("semester", ts.getSemesterYear());
		cv.put("semesteryear", ts.getSemester());
		cv.put("lastweekday", ts.getLastWeekDay());
		cv.put("lunchperiod", ts.getLunchPeriod());
		cv.put("lastperiod", ts.getLastPeriod());
		cv.put("share", ts.getShare());
		cv.put("lunchtime", ts.getLunchtime());

		// getSubjectSetting reads a single row, so the new settings replace the stored ones.
		deleteSubjectSetting();
		insert("timetablesetting", cv);
	}

	/**
	 * Changes only name and color on existing rows found by day and period. Times and place stay
	 * untouched. An entry with no matching row changes nothing, because update inserts nothing.
	 */
	public synchronized void updateSubjectList(List<ClassSchedule> list)
	{
		for(int i=0; i<list.size(); i++){
			ClassSchedule cs = list.get(i);

			ContentValues cv = new ContentValues();
			// Stored through insertSingleQuote so getSubjectListByName and the read methods can
			// match and restore it.
			cv.put("sub", AppUtils.insertSingleQuote(cs.getName()));
			cv.put("color", cs.getColor());

			String whereClause = "day=" + cs.getWeekDay() + " AND ctime=" + cs.getPeriod();
			update("subject", cv, whereClause, null);
		}//for(int i=0; i<list.size(); i++){
	}
}
