/*
 * Saves Notification objects to the notification table and reads them back by type or by date
 * range. Deleting only sets delflag to 0. The date-range query keeps rows with delflag=1, but the
 * query by type does not filter on delflag. The type is stored as its enum ordinal and rebuilt
 * through values(), so stored rows depend on the enum's declaration order. The private helpers
 * open the database lazily from the shared NotificationDbHelper.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import start.FoodTime.object.Notification;

public class NotificationDao {
    private Context context;
    private SQLiteDatabase database = null;
    private NotificationDbHelper dbHelper = null;

    public NotificationDao( Context context ) {
        this.context = context;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when a constraint fails. A thrown
     * exception is turned into 0, so addNotification's > 0 test treats both cases as failure.
     */
    private long insertRow( String table, ContentValues values ) {
        if( database == null )
            ensureDatabase();
        try{
            long result = database.insert( table, null, values );
            return result;
        }catch (Exception e){
            return 0;
        }
    }

    private void ensureDatabase() {
        if( database == null ) {
            dbHelper = NotificationDbHelper.getHelper( context );
            database = dbHelper.getWritableDatabase();
        }
    }

    private Cursor queryRows(String table, String[]columns,String selection,String[]selectionArgs,String groupBy,String having,String orderBy) {
        if( database == null )
            ensureDatabase();
        Cursor cursor = database.query( table, columns, selection, selectionArgs, groupBy, having, orderBy );
        return cursor;
    }

    private long updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long result = 0;

        if( database == null )
            ensureDatabase();

        result = database.update( table, values, whereClause, whereArgs );

        return result;
    }

    public void close() {
        if( dbHelper != null ) {
            dbHelper.close();
        }
    }

    /**
     * delflag is not set here, so the column default of 1 marks the new row as visible. Returns
     * true only when a positive row id comes back.
     */
    public synchronized boolean addNotification( Notification notification ) {
        ContentValues values = new ContentValues();
        values.put( "type", notification.getNotificationType().ordinal() );
        values.put( "date", notification.getDate() );
        values.put( "content", notification.getContent() );
        values.put( "relateid", notification.getRelateId() );
        values.put( "relatetype", notification.getRelateType());
        return insertRow(NotificationDbHelper.DB_TABLE_NOTIFICATION, values  ) > 0 ;
    }


    /**
     * Soft delete: sets delflag to 0 instead of removing the row. For example, id 7 gives the
     * where clause id=7.
     */
    public synchronized void deleteNotification(int id ){
        ContentValues values = new ContentValues( );
        values.put("delflag",0);
        updateRows(NotificationDbHelper.DB_TABLE_NOTIFICATION,values,"id="+id,null);
    }

    /**
     * Applies the same soft delete to every row the raw where clause matches. A null where clause
     * marks every row in the table.
     */
    public synchronized void deleteNotification(String where){
        ContentValues values = new ContentValues( );
        values.put("delflag",0);
        updateRows(NotificationDbHelper.DB_TABLE_NOTIFICATION,values,where,null);
    }

    /**
     * Returns all rows whose type column equals the enum's ordinal, in the database's default
     * order.
     */
    @SuppressLint("Range")
    public synchronized List<Notification> getNotificationList(Notification.NotificationType type){
        String columns[]={"*"};
        String where = "type = "+type.ordinal();
        Cursor cursor = queryRows(NotificationDbHelper.DB_TABLE_NOTIFICATION,columns,where,null,null,null,null);
        List<Notification> list = new ArrayList<Notification>();
        // Both getCount and moveToFirst guard against an empty result, which leaves the list
        // empty.
        if(cursor.getCount()>0&&cursor.moveToFirst())
        {
            do{
                Notification notification = new Notification();
                notification.setId( cursor.getInt(cursor.getColumnIndex("id")));
                // Rebuilds the enum from its stored ordinal. An ordinal outside values() throws
                // ArrayIndexOutOfBoundsException.
                notification.setNotificationType(Notification.NotificationType.values()[cursor.getInt((cursor.getColumnIndex("type")))]);
                notification.setDate( cursor.getString(cursor.getColumnIndex("date")));
                notification.setContent( cursor.getString(cursor.getColumnIndex("content")));
                notification.setRelateId( cursor.getInt(cursor.getColumnIndex("relateid")));
                notification.setRelateType(cursor.getInt(cursor.getColumnIndex("relatetype")));
                list.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns visible rows whose date lies between the two bounds, both inclusive, newest first.
     * For text dates the comparison is a string comparison. It is chronological only when the
     * bounds and the stored dates share one zero-padded, most-significant-first format.
     */
    @SuppressLint("Range")
    public synchronized List<Notification> getNotificationList(String startDate, String endDate){
        String startdate=startDate;
        String enddate=endDate;
        String columns[]={"*"};
        String where = "date >= ? AND date <= ? AND delflag=1";
        // String.valueOf turns a null bound into the text "null", not into an open end of the
        // range.
        String whereArgs[]={String.valueOf(startdate),String.valueOf(enddate)};
        Cursor cursor = queryRows(NotificationDbHelper.DB_TABLE_NOTIFICATION,columns,where,whereArgs,null,null,"date DESC");
        List<Notification> list = new ArrayList<Notification>();
        if(cursor.getCount()>0&&cursor.moveToFirst())
        {
            do{
                Notification notification = new Notification();
                notification.setId( cursor.getInt(cursor.getColumnIndex("id")));
                notification.setNotificationType(Notification.NotificationType.values()[cursor.getInt((cursor.getColumnIndex("type")))]);
                notification.setDate( cursor.getString(cursor.getColumnIndex("date")));
                notification.setContent( cursor.getString(cursor.getColumnIndex("content")));
                notification.setRelateId( cursor.getInt(cursor.getColumnIndex("relateid")));
                notification.setRelateType(cursor.getInt(cursor.getColumnIndex("relatetype")));
                list.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Removes rows for real from any table in this database and returns how many were deleted.
     * Unlike deleteNotification, this method is not synchronized.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        if( database == null )
            ensureDatabase();
        return (database.delete( table, whereClause, whereArgs ));
    }
}
