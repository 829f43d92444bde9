/*
 * Creates allergy.db at schema version 1, with a single table whose only column is the non-null
 * text alkeyword. getHelper builds one instance lazily and shares it with every caller.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AllergyDbHelper extends SQLiteOpenHelper {
    private static AllergyDbHelper instance;

    public static final String DB_TABLE_ALLERGY = "allergy";

    private Context context;

    /**
     * Synchronized so that concurrent first calls build only one helper. The context from that
     * first call is kept for the life of the process.
     */
    public synchronized static AllergyDbHelper getHelper( Context context ) {
        if( instance == null )
            instance = new AllergyDbHelper( context );
        return instance;
    }

    private AllergyDbHelper( Context context ) {
        super( context, "allergy.db", null, 1 );
        this.context = context;
    }

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( "CREATE TABLE  " + DB_TABLE_ALLERGY + "(alkeyword TEXT NOT NULL" + ");" );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

    }
}
