/*
 * Shows home cards, one per HomeCardItem in the public items list, each with a title, subtitle,
 * banner image, icon button and text button. onCreateViewHolder inflates a card and HomeViewHolder
 * caches its views. onBindViewHolder fills them, sizes the banner, wires the two buttons to two
 * separate callbacks, and plays an entrance animation the first time a position is shown.
 * lastAnimatedPosition is kept across binds and decides which cards animate.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DimenUtil;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeColors;

import java.util.ArrayList;

public final class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * Receives the position when a card's text button is tapped.
     */
    public ItemActionListener listener;
    /**
     * Receives the position when a card's icon button is tapped.
     */
    public ItemSelectionListener buttonListener;

    Context context;
    public final ArrayList<HomeCardItem> items;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastAnimatedPosition = -1;

    public HomeListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_list_item, null);

        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HomeViewHolder holderNormal = (HomeViewHolder) holder;

        // Both click listeners are replaced on every bind and capture the bound position; a null
        // callback makes the tap do nothing.
        holderNormal.purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(position);
                }
            }
        });

        holderNormal.appIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onItemSelected(position);
                }
            }
        });

        holderNormal.cardView.setCardBackgroundColor(ThemeColors.getBackgroundColor(context));

        // On API 19 and below the card corner radius is set to 0, giving square corners there;
        // newer versions keep whatever radius the card already has.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            holderNormal.cardView.setRadius(0f);
        }

        holderNormal.titleView.setText(items.get(position).title);
        holderNormal.smallTitleView.setText(items.get(position).subtitle);
        holderNormal.imageView.setImageResource(items.get(position).imageResId);
        holderNormal.appIconButton.setImageResource(items.get(position).buttonResId);
        // The banner fills the width, and its height comes from the integer resource
        // banner_size_card_home passed through DimenUtil.dpToPx. Visibility, padding and scale
        // type are also reset on every bind, so a recycled card starts from the same state.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, context.getResources().getInteger(R.integer.banner_size_card_home))
        );
        holderNormal.imageView.setVisibility(View.VISIBLE);
        holderNormal.imageView.setLayoutParams(params);
        holderNormal.imageView.setPadding(0, 0, 0, 0);
        holderNormal.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holderNormal.purchaseButton.setText(items.get(position).detail);

        CardView cardView = holderNormal.cardView;

        // Only positions beyond the highest animated one bounce in. For example, after binding 0
        // to 4 the value is 4, so scrolling back to position 2 skips the animation, while position
        // 5 animates and raises the value to 5.
        if (position > lastAnimatedPosition) {
            YoYo.AnimationComposer animator = YoYo.with(Techniques.BounceInUp);
            animator.duration(1000); // set duration to 1000ms
            animator.playOn(cardView);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView smallTitleView;
        CardView cardView;
        RelativeLayout headerView;
        ImageView imageView;
        ImageButton appIconButton;
        Button purchaseButton;

        public HomeViewHolder(View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            this.smallTitleView = (TextView) itemView.findViewById(R.id.txtSmallTitle);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview);
            this.headerView = (RelativeLayout) itemView.findViewById(R.id.card_header);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.appIconButton = (ImageButton) itemView.findViewById(R.id.imageView_app_icon);
            this.purchaseButton = (Button) itemView.findViewById(R.id.button_purchase);
        }
    }
}
