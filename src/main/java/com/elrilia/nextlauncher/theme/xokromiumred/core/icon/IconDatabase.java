/*
 * Keeps a one-table SQLite index of drawable ids and names, with one helper per process built
 * through getInstance. IconLoadTask fills the index and IconSearchProvider reads it. The static
 * query and search reach the database through ThemeApp.getIconDatabase, not through the instance
 * they sit on.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.elrilia.nextlauncher.theme.xokromiumred.ThemeApp;

/**
 * Index of the theme's icons, one row per drawable: its resource id (_id) and its name. Rows are
 * read back under the SearchManager suggestion column names, so the same cursor serves the
 * search suggestions and the icon dialog.
 */
public final class IconDatabase extends SQLiteOpenHelper {

    static final String TABLE = "icons";
    static final String COLUMN_NAME = "name";
    /**
     * The icon column holds the drawable id, which the suggestion list shows as a resource of this
     * package; the intent data id is appended to the searchable's intent data uri.
     */
    static final String[] SUGGESTION_COLUMNS = {
            BaseColumns._ID,
            COLUMN_NAME + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1,
            BaseColumns._ID + " AS " + SearchManager.SUGGEST_COLUMN_ICON_1,
            BaseColumns._ID + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};

    /**
     * Process-wide helper; it holds the application context, so no activity is kept alive by it.
     */
    private static IconDatabase instance;

    public IconDatabase(Context context) {
        super(context, "icons.db", null, 1);
    }

    /**
     * synchronized so two threads asking at once share one helper; once the first call has built
     * it, later contexts are ignored.
     */
    public static synchronized IconDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new IconDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, "
                + COLUMN_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every load deletes the rows and writes them again from drawable.xml, so dropping the old
        // table loses nothing the next load won't restore.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The cursor is already on the icon's row, so callers read it without moving; when no row
     * matches, reading it throws.
     */
    public static Cursor query(int resId) {
        Cursor cursor = ThemeApp.getIconDatabase().query(TABLE, SUGGESTION_COLUMNS,
                BaseColumns._ID + " = ?", new String[]{String.valueOf(resId)}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Suggestion rows whose name contains text, by name.
     */
    static Cursor search(String text) {
        // The text is wrapped in % so it matches anywhere in the name; "red" matches both
        // "ic_red_dot" and "redo". Rows come back sorted by name.
        return ThemeApp.getIconDatabase().query(TABLE, SUGGESTION_COLUMNS,
                COLUMN_NAME + " LIKE ?", new String[]{"%" + text + "%"}, null, null, COLUMN_NAME);
    }
}
