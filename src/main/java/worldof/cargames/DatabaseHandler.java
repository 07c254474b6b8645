/*
 * Keeps favourite videos in one SQLite table. addYoutube inserts one row per call, deleteyoutube
 * and getYoutubeContain match rows by youtube_id, and getAllYoutube reads every row back in
 * insertion order. Each method reaches the database through SQLiteOpenHelper, which creates the
 * table on first open and calls onUpgrade when the version rises.
 */
package worldof.cargames;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Stores the favourite videos in one SQLite table. */
public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade, which drops every stored favourite.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "favorites.db";
	private static final String TABLE_YOUTUBE = "youtube";
	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_YOUTUBE_ID = "youtube_id";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order matters, because getAllYoutube reads the columns by index 0 to 4 in
		// exactly this order.
		db.execSQL("CREATE TABLE " + TABLE_YOUTUBE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_TITLE + " TEXT, " + KEY_DURATION + " TEXT, " + KEY_IMAGE + " TEXT, "
				+ KEY_YOUTUBE_ID + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old rows are not carried over; the table starts empty after an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_YOUTUBE);
		onCreate(db);
	}

	public void addYoutube(Youtube youtube) {
		ContentValues values = new ContentValues();
		values.put(KEY_TITLE, youtube.getTitle());
		values.put(KEY_DURATION, youtube.getDuration());
		values.put(KEY_IMAGE, youtube.getImage());
		values.put(KEY_YOUTUBE_ID, youtube.getYoutube_id());
		// The id is left to AUTOINCREMENT. Nothing makes youtube_id unique, so adding the same
		// video twice stores two rows and getYoutubeContain then returns 2.
		getWritableDatabase().insert(TABLE_YOUTUBE, null, values);
	}

	/** Deletes every row with the video's youtube_id. */
	public void deleteyoutube(Youtube youtube) {
		// The id goes in as a bound argument, not spliced into the SQL.
		getWritableDatabase().delete(TABLE_YOUTUBE, KEY_YOUTUBE_ID + " = ?",
				new String[] { youtube.getYoutube_id() });
	}

	/** How many rows hold this youtube_id; 0 when none. */
	public int getYoutubeContain(String youtube_id) {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_YOUTUBE,
				KEY_YOUTUBE_ID + " = ?", new String[] { youtube_id });
	}

	/** All favourites, oldest first. */
	public List<Youtube> getAllYoutube() {
		List<Youtube> list = new ArrayList<Youtube>();
		// Null columns select all of them in created order. Ordering by the autoincrement id gives
		// oldest first.
		Cursor cursor = getReadableDatabase().query(TABLE_YOUTUBE, null, null, null, null, null, KEY_ID);
		try {
			while (cursor.moveToNext()) {
				// The indexes follow onCreate's order: id, title, duration, image, youtube_id.
				list.add(new Youtube(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
