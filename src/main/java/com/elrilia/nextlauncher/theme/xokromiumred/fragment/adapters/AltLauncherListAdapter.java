/*
 * Turns the public items list into launcher cards and wires each card's clicks. Every bind sets
 * the card color from ThemeColors and the title. It picks a header color by comparing the item
 * name against launcher string resources, and sets the installed label, with an apply label that
 * only installed items show. Callers fill items and set itemActionListener, and after changing
 * items they must notify the adapter as RecyclerView requires. Click handlers read
 * items.get(position) when clicked, using the position captured at bind time, so that index has to
 * still exist in the list then.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.xokromiumred.ApplyActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AppUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeColors;

import java.util.ArrayList;

/**
 * Adapter listing launchers as cards with install state and a popup menu.
 */
public final class AltLauncherListAdapter extends RecyclerView.Adapter {

    /**
     * Used for resources, theme colors, popup menus and starting activities; the same context
     * serves every row.
     */
    Context context;
    /**
     * Filled from outside; the adapter never adds or removes entries itself, it only reads them by
     * index.
     */
    public final ArrayList<AltLauncherItem> items;
    /**
     * Optional; when null, card taps do nothing.
     */
    public ItemActionListener itemActionListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public AltLauncherListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<AltLauncherItem>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.fragment_launcher_list_item_alt, null);
        return new AltLauncherViewHolder(v);
    }

    /**
     * Caches the child views of one card so binding needs no further lookups; it can be static
     * because it reads nothing from the adapter.
     */
    public static final class AltLauncherViewHolder extends RecyclerView.ViewHolder {
        TextView title; TextView installedLabel; ImageView menuButton;
        TextView applyLabel; View header; CardView card;

        public AltLauncherViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.launcher_title);
            installedLabel = (TextView) itemView.findViewById(R.id.launcher_installed);
            applyLabel = (TextView) itemView.findViewById(R.id.launcher_apply);
            card = (CardView) itemView.findViewById(R.id.cardview1);
            menuButton = (ImageView) itemView.findViewById(R.id.launcher_menu);
            // The header is cast to RelativeLayout but kept as a plain View, since binding only
            // sets its background color.
            header = (RelativeLayout) itemView.findViewById(R.id.card_header);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates AltLauncherViewHolder.
        final AltLauncherViewHolder vh = (AltLauncherViewHolder) holder;

        // The listener is replaced on every bind, so a recycled card reports the position of the
        // item it was bound to most recently.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemActionListener != null) { itemActionListener.onItemAction(position); }
            }
        });

        vh.card.setCardBackgroundColor(ThemeColors.getCardColor(context));

        // On API 19 and below the card corners are made square; newer releases keep the radius
        // from the layout.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) { vh.card.setRadius(0); }

        vh.title.setText(items.get(position).name);

        Resources res = context.getResources();

        // The first resource string equal to the name picks the header color, and the pro entries
        // reuse their base colors, e.g. launcher_lucidpro gets R.color.Lucid. Names are compared
        // with equals, so case and spacing must match the resource exactly. A name matching none
        // leaves the header with whatever color the view already had from its layout or a previous
        // bind.
        if (items.get(position).name.equals(context.getString(R.string.launcher_action))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Action));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_adw))) {
            vh.header.setBackgroundColor(res.getColor(R.color.ADW));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_adwex))) {
            vh.header.setBackgroundColor(res.getColor(R.color.ADWEX));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_apex))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Apex));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_atom))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Atom));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_aviate))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Aviate));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_cm12))) {
            vh.header.setBackgroundColor(res.getColor(R.color.CM12));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_go))) {
            vh.header.setBackgroundColor(res.getColor(R.color.GO));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_inspire))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Inspire));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_kk))) {
            vh.header.setBackgroundColor(res.getColor(R.color.KK));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_lucid))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Lucid));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_lucidpro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Lucid));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_next))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Next));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_nine))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nine));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_ninepro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nine));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_nova))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Nova));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_solo))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Solo));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_smart))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Smart));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_smartpro))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Smart));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_themer))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Themer));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_tsf))) {
            vh.header.setBackgroundColor(res.getColor(R.color.TSF));
        } else if (items.get(position).name.equals(context.getString(R.string.launcher_unicon))) {
            vh.header.setBackgroundColor(res.getColor(R.color.Unicon));
        }

        // Unboxes the item's flag; the popup menu reads the same field again when it is opened.
        boolean installed = items.get(position).installed;
        if (installed) {
            vh.installedLabel.setText("Installed");
            vh.applyLabel.setVisibility(View.VISIBLE);
            // Only installed items get a visible apply label, and tapping it hands the item name
            // to AppUtils.applyLauncher.
            vh.applyLabel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { AppUtils.applyLauncher(context, items.get(position).name); }
            });
        } else {
            vh.installedLabel.setText("Not Installed");
            // INVISIBLE rather than GONE keeps the label's space in the card layout for both
            // states.
            vh.applyLabel.setVisibility(View.INVISIBLE);
        }

        final ImageView menuButton = vh.menuButton;
        vh.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The menu is built at tap time and reads installed again, so it reflects the
                // item's flag when tapped rather than at bind.
                PopupMenu popup = new PopupMenu(context, menuButton);
                if (items.get(position).installed) {
                    popup.getMenuInflater().inflate(R.menu.apply_menu_installed, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.apply_menu, popup.getMenu());
                }
                popup.show();
                // Setting the listener after show() still works, because menu taps arrive later on
                // the same UI thread.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.download) {
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                    Uri.parse("market://details?id=" + items.get(position).packageName));
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException anf) {
                                // When no app handles the market link, a short Snackbar with
                                // R.string.playstore is shown on the content view of
                                // MainActivity.currentActivity instead of letting the exception
                                // escape.
                                View currentView = MainActivity.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                                Snackbar.make(currentView, context.getString(R.string.playstore), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // Every menu item other than download opens ApplyActivity, passing the
                            // name and installed flag under the extra_name and extra_installed
                            // keys.
                            Intent intent = new Intent(context, ApplyActivity.class);
                            intent.putExtra("extra_name", items.get(position).name);
                            intent.putExtra("extra_installed", items.get(position).installed);
                            context.startActivity(intent);
                        }
                        // Returning true marks the tap as handled for any menu item.
                        return true;
                    }
                });
            }
        });

    }

}
