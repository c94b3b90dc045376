/*
 * Runs on a background thread and makes one pass over drawable.xml that rebuilds both the icon
 * index and the in-memory category list. On the main thread it then hands the list to IconRegistry
 * and clears IconSettings.isLoading. All deletes and inserts share one transaction. A parse error
 * rolls them back and leaves the old index, while the partly built category list is still
 * published.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.BaseColumns;

import com.crashlytics.android.Crashlytics;
import com.elrilia.nextlauncher.theme.xokromiumred.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads the theme's icon list (res/xml/drawable.xml: each category tag followed by the item tags
 * of its drawables), writes the icon index and then publishes the categories. A drawable name
 * that resolves to no resource is left out.
 */
public final class IconLoadTask extends AsyncTask<Void, Void, ArrayList<IconCategory>> {

    /**
     * Must be set before execute; doInBackground reads resources and the package name from it.
     */
    public Context context;

    @Override
    protected ArrayList<IconCategory> doInBackground(Void... params) {
        ArrayList<IconCategory> categories = new ArrayList<>();
        Resources resources = context.getResources();
        SQLiteDatabase db = IconDatabase.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            // Old rows are cleared first so drawables taken off the list drop out of search.
            db.delete(IconDatabase.TABLE, null, null);
            XmlResourceParser parser = resources.getXml(R.xml.drawable);
            // Null until the first category tag; items before it have nowhere to go and are
            // skipped.
            IconCategory category = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("category")) {
                    category = new IconCategory(parser.getAttributeValue(null, "title"));
                    categories.add(category);
                } else if (parser.getName().equals("item") && category != null) {
                    String name = parser.getAttributeValue(null, "drawable");
                    // getIdentifier returns 0 for a name with no drawable in this package, such as
                    // a misspelt entry in drawable.xml.
                    int resId = resources.getIdentifier(name, "drawable", context.getPackageName());
                    if (resId != 0) {
                        category.icons.add(new IconEntry(resId, name));
                        ContentValues values = new ContentValues();
                        values.put(BaseColumns._ID, resId);
                        values.put(IconDatabase.COLUMN_NAME, name);
                        // CONFLICT_REPLACE keeps one row per drawable; a drawable listed under two
                        // categories appears in both lists but only once in the index.
                        db.insertWithOnConflict(IconDatabase.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
            parser.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
        }
        return categories;
    }

    @Override
    protected void onPostExecute(ArrayList<IconCategory> categories) {
        IconRegistry.categories = categories;
        IconSettings.isLoading = false;
    }
}
