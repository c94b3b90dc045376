/*
 * Shows a list of title and content text pairs in a RecyclerView, one row per ItemTextPair in the
 * public items list. Callers fill items directly and set listener. onCreateViewHolder inflates a
 * row, ApplyViewHolder caches its views, and onBindViewHolder fills them and passes row taps to
 * the listener by position. The adapter never notifies itself of changes to items, so callers must
 * signal the RecyclerView after editing the list.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeColors;

import java.util.ArrayList;

public final class ApplyListAdapter extends RecyclerView.Adapter {

    public ItemActionListener listener;
    Context context;
    public final ArrayList<ItemTextPair> items;
    private int lastPosition = -1;

    public ApplyListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_apply_item, null);

        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ApplyViewHolder holderNormal = (ApplyViewHolder) holder;

        // The click listener is replaced on every bind, so a recycled holder reports the position
        // it was last bound to; nothing is reported while listener is null.
        holderNormal.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });

        // The background color is read from ThemeColors on each bind rather than stored, so rows
        // pick up a new color as they rebind.
        holderNormal.rowView.setBackgroundColor(ThemeColors.getBackgroundColor(context));
        holderNormal.titleView.setText(items.get(position).title);
        holderNormal.contentView.setText(items.get(position).content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ApplyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        LinearLayout rowView;

        public ApplyViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            this.contentView = (TextView) itemView.findViewById(R.id.txtContent);
            this.rowView = (LinearLayout) itemView.findViewById(R.id.rowView);
        }
    }
}
