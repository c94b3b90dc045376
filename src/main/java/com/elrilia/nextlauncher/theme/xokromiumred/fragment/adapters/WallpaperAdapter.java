/*
 * Adapts a fixed list of WallpaperData to grid cells. onCreateViewHolder inflates a cell and
 * caches its two views, and onBindViewHolder fills them and sets the click listener. The list is
 * kept by reference, so the grid shows changes to it only after a notify call on the adapter.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of wallpaper thumbnails with their names. Taps report the bind-time position, which
 * indexes the wallpaper list, to actionListener.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter {
    /**
     * May stay null, in which case taps are ignored.
     */
    public ItemActionListener actionListener;

    Context context;
    private final ArrayList<WallpaperData> wallpapers;

    public WallpaperAdapter(Context context, ArrayList<WallpaperData> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_wall_list_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WallpaperViewHolder vh = (WallpaperViewHolder) holder;
        // A new listener is set on every bind, replacing the one from the cell's previous
        // position.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(position);
                }
            }
        });
        vh.name.setText(wallpapers.get(position).name);
        // The image loader's shared instance fetches the thumbnail, and it must be initialised
        // before the grid binds.
        ImageLoader.getInstance().displayImage(wallpapers.get(position).thumbUrl, vh.thumbnail);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per cell here, not on every bind.
            this.thumbnail = (ImageView) itemView.findViewById(R.id.wall_thumbnail);
            this.name = (TextView) itemView.findViewById(R.id.wall_name);
        }
    }
}
