/*
 * Creates and migrates "school.db" at version 100 through a single shared SQLiteOpenHelper.
 * getHelper builds the instance on first call with the Context given then and returns the same
 * object on every later call. onUpgrade checks for the two newer columns and rebuilds the table if
 * either is missing.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SchoolDbHelper extends SQLiteOpenHelper
{
	public static final String DB_TABLE_SCHOOL = "school";

	private Context context = null;
	private static SchoolDbHelper instance = null; //헬퍼

	private SchoolDbHelper(Context context)
	{
		// Version 100; any device whose stored version is lower runs onUpgrade when the database
		// is next opened.
		super(context, "school.db", null, 100);
		this.context = context;
	}

	public static synchronized SchoolDbHelper getHelper(Context context)
	{
		if (instance == null) instance = new SchoolDbHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String create_b = "CREATE TABLE "
				+ " " + DB_TABLE_SCHOOL + "(id " + "TEXT "
				+ "NOT NULL, name " + "TEXT "
				+ "NOT NULL, http " + "TEXT "
				+ "NOT NULL, cutstring " + "TEXT,"
				+ "sc_cutstring " + "TEXT,"
				+ "schttp " + "TEXT,"
				+ "scdate " + "TEXT NOT NULL," + "address " + "TEXT NOT NULL);";
		db.execSQL(create_b);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
	{
		boolean isAddScColumn = false;
		boolean isAddSCUrl = false;

		// rowid 0 matches no row, but the cursor still exposes the table's column names for the
		// check below.
		Cursor cu  = db.rawQuery("SELECT * FROM school WHERE rowid=0", null);

		for(int i=0;i<cu.getColumnCount();i++){
			String columnName = cu.getColumnName(i);
			if(columnName.equals("schttp")){
				isAddSCUrl =true;
			}
			if(columnName.equals("sc_cutstring")){
				isAddScColumn =true;
			}
		}
		cu.close();

		// The table is recreated only if either column is missing; dropping it discards the stored
		// school setting.
		if(!isAddScColumn||!isAddSCUrl) {
			String drop_b = "DROP TABLE IF EXISTS " + DB_TABLE_SCHOOL;
			db.execSQL(drop_b);
			String create_b = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_SCHOOL +
					"(id TEXT NOT NULL, name TEXT NOT NULL, " +
					"http TEXT NOT NULL, cutstring TEXT,sc_cutstring TEXT,schttp TEXT,scdate TEXT NOT NULL," +
					"address TEXT NOT NULL);";

			db.execSQL(create_b);
		}
	}

}
