/*
 * Creates and migrates notification.db at schema version 4 through one shared instance from
 * getHelper. createTable holds the full current schema, including relatetype and the delflag
 * column, which defaults to 1 and is used for soft deletion. Both onCreate and the pre-version-3
 * upgrade path use it.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {
    public static final String DB_TABLE_NOTIFICATION = "notification";

    private Context context;

    private static NotificationDbHelper instance;

    public synchronized static NotificationDbHelper getHelper( Context context ) {
        if( instance == null )
            instance = new NotificationDbHelper( context );
        return instance;
    }

    private NotificationDbHelper( Context context ) {
        super( context, "notification.db", null, 4 );
        this.context = context;
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        createTable( db );
    }

    /**
     * A database older than version 3 has its table dropped and rebuilt, so its stored
     * notifications are lost. A version 3 database moving to 4 only gains relatetype, and existing
     * rows get 0.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion<3){
            db.execSQL("DROP TABLE notification;");
            createTable( db );

        }
        // a freshly created table already has relatetype
        else if(newVersion==4)
        {
            db.execSQL("ALTER TABLE "+DB_TABLE_NOTIFICATION+" ADD COLUMN relatetype INTEGER DEFAULT 0");
        }
    }

    private void createTable( SQLiteDatabase db ) {
        db.execSQL( "CREATE TABLE  " + DB_TABLE_NOTIFICATION + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type INTEGER NOT NULL, " +
                "content TEXT NOT NULL, " +
                "relateid INTEGER NOT NULL," +
                "relatetype IMTEGER DEFAULT 0," +
                "delflag INTEGER DEFAULT 1," +
                "date DATETIME NULL" +
                ");" );
    }
}
