package solrivio.demo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide helper for the favourites database. Table collectlist2 keeps its columns in the
 * order the callers read them: row id, clon, clat, station_id. station_id has integer affinity, so
 * an id saved as text and one bound as a number compare equal.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "bike.db";
	private static final int DB_VERSION = 1;
	static DatabaseHelper mInstance = null;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table collectlist2(id integer primary key autoincrement, clon text, clat text, station_id integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
