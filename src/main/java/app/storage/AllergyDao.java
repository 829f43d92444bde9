/*
 * Keeps one allergy keyword string in the allergy table of a local SQLite database. getAlleryInfo
 * reads the first row; setAllergyInfo overwrites the existing rows, or inserts a row when the
 * table is empty. The private row helpers open a writable database from the shared AllergyDbHelper
 * on first use, so callers need no setup call. The public read and write methods are synchronized
 * on the DAO instance.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class AllergyDao {
    private Context context;
    private SQLiteDatabase database = null;
    private AllergyDbHelper dbHelper = null;

    public AllergyDao( Context context ) {
        this.context = context;
    }

    private long insertRow( String table, ContentValues values ) {
        if( database == null )
            ensureDatabase();
        return database.insert( table, null, values );
    }

    /**
     * Runs at most once per DAO instance. AllergyDbHelper.getHelper returns a process-wide
     * singleton, so every DAO shares the same helper.
     */
    private void ensureDatabase() {
        if( database == null ) {
            dbHelper = AllergyDbHelper.getHelper( context );
            database = dbHelper.getWritableDatabase();
        }
    }

    private Cursor queryRows(String table, String[] columns, String selection) {
        if( database == null )
            ensureDatabase();
        Cursor cursor = database.query( table, columns, selection, null, null, null, null);
        return cursor;
    }

    private long updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long result = 0;
        if( database == null )
            ensureDatabase();
        result = database.update( table, values, whereClause, whereArgs );
        return result;
    }

    /**
     * Closes the shared helper that ensureDatabase obtained. Does nothing if no query or write has
     * run yet.
     */
    public void close() {
        if( dbHelper != null ) {
            dbHelper.close();
        }
    }

    public synchronized void deleteAllergyInfo() {
        //일단 삭제 방지(비어있는상태)

    }

    /**
     * Takes the alkeyword column of the first row the query returns, or null when the table has no
     * rows.
     */
    public synchronized String getAlleryInfo(){
        String[] columns={"*"};
        Cursor cursor = queryRows( AllergyDbHelper.DB_TABLE_ALLERGY, columns, null );

        String result = null;
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            result = cursor.getString( cursor.getColumnIndex("alkeyword"));
        }

        cursor.close();

        // Maps an empty stored keyword to null, so callers see an empty table and an empty keyword
        // the same way.
        if(result!=null&&TextUtils.isEmpty(result))
            result = null;

        return result;
    }

    /**
     * The update passes a null where clause, so it rewrites alkeyword in every existing row. Only
     * an empty table gets a newly inserted row.
     */
    public synchronized void setAllergyInfo(String alkeyword){
        String [] columns={"*"};
        Cursor cursor = queryRows(AllergyDbHelper.DB_TABLE_ALLERGY,columns, null);
        ContentValues values = new ContentValues();
        // The alkeyword column is NOT NULL, so a null keyword makes the insert or update fail.
        values.put("alkeyword",alkeyword);
        if( cursor==null)
            return ;
        else if( cursor.getCount()>0) {
            updateRows(AllergyDbHelper.DB_TABLE_ALLERGY,values, null, null);
        }
        else{
            insertRow(AllergyDbHelper.DB_TABLE_ALLERGY,values);
        }
        cursor.close();
    }
}
