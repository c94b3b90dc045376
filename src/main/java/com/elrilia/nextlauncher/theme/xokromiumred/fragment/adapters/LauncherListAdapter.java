/*
 * Binds each LauncherItem into a card with its icon and title, plus a header whose background and
 * title text share a color picked by matching the name against launcher string resources.
 * Installed items show an apply button that calls AppUtils.applyLauncher with the item name; other
 * items hide it. Card taps go through a holder-level listener that drops taps arriving within 500
 * ms of the last accepted one. It then passes the card view and its current adapter position to
 * itemClickListener. Callers fill items, set the listener, and notify the adapter after changing
 * the list.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AppUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeColors;

import java.util.ArrayList;

/**
 * Adapter listing launchers as cards, with an apply button for installed ones.
 */
public final class LauncherListAdapter extends RecyclerView.Adapter {

    /**
     * Supplies resources, theme colors and the context for applying a launcher.
     */
    Context context;
    /**
     * Read by index on every bind and in apply taps; the adapter never changes it.
     */
    public final ArrayList<LauncherItem> items;
    /**
     * Optional; taps that pass the 500 ms check are dropped silently when it is null.
     */
    public ItemClickListener itemClickListener;
    /**
     * Time of the last accepted tap, shared by every card. Starting it at construction time means
     * taps in the first 500 ms after the adapter is created are ignored too.
     */
    private long lastClickTime = System.currentTimeMillis();
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Receives the tapped card's root view and its adapter position at tap time.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public LauncherListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<LauncherItem>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.fragment_launcher_list_item, null);
        return new LauncherViewHolder(v);
    }

    /**
     * An inner, not static, class so the click listener can read and update the adapter's
     * lastClickTime and itemClickListener.
     */
    public final class LauncherViewHolder extends RecyclerView.ViewHolder {
        TextView title; ImageView icon; View header;
        ImageView applyButton; CardView card;

        public LauncherViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.launcher_title);
            card = (CardView) itemView.findViewById(R.id.cardview1);
            icon = (ImageView) itemView.findViewById(R.id.launcher_icon);
            applyButton = (ImageView) itemView.findViewById(R.id.apply);
            header = (RelativeLayout) itemView.findViewById(R.id.card_header);
            // The tap listener is attached once per holder, not per bind, so it stays with the
            // view across recycling and looks up the position only when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks that follow the previous one within 500 ms
                    long now = System.currentTimeMillis();
                    // Example: taps at 1000, 1300 and 1600 ms. The first is accepted and the
                    // second is dropped (300 < 500). The third is accepted because 600 ms have
                    // passed since the last accepted tap, not since the dropped one. Because
                    // lastClickTime is adapter-wide, a tap on one card also blocks taps on every
                    // other card for that window.
                    if (now - lastClickTime >= 500) {
                        lastClickTime = now;
                        // getAdapterPosition can return RecyclerView.NO_POSITION when the item was
                        // removed and layout has not caught up, so listeners should check for it.
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(LauncherViewHolder.this.itemView,getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates LauncherViewHolder.
        LauncherViewHolder vh = (LauncherViewHolder) holder;
        vh.card.setCardBackgroundColor(ThemeColors.getCardColor(context));

        // On API 19 and below the card corners are made square; newer releases keep the radius
        // from the layout.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) { vh.card.setRadius(0); }

        vh.title.setText(items.get(position).name);
        // iconResId must name a drawable resource; setting it on every bind keeps a recycled card
        // from showing the previous item's icon.
        vh.icon.setImageResource(items.get(position).iconResId);

        Resources res = context.getResources();

        // installed is a boxed Boolean in LauncherItem, so it must be non-null here; a null value
        // throws NullPointerException when unboxed.
        boolean installed = items.get(position).installed;
        if (installed) {
            vh.applyButton.setVisibility(View.VISIBLE);
            vh.applyButton.setOnClickListener(new View.OnClickListener() {
                // The handler reads items.get(position) when tapped, using the bind-time position,
                // so that index must still be in the list.
                @Override public void onClick(View v) { AppUtils.applyLauncher(context, items.get(position).name); }
            });
        } else { vh.applyButton.setVisibility(View.INVISIBLE); }

        // The first matching resource string sets both the header background and the title text
        // color to the same value, and the pro entries reuse their base colors, e.g.
        // launcher_ninepro gets R.color.Nine. Names are compared with equals, so they must match
        // the resource text exactly. A name matching none leaves both colors unchanged from the
        // layout or the previous bind.
        if (items.get(position).name.equals(context.getString(R.string.launcher_action))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Action));
            vh.title.setTextColor(res.getColor(R.color.Action));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_adw))) {
            vh.header.setBackgroundColor(res.getColor(R.color.ADW));
            vh.title.setTextColor(res.getColor(R.color.ADW));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_adwex))) {
            vh.header.setBackgroundColor(res.getColor(R.color.ADWEX));
            vh.title.setTextColor(res.getColor(R.color.ADWEX));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_apex))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Apex));
            vh.title.setTextColor(res.getColor(R.color.Apex));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_atom))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Atom));
            vh.title.setTextColor(res.getColor(R.color.Atom));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_aviate))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Aviate));
            vh.title.setTextColor(res.getColor(R.color.Aviate));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_cm12))) {
            vh.header.setBackgroundColor(res.getColor(R.color.CM12));
            vh.title.setTextColor(res.getColor(R.color.CM12));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_go))) {
            vh.header.setBackgroundColor(res.getColor(R.color.GO));
            vh.title.setTextColor(res.getColor(R.color.GO));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_inspire))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Inspire));
            vh.title.setTextColor(res.getColor(R.color.Inspire));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_kk))) {
            vh.header.setBackgroundColor(res.getColor(R.color.KK));
            vh.title.setTextColor(res.getColor(R.color.KK));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_lucid))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Lucid));
            vh.title.setTextColor(res.getColor(R.color.Lucid));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_lucidpro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Lucid));
            vh.title.setTextColor(res.getColor(R.color.Lucid));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_next))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Next));
            vh.title.setTextColor(res.getColor(R.color.Next));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_nine))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nine));
            vh.title.setTextColor(res.getColor(R.color.Nine));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_ninepro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nine));
            vh.title.setTextColor(res.getColor(R.color.Nine));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_nova))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nova));
            vh.title.setTextColor(res.getColor(R.color.Nova));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_solo))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Solo));
            vh.title.setTextColor(res.getColor(R.color.Solo));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_smart))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Smart));
            vh.title.setTextColor(res.getColor(R.color.Smart));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_smartpro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Smart));
            vh.title.setTextColor(res.getColor(R.color.Smart));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_themer))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Themer));
            vh.title.setTextColor(res.getColor(R.color.Themer));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_tsf))) {
            vh.header.setBackgroundColor(res.getColor(R.color.TSF));
            vh.title.setTextColor(res.getColor(R.color.TSF));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_unicon))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Unicon));
            vh.title.setTextColor(res.getColor(R.color.Unicon));
        }

    }

}
