/*
 * Serves two uri shapes from the icon index: the suggestion query path, whose last segment is the
 * typed text, and icon/<id> for a single row. Any other uri yields null. Insert, delete and update
 * change nothing.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.icon;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Search suggestions from the icon index. A suggestion opens as ACTION_VIEW with the data uri
 * content://AUTHORITY/icon/<resId> (searchable.xml), and a query on that uri gives the icon's row.
 */
public final class IconSearchProvider extends ContentProvider {

    private static final String AUTHORITY = "com.elrilia.nextlauncher.theme.xokromiumred.iconsearch";
    private static final int SEARCH_SUGGEST = 1;
    private static final int ICON = 2;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // SearchManager appends the typed text as the last path segment, so
        // .../search_suggest_query/red searches for "red".
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        // # accepts only a digit segment, so parseInt below gets digits; icon/2131165300 queries
        // that id.
        uriMatcher.addURI(AUTHORITY, "icon/#", ICON);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider ready; all of its state lives in IconDatabase.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                return IconDatabase.search(uri.getLastPathSegment());
            case ICON:
                return IconDatabase.query(Integer.parseInt(uri.getLastPathSegment()));
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
