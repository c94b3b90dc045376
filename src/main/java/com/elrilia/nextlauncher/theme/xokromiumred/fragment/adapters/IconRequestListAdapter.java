/*
 * Shows app entries as checkable cards for an icon request, one per IconRequestListItems in the
 * public items list, each with a title, an icon and a checkbox that reflects the item's checked
 * flag. Taps on a card are passed to listener by position. The adapter itself never changes
 * checked, so the caller updates the item and rebinds. replaceItems swaps the whole list and
 * refreshes the view, and lastPosition tracks which cards have already played the entrance
 * animation.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeColors;

import java.util.ArrayList;

public final class IconRequestListAdapter extends RecyclerView.Adapter {
    public ItemActionListener listener;

    Context context;
    public final ArrayList<IconRequestListItems> items;
    /**
     * Highest position animated so far, starting at -1. replaceItems does not reset it, so after a
     * swap only positions past the old maximum animate.
     */
    private int lastPosition = -1;


    public IconRequestListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<IconRequestListItems>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_icon_request_list_item, null);

        return  new IconRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        IconRequestViewHolder holderNormal = (IconRequestViewHolder) holder;

        // The listener is reset on each bind with the bound position; with no listener the tap is
        // ignored.
        holderNormal.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });
        holderNormal.titleView.setText(items.get(position).title);
        holderNormal.iconView.setImageDrawable(items.get(position).icon);
        // The checkbox only mirrors the model flag. Its state is set again on every bind, so a
        // recycled card cannot keep another item's check.
        holderNormal.checkBox.setChecked(items.get(position).checked);
        holderNormal.cardView.setCardBackgroundColor(ThemeColors.getBackgroundColor(context));


        CardView cardView = holderNormal.cardView;
        // Example: with lastPosition at 7, binding position 3 plays nothing, while binding 8
        // bounces the card in and sets lastPosition to 8.
        if (position > lastPosition) {
            YoYo.AnimationComposer animator = YoYo.with(Techniques.BounceInUp);
            animator.duration(1000); // set duration to 1000ms
            animator.playOn(cardView);
            lastPosition = position;
        }

    }

    /**
     * Copies the given entries into the existing list rather than replacing the reference, since
     * items is final, then notifies the RecyclerView so every row rebinds.
     */
    public void replaceItems(ArrayList<IconRequestListItems> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class IconRequestViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CheckBox checkBox;
        ImageView iconView;
        CardView cardView;
        LinearLayout backView;

        public IconRequestViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.app_title);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
            this.backView = (LinearLayout) itemView.findViewById(R.id.card_back);
            this.iconView = (ImageView) itemView.findViewById(R.id.app_icon);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.app_checked);
        }
    }
}
