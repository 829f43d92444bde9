/*
 * Defines "timetable.db" at version 1 with two tables through a single shared helper instance. The
 * subject table holds one row per timetable entry, with start and end times as text, optional
 * subject and place, and ctime, day and color as integers. timetablesetting holds semester, year,
 * last weekday, lunch period and time, last period and a share flag. The first Context passed to
 * getHelper is kept for later calls.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimetableDbHelper extends SQLiteOpenHelper
{
    //테이블 이름
    public static final String DB_TABLE_SUBJECT = "subject";
    public static final String DB_TABLE_SUBJECT_SETTING = "timetablesetting";

    private Context context = null;
    private static TimetableDbHelper instance = null;

    private TimetableDbHelper(Context context)
    {
        //로컬 DB 생성
        super(context, "timetable.db", null, 1); //버전
        this.context = context;
    }

    public static synchronized TimetableDbHelper getHelper(Context context)
    {
        if (instance == null) instance = new TimetableDbHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id is declared AUTOINCREMENT, so rowids of deleted entries are not reused.
        String create_a = "CREATE TABLE  "
                + DB_TABLE_SUBJECT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "stime TEXT NOT NULL, "
                + "etime TEXT NOT NULL, "
                + "sub TEXT NULL, "
                + "place TEXT NULL, "
                + "ctime INTEGER NOT NULL, "
                + "day INTEGER NOT NULL, "
                + "color INTEGER NOT NULL" + ");";

        String create_b = "CREATE TABLE "
                + DB_TABLE_SUBJECT_SETTING + "("
                + "semester INTEGER NOT NULL, "
                + "semesteryear INTEGER NOT NULL, "
                + "lastweekday INTEGER NOT NULL, "
                + "lunchperiod INTEGER NOT NULL, "
                + "lunchtime INTEGER NOT NULL, "
                + "lastperiod INTEGER NOT NULL , "
                + "share INTEGER NOT NULL"
                + ");";

        db.execSQL(create_a);
        db.execSQL(create_b);
    }

    /**
     * Left empty, so raising the version number would run no schema change and leave existing
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
    }

}
