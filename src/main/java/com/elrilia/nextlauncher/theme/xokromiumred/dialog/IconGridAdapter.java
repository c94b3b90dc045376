/*
 * Adapter that shows each IconEntry of the list as a padded ImageView in a grid. The list is kept
 * by reference, so its contents at call time decide the count and the images.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconEntry;

import java.util.ArrayList;

public final class IconGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<IconEntry> icons;

    public IconGridAdapter(Context context, ArrayList<IconEntry> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A view handed back by the grid is reused. A new ImageView, padded 10 px on each side, is
        // built only when none is given, and a reused view keeps that padding.
        if(convertView == null) {
            imageView = new ImageView(context);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(Integer.valueOf(icons.get(position).resId));
        return imageView;
    }
}
