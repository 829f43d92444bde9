/*
 * Keeps the one-row school setting table in the database opened by SchoolDbHelper, and when a
 * setting is saved it also fetches the school's codes from the server. Private row helpers open
 * the writable database lazily on first use. setSchoolSetting writes the row first, then enqueues
 * a Retrofit request whose callback stores the returned codes in MemberInfo. Whether the request
 * succeeds, returns an error or fails, the callback finally sets the change-school-end flag to
 * true.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClientFactory;
import app.util.AesCipher;
import school2.SchoolSetting;
import start.FoodTime.network.RetrofitApiService;
import start.FoodTime.network.data.SchoolInfo;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class SchoolDatabase
{
	private SQLiteDatabase database = null;
	private SchoolDbHelper helper = null;
	private Context context = null;
	
	public SchoolDatabase(Context context)
	{
		this.context = context;
	}
    
	private int deleteRows(String table_name, String where, String args[])
	{
		int result = 0;
		
		if (database == null) this.ensureOpen();
		
		result = database.delete(table_name, where, args);
		
		return result;
	}

	private long insertRow(String table_name, ContentValues colValue) 
	{
		long result = 0;
		
		if (database == null) this.ensureOpen();
		
		result = database.insert(table_name, null, colValue);
		
		return result;
	}
	
	private void ensureOpen()
	{
		if (database == null)
		{
			helper = SchoolDbHelper.getHelper(context);	
			database = helper.getWritableDatabase();
		}
	}
	
	private Cursor queryRows(String table_name, String[] from, String where)
	{
		Cursor result = null;
		
		if (database == null) this.ensureOpen();

		result = database.query(table_name, from, where, null, null, null, null);
		
		return result;
	}

	private long updateRows(String table_name, ContentValues values, String where, String[] args) 
	{
		long result = 0;
		
		if (database == null) this.ensureOpen();
		
		result = database.update(table_name, values, where, args);
		
		return result;
	}

	public void close() 
	{
		if (helper != null) helper.close();
		// Clearing the field makes the next helper call run ensureOpen again, so the object can be
		// reused after close.
		database = null;
	}


	public synchronized void deleteSchoolSetting()
	{
		// A null where clause removes all rows, leaving the table empty for the next
		// setSchoolSetting insert.
		deleteRows(SchoolDbHelper.DB_TABLE_SCHOOL, null, null);
	}
	
	/**
	 * getColumnIndex can return -1, which lint flags; the suppression assumes every column named
	 * below exists.
	 */
	@SuppressLint("Range")
	public synchronized SchoolSetting getSchoolSetting()
	{
		Cursor c = queryRows(SchoolDbHelper.DB_TABLE_SCHOOL, new String[] { "*" }, null);
		SchoolSetting setting = new SchoolSetting();

		if (c.getCount() > 0)
		{
			c.moveToFirst();
			setting.setId(c.getInt(c.getColumnIndex("id")));
			setting.setName(c.getString(c.getColumnIndex("name")));
			setting.setHttp(c.getString(c.getColumnIndex("http")));
			// The address column holds the district value; setSchoolSetting writes it back the
			// same way.
			setting.setDistrict(c.getString(c.getColumnIndex("address")));
			setting.setScDate(c.getString(c.getColumnIndex("scdate")));
			setting.setScCutString(c.getString(c.getColumnIndex("sc_cutstring")));
			setting.setScHttp(c.getString(c.getColumnIndex("schttp")));
			setting.setCutString(c.getString(c.getColumnIndex("cutstring")));

		}
		
		c.close();
		
		return setting;
	}
	
	public synchronized void setSchoolSetting(final SchoolSetting setting)
	{
		Cursor c = queryRows(SchoolDbHelper.DB_TABLE_SCHOOL, new String[] { "*" }, null);
		ContentValues values = new ContentValues();
		
		values.put("id", setting.getId());
		values.put("name", setting.getName());
		values.put("address", setting.getDistrict());
		values.put("http", setting.getHttp());
		values.put("cutstring", setting.getCutString());
		values.put("sc_cutstring", setting.getScCutString());
		values.put("scdate", setting.getScDate());
		values.put("schttp", setting.getScHttp());

		try {
			// Updates with a null where clause, which changes every row; the table is kept to one
			// row, so this replaces the current setting.
			if (c.getCount() > 0) updateRows(SchoolDbHelper.DB_TABLE_SCHOOL, values, null, null);
			else insertRow(SchoolDbHelper.DB_TABLE_SCHOOL, values);
		}catch (Exception e){
			// A failed write only shows a long toast asking the user to reinstall the app; the
			// server request below is still sent.
			Toast.makeText(context, "학교 DB최적화중에 문제가 발생했습니다.\n앱 삭제 후 재설치 해주세요", Toast.LENGTH_LONG).show();
		}
		c.close();

		RetrofitApiService retrofitApiService = ApiClientFactory.getRetrofit().create(RetrofitApiService.class);
		// The user index is AES-encoded before it is sent; the school id and student type are sent
		// as plain strings.
		Call<SchoolInfo> call = retrofitApiService.getSchool_info(
				AesCipher.AES_Encode(String.valueOf(UserPrefs.getUserIdx(context))),
				String.valueOf(setting.getId()),
				String.valueOf(UserPrefs.getStudentType(context))
		);
		// The callback runs after this method has returned, so callers cannot rely on the codes
		// being stored when it returns.
		call.enqueue(new Callback() {
			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {

				try{
					SchoolInfo server  = (SchoolInfo) response.body();
					// Takes the first school in the list when error is 0; an empty list throws
					// here, and the catch below handles it.
					if (server != null && server.error == 0) {
						SchoolInfo.school school = server.school.get(0);
						MemberInfo.setNeisScCode(context,school.ATPT_OFCDC_SC_CODE);
						MemberInfo.setNeisSchulCode(context,school.SD_SCHUL_CODE);
						MemberInfo.setNeisSchulCodeFood(context,school.FOOD_SCHUL_CODE);
						MemberInfo.setSchFlg(context,school.SCH_FLG);
						MemberInfo.setLunchTime(context,school.FOODTIME);
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
				// Placed after the try/catch so the flag is set even when the body is missing or
				// parsing throws.
				MemberInfo.setChangeSchoolEnd(true);
			}

			@Override
			public void onFailure(@NonNull Call call, @NonNull Throwable t) {
				MemberInfo.setChangeSchoolEnd(true);
			}
		});
	}
}
