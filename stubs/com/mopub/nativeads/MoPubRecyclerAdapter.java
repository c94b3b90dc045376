/*
 * Stand-in for com.mopub.nativeads.MoPubRecyclerAdapter (MoPub SDK, which no registry serves):
 * shows the wrapped adapter's items as they are and serves no ads, so isAd is always false. It
 * holds the renderer and ad unit it is given.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;
    public final Activity activity;
    public final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
    public MoPubStaticNativeAdRenderer adRenderer;
    public String adUnitId;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter adapter,
                                MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.activity = activity;
        this.adapter = adapter;
        this.positioning = positioning;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer adRenderer) {
        this.adRenderer = adRenderer;
    }

    public void loadAds(String adUnitId) {
        // No ads are requested. MoPub's adapter would start loading native ads for this unit and
        // insert them at the positioning's slots.
        this.adUnitId = adUnitId;
    }

    public boolean isAd(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        // With no ad slots, positions map one-to-one onto the wrapped adapter. MoPub's adapter
        // adds its placed ads to this count and shifts the content positions.
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }
}
