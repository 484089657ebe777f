/*
 * Opens the "TestFile" SQLite database without creating or migrating any schema, and reports
 * whether it already holds the timetable, homework, exams and subjects tables by counting matching
 * entries in sqlite_master.
 */
package leslie3141.android.studious.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TestDatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "TestFile";
	
	public TestDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing
	}
	
	/**
	 * Returns false as soon as one of the four tables is found absent, or if opening or querying
	 * throws; true only when all four exist.
	 */
	public boolean databaseIsValid() {
		try {
			boolean returnValue = true;
			SQLiteDatabase db = getReadableDatabase();
			if (!tableExists(db, "timetable")) {
				returnValue = false;
			}
			else if (!tableExists(db, "homework")) {
				returnValue = false;
			}
			else if (!tableExists(db, "exams")) {
				returnValue = false;
			}
			else if (!tableExists(db, "subjects")) {
				returnValue = false;
			}
			return returnValue;
		} catch(Exception e) {
			return false;
		}
		
	}
	
	private boolean tableExists(SQLiteDatabase database, String tableName) {
		
        if (database == null || tableName == null || !database.isOpen())
        {
            return false;
        }

        String query = "SELECT COUNT(*) FROM sqlite_master "
                    + "WHERE type = ? AND name = ?";

        // The table name is bound as a parameter, so names containing quotes need no escaping.
        Cursor cursor = database.rawQuery(query,new String[] { "table", tableName });

        if (!cursor.moveToFirst())
        {
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();

        // For example, a count of 1 gives true, while 0 gives false.
        return count > 0;

    }
}
