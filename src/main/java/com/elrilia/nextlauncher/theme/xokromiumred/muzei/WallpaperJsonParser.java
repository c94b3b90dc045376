package com.elrilia.nextlauncher.theme.xokromiumred.muzei;

import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperJsonParser {

    public static String sourceFile = "JSON.java";
    public final ArrayList<WallpaperItem> categories;

    public WallpaperJsonParser(String jsonString) throws JSONException {
        // Malformed JSON text throws here; structural problems later yield null categories
        // instead.
        JSONObject json = new JSONObject(jsonString.toString());
        new CategoryParser();
        this.categories = WallpaperJsonParser.CategoryParser.parseCategories(json);
    }

    /**
     * Parse JSON
     */
    public static final class CategoryParser {

        /**
         * Returns null, never throws, on any failure: a missing "wallpapers" object or "category"
         * array, or a non-object entry.
         */
        public static ArrayList<WallpaperItem> parseCategories(JSONObject resultsObject) {
            ArrayList<WallpaperItem> categories;
            try {
                categories = new ArrayList<WallpaperItem>();

                JSONObject wallpapersObj = null;
                if (!resultsObject.isNull("wallpapers")) {
                    wallpapersObj = resultsObject.getJSONObject("wallpapers");
                }

                JSONArray categoryArray = getArrayOrNull(wallpapersObj, "category");

                for (int i = 0; i < categoryArray.length(); i++) {
                    // A JSON null entry becomes a category with a null name and no wallpapers.
                    JSONObject categoryObject = getObjectOrNull(categoryArray, i);
                    // A category with a non-object entry (null from parseCategory) fails the whole result.
                    categories.add(java.util.Objects.requireNonNull(parseCategory(categoryObject)));
                }
                // The combined "All" entry exists only for two or more categories and goes first,
                // so real categories shift up one index. For example, three categories of 2, 4 and
                // 1 wallpapers give four entries, the first holding 7.
                if (categories.size() > 1) {
                    WallpaperItem category = new WallpaperItem();
                    category.name = "All";
                    category.wallpapers = new ArrayList<WallpaperData>();
                    for (int i = 0; i < categories.size(); i++) {
                        // The same WallpaperData objects stay shared with their own categories; a
                        // null category from parseCategory makes the whole result null.
                        category.wallpapers.addAll(categories.get(i).wallpapers);
                    }
                    categories.add(0, category);
                }

            } catch (Exception e) {
                categories = null;
            }
            return categories;
        }

        /**
         * Returns null if any wallpaper entry is not an object.
         */
        private static WallpaperItem parseCategory(JSONObject category){
            WallpaperItem item;
            try {
                item = new WallpaperItem();
                item.wallpapers = new ArrayList<WallpaperData>();
                item.name = getStringOrNull(category, "name");

                JSONArray wallpaperArray = getArrayOrNull(category, "wallpaper");

                // A missing "wallpaper" array leaves the category with an empty list.
                if (wallpaperArray != null) {
                    for (int i = 0; i < wallpaperArray.length(); i++) {
                        JSONObject wallpaper_obj = getObjectOrNull(wallpaperArray, i);
                        // A null entry still adds a WallpaperData whose fields are all null.
                        WallpaperData data = new WallpaperData();
                        data.name = getStringOrNull(wallpaper_obj, "name");
                        data.author = getStringOrNull(wallpaper_obj, "author");
                        data.thumbUrl = getStringOrNull(wallpaper_obj, "thumbUrl");
                        data.url = getStringOrNull(wallpaper_obj, "url");

                        item.wallpapers.add(data);
                    }
                }
            } catch (Exception e) {
                item = null;
            }
            return item;
        }

        /**
         * Returns the String value for the specified name (key).
         * @param jobject the JSONObject
         * @param name the name of the value
         * @return String the String value for name
         * @throws org.json.JSONException
         */
        private static String getStringOrNull(JSONObject jobject, String name) throws JSONException {
            if(jobject == null || jobject.isNull(name)) {
                return null;
            }
            return jobject.getString(name);
        }

        /**
         * Returns the JSONObject value for the specified name (key).
         * @param jarray the JSONArray
         * @param index the index of the JSONObject
         * @return JSONObject the JSONObject
         * @throws org.json.JSONException
         */
        private static JSONObject getObjectOrNull(JSONArray jarray, int index) throws JSONException {
            if(jarray == null || jarray.isNull(index)) {
                return null;
            }
            return jarray.getJSONObject(index);
        }

        /**
         * Returns the JSONArray value for the specified name (key).
         * @param jobject the JSONObject
         * @param name the name of the value
         * @return JSONArray the JSONArray value for name
         * @throws org.json.JSONException
         */
        private static JSONArray getArrayOrNull(JSONObject jobject, String name) throws JSONException {
            if(jobject == null || jobject.isNull(name)) {
                return null;
            }
            return jobject.getJSONArray(name);
        }
    }
}
