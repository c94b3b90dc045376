/*
 * Builds the home screen: a column of cards made from parallel resource arrays, with native ads
 * mixed in by a MoPub adapter, plus four quick-action tiles that switch screens through the host
 * MainActivity. onCreateView only looks up views. onViewCreated fills the card list, wraps
 * HomeListAdapter in MoPubRecyclerAdapter and wires the tiles. Card taps come back through
 * onItemAction and onItemSelected, which open the card's link or privacy link. onStart posts a
 * delayed drop-in animation of four icons, and onStop and onDestroy cancel it through the shared
 * handler and runnable fields.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.elrilia.nextlauncher.theme.xokromiumred.AnalyticsTrackers;
import com.elrilia.nextlauncher.theme.xokromiumred.MainActivity;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.ConnectionUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.HomeCardItem;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.HomeListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemActionListener;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemSelectionListener;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;

/**
 * Registers itself as both listeners of HomeListAdapter, so the adapter reports card taps to this
 * fragment by position.
 */
public final class HomeFragment extends Fragment implements ItemActionListener, ItemSelectionListener {

    /**
     * Set in onCreateView and read by RefreshRunnable.
     */
    public NestedScrollView scrollView;

    private MoPubRecyclerAdapter adRecyclerAdapter;

    GridLayoutManager layoutManager;
    HomeListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Cards in resource order. onItemAction and onItemSelected index into this list, and the
     * adapter receives a copy of its contents, so both lists share the same order.
     */
    final ArrayList<HomeCardItem> items = new ArrayList<>();

    CardView cardView;
    LinearLayout actionsLayout;
    RelativeLayout applyAction;
    RelativeLayout iconsAction;
    RelativeLayout requestAction;
    RelativeLayout wallpaperAction;

    /**
     * Both stay null until the first onStart, which is why onStop and onDestroy check handler
     * before cancelling.
     */
    Handler handler;
    Runnable animationRunnable;

    /**
     * Tells the user there is no network. The dialog follows the theme mode (0 light, anything
     * else dark), and its only button just dismisses it.
     */
    private void showNoConnectionDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.noconnection))
                .content(getString(R.string.noconnection_msg))
                .positiveText(R.string.okay).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        }).theme(ThemeUtils.getThemeMode(getActivity()) == 0 ? Theme.LIGHT : Theme.DARK).build().show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.nested);
        cardView = (CardView) rootView.findViewById(R.id.cardview);
        actionsLayout = (LinearLayout) rootView.findViewById(R.id.home_actions);
        applyAction = (RelativeLayout) rootView.findViewById(R.id.actions_apply);
        iconsAction = (RelativeLayout) rootView.findViewById(R.id.actions_icons);
        requestAction = (RelativeLayout) rootView.findViewById(R.id.actions_request);
        wallpaperAction = (RelativeLayout) rootView.findViewById(R.id.actions_wallpaper);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).actionBar.setTitle(getString(R.string.drawer_home));

        // A home_actions value of 0 hides the whole quick-action row; any other value leaves it
        // shown.
        if (getResources().getInteger(R.integer.home_actions) == 0) {
            actionsLayout.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);

        // The loop below runs to homeTitle.length, so the four other string arrays must have at
        // least that many entries or an index error stops the build. Drawable entries that are not
        // resources yield -1 from getResourceId.
        final TypedArray appIconImage = getResources().obtainTypedArray(R.array.app_icon_image);
        final TypedArray homeImage = getResources().obtainTypedArray(R.array.home_image);
        final String[] homeButtonText = getResources().getStringArray(R.array.home_button_text);
        final String[] homeTitle = getResources().getStringArray(R.array.home_title);
        final String[] homeSubtitle = getResources().getStringArray(R.array.home_subtitle);
        final String[] homeButtonLink = getResources().getStringArray(R.array.home_button_link);
        final String[] privacyLink = getResources().getStringArray(R.array.privacy_button_link);

        for (int i = 0; i < homeTitle.length; i++) {
            HomeCardItem card = new HomeCardItem(homeTitle[i], homeSubtitle[i],
                    homeButtonLink[i], homeButtonText[i], homeImage.getResourceId(i, -1),
                    appIconImage.getResourceId(i, -1), privacyLink[i]);

            items.add(card);
        }

        final int fixedPosition;
        final int repeatPosition;

        // getResources throws once the fragment is detached, so the ad slots come from resources
        // only while it is attached. Otherwise the first ad goes at position 1 and further ads
        // repeat at an interval of 3.
        if (isAdded()) {
            fixedPosition = getResources().getInteger(R.integer.native_home_fixed_position);
            repeatPosition = getResources().getInteger(R.integer.native_home_repeat_position);
        } else {
            fixedPosition = 1;
            repeatPosition = 3;
        }

        // One span per row, so the grid behaves as a single-column list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new HomeListAdapter(getActivity());
        // The adapter gets its own copy of the cards; items itself is not handed over.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();

        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_item_card)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                .build();

        final MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        MoPubNativeAdPositioning.MoPubClientPositioning adPositioning =
                new MoPubNativeAdPositioning.MoPubClientPositioning();
        // With a fixed position of 1 and a repeat of 3, the first ad sits at position 1 and more
        // follow every 3 positions, so recycler positions stop matching card indexes once ads
        // load.
        adPositioning.addFixedPosition(fixedPosition);
        adPositioning.enableRepeatingPositions(repeatPosition);
        // The recycler talks only to this wrapper, which places ads between the cards supplied by
        // adapter.
        adRecyclerAdapter = new MoPubRecyclerAdapter(MainActivity.currentActivity, adapter, adPositioning);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Each position, ad or card, takes the single span of the one-column grid.
                return adRecyclerAdapter.isAd(position) ? 1 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // The renderer is registered before setAdapter and loadAds, so loaded ads have a layout to
        // bind into.
        adRecyclerAdapter.registerAdRenderer(adRenderer);
        recyclerView.setAdapter(adRecyclerAdapter);

        adRecyclerAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");

        adapter.listener = this;
        adapter.buttonListener = this;

        // Recycled only after the loop has read every resource id; the arrays must not be used
        // after this.
        homeImage.recycle();
        appIconImage.recycle();

        scrollView.post(new RefreshRunnable());

        // The apply, icons and request tiles pass true to setSelection. The wallpaper tile instead
        // shows its fragment itself, passes false and sets selectedItemId by hand.
        applyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MainActivity) getActivity()).drawer.setSelection(200, true);
            }
        });

        iconsAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MainActivity) getActivity()).drawer.setSelection(400, true);
            }
        });

        requestAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MainActivity) getActivity()).drawer.setSelection(500, true);
            }
        });

        wallpaperAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An offline tap only shows the dialog and leaves the drawer selection unchanged.
                if (!ConnectionUtils.isConnected(getActivity())) {
                    showNoConnectionDialog();
                } else {
                    // A null cache shows the retry screen. Otherwise the first entry's wallpapers
                    // are passed as the serialized "WallpaperFrag_data" argument, so a non-null
                    // cache must hold at least one entry.
                    if (WallpaperCache.wallpapers == null) {
                        ((MainActivity) getActivity()).showFragment(new WallpaperRetryFragment(), "retry", getString(R.string.retry));
                    } else {
                        WallpaperListFragment fragment = new WallpaperListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WallpaperFrag_data", WallpaperCache.wallpapers.get(0).wallpapers);
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).showFragment(fragment, "wallpaper", getString(R.string.drawer_wallpaper));
                    }
                    ((MainActivity) getActivity()).drawer.setSelection(300, false);
                    ((MainActivity) getActivity()).selectedItemId = 300L;
                }
            }
        });

        // Leaves all scrolling to the outer NestedScrollView, so the recycler lays out inside the
        // page instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Scrolls the page back to the top; posted to the scroll view so it runs after the pending
     * layout pass.
     */
    public final class RefreshRunnable implements Runnable {
        @Override
        public final void run() {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public final void onItemAction(int pos) {
        // pos indexes items directly, so it has to be a card index and not a recycler position
        // that counts ads. A link no app can open shows a short playstore message instead of
        // crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(items.get(pos).buttonLink));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), getString(R.string.playstore), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onItemSelected(int pos) {
        // Same lookup as onItemAction, but it opens the card's privacy link and reports failure
        // with the privacy_retry message.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(items.get(pos).privacyLink));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(getView(), getString(R.string.privacy_retry), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP)
                .send(new HitBuilders.EventBuilder("UI", "Open").setLabel("home").build());

        // A new handler is made on each start. The runnable is kept in animationRunnable so onStop
        // and onDestroy can remove it before it runs.
        handler = new Handler();
        handler.postDelayed(animationRunnable = new Runnable() {
            @Override
            public final void run() {

                // Looked up through the activity, so all four icons must exist in the activity's
                // view hierarchy when this runs 500 ms after onStart.
                ImageView icon1 = (ImageView) getActivity().findViewById(R.id.home_icon_1);
                ImageView icon2 = (ImageView) getActivity().findViewById(R.id.home_icon_2);
                ImageView icon3 = (ImageView) getActivity().findViewById(R.id.home_icon_3);
                ImageView icon4 = (ImageView) getActivity().findViewById(R.id.home_icon_4);

                icon1.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.VISIBLE);
                icon3.setVisibility(View.VISIBLE);
                icon4.setVisibility(View.VISIBLE);

                // All four animations start together with durations of 500, 1000, 1500 and 2000
                // ms. The icons therefore settle one after another, the last about 2.5 s after
                // onStart.
                YoYo.AnimationComposer composer = YoYo.with(Techniques.DropOut);
                composer.duration(500);
                composer.playOn(icon1);

                composer = YoYo.with(Techniques.DropOut);
                composer.duration(1000);
                composer.playOn(icon2);

                composer = YoYo.with(Techniques.DropOut);
                composer.duration(1500);
                composer.playOn(icon3);

                composer = YoYo.with(Techniques.DropOut);
                composer.duration(2000);
                composer.playOn(icon4);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Repeats the cancel from onStop; removing a callback that already ran or was removed does
        // nothing.
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Cancels the pending animation if the fragment stops within the 500 ms delay, so the
        // runnable does not call getActivity after the screen has stopped.
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
        }
        super.onStop();
    }

}
