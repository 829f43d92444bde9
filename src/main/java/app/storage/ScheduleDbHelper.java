/*
 * Creates schedule.db at schema version 2 with three tables, each keyed by an autoincrement id.
 * The schedule table holds split date and integer-time fields for start, end and alarm, plus
 * alarm_min, repeat settings and a parentid. The alarm and repeat tables hold the same date/time
 * and type/number pairs as separate rows. getHelper builds one instance lazily and shares it
 * across the process. onUpgrade only adds the column that version 2 introduced.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScheduleDbHelper extends SQLiteOpenHelper {
    public static final String DB_TABLE_SCHEDULE = "schedule";
    public static final String DB_TABLE_SCHEDULE_ALARM = "schedulealarm";
    public static final String DB_TABLE_SCHEDULE_REPEAT = "schedulerepeat";

    private Context context;

    private static ScheduleDbHelper instance;

    /**
     * Synchronized so that concurrent first calls cannot build two helpers for the same file.
     */
    public synchronized static ScheduleDbHelper getHelper( Context context ) {
        if( instance == null )
            instance = new ScheduleDbHelper( context );
        return instance;
    }

    private ScheduleDbHelper( Context context ) {
        super( context, "schedule.db", null, 2 );
        this.context = context;
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        // Only type, content and end_date are required. Every other schedule column accepts null.
        db.execSQL( "CREATE TABLE  " + DB_TABLE_SCHEDULE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "parentid INTEGER, " +
                "type INTEGER NOT NULL, " +
                "content TEXT NOT NULL, " +
                "start_date DATETIME NULL, " +
                "start_time INTEGER NULL, " +
                "end_date DATETIME NOT NULL," +
                "end_time INTEGER NULL," +
                "alarm_date DATETIME NULL, " +
                "alarm_time INTEGER NULL, " +
                "alarm_min INTEGER NULL, " +
                "repeat_type INTEGER NULL, " +
                "repeat_number INTEGER NULL" +
                ");" );

        // Each alarm row needs both a date and an integer time, unlike the nullable alarm fields
        // in the schedule table.
        db.execSQL( "CREATE TABLE " + DB_TABLE_SCHEDULE_ALARM + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date DATETIME NOT NULL, " +
                "time INTEGER NOT NULL" +
                ");" );

        db.execSQL( "CREATE TABLE " + DB_TABLE_SCHEDULE_REPEAT + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type INTEGER NOT NULL, " +
                "number INTEGER NOT NULL" +
                ");" );
    }

    /**
     * A version 1 database lacks alarm_min, so the upgrade to 2 adds it as a nullable column.
     * Existing rows get null. A fresh install runs onCreate instead, which already includes the
     * column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if( newVersion == 2 ) {
            db.execSQL( "ALTER TABLE " + DB_TABLE_SCHEDULE + " ADD COLUMN alarm_min INTEGER NULL" );
        }
    }
}
