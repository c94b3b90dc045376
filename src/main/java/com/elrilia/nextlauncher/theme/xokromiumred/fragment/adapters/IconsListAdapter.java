/*
 * Shows icon images in a RecyclerView, one per IconEntry in the public items list.
 * onBindViewHolder sets each image, passes taps to listener by position, and may give the icon an
 * explicit size depending on the density string returned by DensityUtil.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconEntry;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DensityUtil;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DimenUtil;

import java.util.ArrayList;

public final class IconsListAdapter extends RecyclerView.Adapter{
    public ItemActionListener listener;

    Context context;
    /**
     * Each entry's resId is shown directly as the image resource.
     */
    public final ArrayList<IconEntry> items;
    private int lastPosition = -1;
    /**
     * Size in dp, rewritten on every bind and read only inside the default density branch.
     */
    private int iconWidth,iconHeight;


    public IconsListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_icons_list_item, null);

        return  new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        IconViewHolder holderNormal = (IconViewHolder) holder;

        // The listener is replaced on each bind with that bind's position; nothing happens while
        // it is null.
        holderNormal.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });

        holderNormal.iconView.setImageResource(items.get(position).resId);

        // Both sizes are set to 96 first, and the listed densities never reach the layout code, so
        // the size applied is always 96 by 96 dp passed through DimenUtil.dpToPx. For example, an
        // "mdpi" result takes the default branch and gets 96 dp sides, while "xhdpi" keeps
        // whatever size the layout gives.
        iconHeight = 96;
        iconWidth = 96;
        // Only densities not listed here get an explicit icon size
        switch (DensityUtil.getDensity(context)) {
            case "xxhdpi":
                iconHeight = 96;
                iconWidth = 96;
                break;
            case "xhdpi":
                iconHeight = 72;
                iconWidth = 72;
                break;
            case "hdpi":
                iconHeight = 72;
                iconWidth = 72;
                break;
            default:
                LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(DimenUtil.dpToPx(context,iconWidth), DimenUtil.dpToPx(context,iconHeight));
                holderNormal.iconView.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.launcher_icon);
        }
    }
}
