/*
 * Main screen of a theme app: a navigation drawer whose item ids pick which screen fragment goes
 * into the content frame, on top of a home fragment that stays underneath. Drawer clicks go to
 * showFragment, which keeps at most one screen on the back stack. Back presses and the drawer's
 * home item go through handleBackNavigation, which decides by the action bar title how to return
 * to home. Incoming intents (search results, set-wallpaper, icon-pick actions) are handled in
 * handleIntent, which uses replaceFragment instead. State is shared through fields such as
 * selectedItemId, tabHidden and isCollapsed, and through static state in WallpaperCache,
 * WallpaperState and IconSettings.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.batch.android.Batch;
import com.crashlytics.android.Crashlytics;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconApplier;
import com.elrilia.nextlauncher.theme.xokromiumred.core.icon.IconSettings;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.ConnectionUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperItem;
import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperState;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.IconDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.dialog.IconProgressDialogFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.ContactFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.HomeFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconRequestFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.IconsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.LauncherCardsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.LauncherListFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.LoadingFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.WallpaperListFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.WallpaperRetryFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DeviceUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

/**
 * Acts as the drawer's click listener and as the icon-request screen's callback, which first shows
 * a progress dialog and then sends the request email.
 */
public class MainActivity extends AppCompatActivity implements IconRequestFragment.Callback, Drawer.OnDrawerItemClickListener {

    /**
     * Reported as the analytics screen name in onStart.
     */
    private final String tag = "MainActivity";
    /**
     * Used for back-stack pops, tag lookups and dialogs; showFragment and replaceFragment get the
     * manager again through super.getFragmentManager().
     */
    public FragmentManager fragmentManager = this.getFragmentManager();
    public ActionBar actionBar;
    /**
     * Runs the 3000 ms waits in handleIntent; the separate handler field runs the shorter
     * animation delays.
     */
    private Handler delayHandler = new Handler();
    /**
     * Bundle key under which selectedWallpaper is saved and read back after recreation.
     */
    private final String listCacheKey = "list_cache";
    /**
     * Takes the WallpaperCache list when a wallpaper screen opens; its first element becomes
     * selectedWallpaper.
     */
    public ArrayList<WallpaperItem> wallpapers;
    public Drawer drawer;
    private AccountHeader drawerResult;
    public Toolbar toolbar;
    FloatingActionButton requestFab;
    FloatingActionButton contactFab;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    /**
     * Set on the app bar so that removing tabLayout animates; its disappearing start delay is
     * changed before each removal (550 ms or 250 ms).
     */
    LayoutTransition layoutTransition;
    CoordinatorLayout coordinatorLayout;
    /**
     * Written by the app bar offset listener and read before re-expanding the bar after a screen
     * change.
     */
    Boolean isCollapsed;
    /**
     * Static reference to the most recently created instance; used as the context for connection
     * checks and the no-connection dialog.
     */
    public static Activity currentActivity;
    /**
     * Static, so it is shared across instances; it is also stored in the saved state under
     * listCacheKey.
     */
    public static WallpaperItem selectedWallpaper;
    private ProgressBar progressSpinner;
    private Handler handler = new Handler();
    /**
     * Drawer id of the current screen, 100 (home) at start; onItemClick compares it with the
     * clicked id, and it is saved and restored with the instance state.
     */
    public Long selectedItemId = 100L;
    /**
     * Set when leaving the icons screen (id 400); the next showFragment then removes the tab strip
     * and delays its commit, and resets this to false.
     */
    Boolean tabHidden = false;
    /**
     * Saved-state keys for the selected drawer id and the action bar title.
     */
    private String stateSelectedKey = "state_selected";
    private String stateSelectedTitleKey = "state_selected_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On KitKat and older, the status bar is made translucent and the tint manager colours the
        // status and navigation bars behind it; newer versions skip this.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams attrs = w.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(attrs);
            SystemBarTintManager inst = new SystemBarTintManager(this);
            inst.setStatusBarTintEnabled(true);
            inst.setNavigationBarTintEnabled(true);
        }

        progressSpinner = (ProgressBar) findViewById(R.id.base_progressSpinner);
        requestFab = (FloatingActionButton) findViewById(R.id.fab_request);
        contactFab = (FloatingActionButton) findViewById(R.id.fab_contact);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // verticalOffset is 0 while the bar is fully expanded and negative once it scrolls up, so
        // an offset of -56 sets isCollapsed to true and 0 sets it back to false.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                isCollapsed = verticalOffset < 0;
            }
        });

        layoutTransition = new LayoutTransition();
        appBarLayout.setLayoutTransition(layoutTransition);
        // Set after the views are bound, so later static users get an activity whose layout
        // exists.
        currentActivity = this;

        //Create an Material Header
        ProfileDrawerItem headerResult = new ProfileDrawerItem().withName(getString(R.string.app_name)).withNameShown(true);
        // Compact header with a single profile showing only the app name; it has no images and no
        // profile list, and it restores its own state from the saved bundle.
        drawerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(true)
                .withSelectionSecondLineShown(false)
                .withTranslucentStatusBar(true)
                .withSavedInstance(savedInstanceState)
                .addProfiles(headerResult)
                .withSelectionListEnabledForSingleProfile(false)
                .withProfileImagesVisible(false)
                .build();

        // Theme mode 0 picks the light drawer icon colour; any other mode picks the dark one.
        int drawerIconColor = ThemeUtils.getThemeMode(this) == 0 ? R.color.icon_drawer_light : R.color.icon_drawer_dark;

        // Dispatch in onItemClick goes by these ids, not by list position. 100 to 500 switch
        // screens; 600 to 604 open external actions or settings. Keep both places in step.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .withAccountHeader(drawerResult)
                .addDrawerItems(new PrimaryDrawerItem()
                                .withName(R.string.drawer_home)
                                .withIcon(R.drawable.app_ic_drawer_home)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(100L)
                                .withSelectable(true),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_launcher)
                                .withIcon(R.drawable.app_ic_drawer_apply)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(200L)
                                .withSelectable(true),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_wallpaper)
                                .withIcon(R.drawable.app_ic_drawer_wallpaper)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(300L)
                                .withSelectable(true),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_icons)
                                .withIcon(R.drawable.app_ic_drawer_icons)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(400L)
                                .withSelectable(true),
                        new PrimaryDrawerItem()
                                .withName(R.string.drawer_request)
                                .withIcon(R.drawable.app_ic_drawer_request)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(500L)
                                .withSelectable(true),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_rate)
                                .withIcon(R.drawable.app_ic_drawer_rate)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(601L)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_share)
                                .withIcon(R.drawable.app_ic_drawer_share)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(602L)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_social)
                                .withIcon(R.drawable.app_ic_drawer_social)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(603L)
                                .withSelectable(true),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_donate)
                                .withIcon(R.drawable.app_ic_drawer_donate)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(600L)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.drawer_settings)
                                .withIcon(R.drawable.app_ic_drawer_settings)
                                .withIconColorRes(drawerIconColor)
                                .withIconTintingEnabled(true)
                                .withIdentifier(604L)
                                .withSelectable(false))
                .withOnDrawerItemClickListener(this)
                .withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(true)
                .build();


        // Only on a fresh start: home goes in with replace and no back-stack entry, under tag
        // "home", so it stays underneath as the base screen. On recreation the framework restores
        // the fragments, and only the selected wallpaper is read back.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment(), "home").commit();
            actionBar.setTitle(getString(R.string.drawer_home));
            updateFloatingButtons(getString(R.string.drawer_home));
        } else {
            selectedWallpaper = (WallpaperItem) savedInstanceState.get(listCacheKey);
        }

        // Only the value 1 shows the toast; when the extra is missing the default 0 shows nothing.
        if (getIntent().getIntExtra("LICENSED", 0) == 1) {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, getString(R.string.licensed), duration);
            toast.show();
        }

        // The launch intent goes through the same handling as intents that arrive later in
        // onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Batch gets the start event here, paired with onStop and onDestroy below.
     */
    public void onStart() {
        super.onStart();

        Batch.onStart(this);

        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).setScreenName(tag);
    }

    @Override
    protected void onStop() {
        // Batch is told before the framework stops the activity.
        Batch.onStop(this);
        super.onStop();
    }

    /**
     * The drawer bundle holds the drawer's own selection. The selected id and the title string are
     * added to it, so onRestoreInstanceState can rebuild the title, the buttons and
     * selectedItemId.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (selectedWallpaper != null) {
            outState.putSerializable(listCacheKey, selectedWallpaper);
        }
        // saveInstanceState writes into outState and returns the bundle that the extra keys and
        // super get.
        Bundle temp = drawer.saveInstanceState(outState);
        temp.putLong(stateSelectedKey, selectedItemId);
        temp.putString(stateSelectedTitleKey, String.valueOf(actionBar.getTitle()));
        super.onSaveInstanceState(temp);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to "Home" when no title was saved; the same string also drives the button
        // state on the next line.
        actionBar.setTitle(savedInstanceState.getString(stateSelectedTitleKey, "Home"));
        updateFloatingButtons(savedInstanceState.getString(stateSelectedTitleKey, "Home"));
        // 100 is the home id, used when no selection was saved.
        selectedItemId = savedInstanceState.getLong(stateSelectedKey, 100);
    }

    /**
     * On Lollipop and newer, returning from another activity with a scene transition postpones the
     * enter transition until startPostponedEnterTransition is called.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Batch gets the destroy event before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Returns true only when the click reselects the screen already shown, after closing the
     * drawer here; every other click returns false.
     */
    @Override
    public final boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {
        boolean consumed = false;
        // Reselection counts only while the current id is below 500. For example, clicking home
        // (100) while on home just closes the drawer, but clicking request (500) while on request
        // shows that screen again.
        if (selectedItemId == iDrawerItem.getIdentifier() & selectedItemId < 500) {
            drawer.closeDrawer();
            consumed = true;
        } else {
            // Leaving the icons screen, which shows the tab strip, sets tabHidden so the next
            // showFragment takes the strip away first.
            if (selectedItemId == 400) {
                tabHidden = true;
            }
            // Kept so that the wallpaper branch can put the drawer selection back when there is no
            // connection.
            long shownItemId = selectedItemId;
            // The new id is stored before the branch runs, for the action ids 600 to 604 as well.
            selectedItemId = iDrawerItem.getIdentifier();
            // The home item reuses the back logic, which looks at the current title to pop the
            // shown screen and restore the home title and selection.
            if (iDrawerItem.getIdentifier() == 100) {
                if (!handleBackNavigation(actionBar.getTitle().toString())) ;
            } else if (iDrawerItem.getIdentifier() == 200) {
                // An apply_simple value of 1 shows the list layout under tag "launcher_alt"; any
                // other value shows the cards layout under "launcher".
                if (getResources().getInteger(R.integer.apply_simple) == 1) {
                    showFragment(new LauncherListFragment(), "launcher_alt", getString(R.string.drawer_launcher));
                } else {
                    showFragment(new LauncherCardsFragment(), "launcher", getString(R.string.drawer_launcher));
                }
            } else if (iDrawerItem.getIdentifier() == 300) {
                // Without a connection only the dialog is shown, so the selection goes back to the
                // screen that stays.
                if (!ConnectionUtils.isConnected(MainActivity.currentActivity)) {
                    selectedItemId = shownItemId;
                    drawer.setSelection(shownItemId, false);
                    showNoConnectionDialog();
                } else {
                    // A null cache means the wallpaper list is not available, so the retry screen
                    // is shown instead. Otherwise the first cache entry's wallpapers go to the
                    // list fragment under "WallpaperFrag_data".
                    if (WallpaperCache.wallpapers == null) {
                        showFragment(new WallpaperRetryFragment(), "retry", getString(R.string.retry));
                    } else {
                        Fragment wallpaperFragment = new WallpaperListFragment();
                        Bundle bundle = new Bundle();
                        wallpapers = WallpaperCache.wallpapers;
                        selectedWallpaper = wallpapers.get(0);
                        bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.wallpapers);
                        wallpaperFragment.setArguments(bundle);
                        showFragment(wallpaperFragment, "wallpaper", getString(R.string.drawer_wallpaper));
                    }
                }
            } else if (iDrawerItem.getIdentifier() == 400) {
                showFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
            } else if (iDrawerItem.getIdentifier() == 500) {
                showFragment(new IconRequestFragment(), "icon_request", getString(R.string.drawer_request));
            } else if (iDrawerItem.getIdentifier() == 600) {
                // Opens a web page in whatever app handles ACTION_VIEW for the URI.
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("http://www.publisher.example/privacy_policy.html")));
            } else if (iDrawerItem.getIdentifier() == 601) {
                // Opens this package's store listing. If no app can handle the intent, a snackbar
                // is shown instead of letting ActivityNotFoundException escape.
                final Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.playstore), Snackbar.LENGTH_SHORT).show();
                }
            } else if (iDrawerItem.getIdentifier() == 602) {
                // Plain-text share with the app name as subject; createChooser shows the picker on
                // every use, even when the user has a default share target.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getString(R.string.app_name) + " on Google Play Store https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share to..."));
            } else if (iDrawerItem.getIdentifier() == 603) {
                showFragment(new ContactFragment(), "contact", getString(R.string.drawer_social));
            } else if (iDrawerItem.getIdentifier() == 604) {
                // Uses a scene transition into settings where DeviceUtils reports support, and a
                // plain start elsewhere.
                if (DeviceUtils.supportsTransitions()) {
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this);
                    Intent intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    startActivity(new Intent(this, SettingsActivity.class));
                }
            }
        }
        return consumed;
    }

    /**
     * Picks the way back to home by comparing the current title case-insensitively with the screen
     * titles, so the title strings here, in showFragment and in updateFloatingButtons must stay in
     * step. Returns true only when nothing is on the back stack and the title matches none of the
     * three named screens, which tells onBackPressed to let the system handle back.
     */
    private Boolean handleBackNavigation(String currentTitle) {
        boolean doQuit = false;
        new StringBuilder("isCollapsed ").append(Boolean.toString(isCollapsed.booleanValue()));
        // On the request screen its button is hidden, and its coordinator behavior is removed so
        // coordinator events no longer move it. The pop waits 250 ms so the hide animation can
        // play first.
        if (currentTitle.equalsIgnoreCase(getString(R.string.drawer_request))) {
            requestFab.hide();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) requestFab.getLayoutParams();
            params.setBehavior(null);
            handler.postDelayed(new Runnable() {
                public final void run() {
                    fragmentManager.popBackStack();
                    selectedItemId = 100L;
                    drawer.setSelection(100, false);
                    actionBar.setTitle(getString(R.string.drawer_home));
                    // After the pop, a collapsed bar is expanded with animation 200 ms later, once
                    // the home content is back.
                    if (isCollapsed) {
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                appBarLayout.setExpanded(true, true);
                            }
                        }, 200);
                    }
                }
            }, 250);

        } else if (currentTitle.equalsIgnoreCase(getString(R.string.drawer_social))) {
            // On the social screen the contact button is hidden first. After the 250 ms delay the
            // screen is popped and home is asked to refresh.
            contactFab.hide();
            handler.postDelayed(new Runnable() {
                public final void run() {
                    fragmentManager.popBackStack();
                    refreshHomeFragment();
                    selectedItemId = 100L;
                    drawer.setSelection(100, false);
                    actionBar.setTitle(getString(R.string.drawer_home));
                    if (isCollapsed) {
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                appBarLayout.setExpanded(true, true);
                            }
                        }, 200);
                    }
                }
            }, 250);

        } else if (currentTitle.equalsIgnoreCase(getString(R.string.drawer_icons))) {
            // The icons screen is popped at once. Its tab strip is removed with a 550 ms
            // disappearing delay so the pop animation runs first, and the bar is re-expanded
            // without animation.
            fragmentManager.popBackStack();
            refreshHomeFragment();
            selectedItemId = 100L;
            drawer.setSelection(100, false);
            actionBar.setTitle(getString(R.string.drawer_home));
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 550);
            appBarLayout.removeView(tabLayout);
            if (isCollapsed) {
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        appBarLayout.setExpanded(true, false);
                    }
                }, 200);
            }
            tabHidden = false;

        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            refreshHomeFragment();
            selectedItemId = 100L;
            drawer.setSelection(100, false);
            actionBar.setTitle(getString(R.string.drawer_home));
            if (isCollapsed) {
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        appBarLayout.setExpanded(true, true);
                    }
                }, 200);
            }

        } else {
            doQuit = true;
        }

        return doQuit;
    }

    /**
     * Looks up home by the "home" tag set in onCreate and does nothing if it is not added. The
     * refresh is posted to its scroll view so it runs on a later pass of the main loop, after the
     * pending back-stack pop.
     */
    private void refreshHomeFragment() {
        HomeFragment home = (HomeFragment) fragmentManager.findFragmentByTag("home");
        if (home != null) {
            home.scrollView.post(home.new RefreshRunnable());
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press. After that, the default back handling, which
        // can finish the activity, only runs when handleBackNavigation found nothing to pop.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else if (handleBackNavigation(actionBar.getTitle().toString())) {
            super.onBackPressed();
        }
    }

    /**
     * Adds the new screen on top of home and first pops any screen already there, so the back
     * stack holds at most one entry. For example, going from home to icons to request drops the
     * icons entry, and back from request returns to home. The pop and the commit are both queued
     * on the manager, so the pop runs first.
     */
    public final void showFragment(Fragment fragment, String fragmentTag, String title) {
        final Fragment newFrag = fragment;
        final String newTitle = title;
        final FragmentManager manager = super.getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        new StringBuilder("mTabHide ").append(Boolean.toString(tabHidden.booleanValue()));
        new StringBuilder("isCollapsed ").append(Boolean.toString(isCollapsed.booleanValue()));
        // The same slide animations play when the screen is pushed and when it is popped.
        transaction.setCustomAnimations(
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit);

        // Plain path: the bar is expanded, the previous screen is popped and the new one
        // committed, all at once. A failed commit is only logged, and the title and buttons are
        // still updated.
        if (!tabHidden) {
            if (isCollapsed) {
                appBarLayout.setExpanded(true, true);
            }
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            }
            transaction.add(R.id.content_frame, newFrag, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            try {
                transaction.commit();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            updateFloatingButtons(newTitle);
            actionBar.setTitle(newTitle);
        } else {
            // Tab path, coming from the icons screen: the tab strip is removed with a 250 ms
            // disappearing delay. The pop and the commit both wait 750 ms so the removal animation
            // can finish before the content changes.
            if (isCollapsed) {
                appBarLayout.setExpanded(true, true);
            }
            layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 250);
            appBarLayout.removeView(tabLayout);
            if (manager.getBackStackEntryCount() > 0) {
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        try {
                            manager.popBackStack();
                        } catch (Exception ex) {
                            Crashlytics.logException(ex);
                        }
                    }
                }, 750);
            }
            transaction.add(R.id.content_frame, newFrag, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            // A delayed commit can come after the state is saved; then it is logged, and the title
            // and buttons stay as they were.
            handler.postDelayed(new Runnable() {
                public final void run() {
                    try {
                        transaction.commit();
                        updateFloatingButtons(newTitle);
                        actionBar.setTitle(newTitle);
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                    }
                }
            }, 750);
            // Reset now, before the delayed commit runs, so a second call within the 750 ms takes
            // the plain path.
            tabHidden = false;
        }
    }

    /**
     * Replaces the content without a back-stack entry, so back does not return to the previous
     * screen. Commit exceptions are swallowed, and then the title and buttons stay as they were.
     */
    public final void replaceFragment(Fragment fragment, String fragmentTag, String title) {
        // Used by handleIntent for the loading, retry, wallpaper and icons screens; replace
        // removes whatever is in content_frame, home included.
        FragmentTransaction transaction = super.getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, fragmentTag);
        try {
            transaction.commit();
            actionBar.setTitle(title);
            updateFloatingButtons(title);
        } catch (Exception ex) {
        }
    }

    /**
     * Matches the title exactly. Home, and any title other than request or social, hides both
     * buttons. The request screen leaves requestFab as it is and the social screen leaves
     * contactFab as it is. Nothing here shows a button.
     */
    private void updateFloatingButtons(String title) {
        if (title.equals(getString(R.string.drawer_home))) {
            // The coordinator behavior is removed before hiding, so requestFab no longer reacts to
            // coordinator events while hidden.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) requestFab.getLayoutParams();
            params.setBehavior(null);

            requestFab.hide();
            contactFab.hide();
        } else if (title.equals(getString(R.string.drawer_request))) {
            contactFab.hide();
        } else if (title.equals(getString(R.string.drawer_social))) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) requestFab.getLayoutParams();
            params.setBehavior(null);
            requestFab.hide();
        } else {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) requestFab.getLayoutParams();
            params.setBehavior(null);
            requestFab.hide();
            contactFab.hide();
        }
    }

    /**
     * Built on currentActivity and themed light or dark by the same theme mode check as the drawer
     * icons; the positive button only dismisses it.
     */
    private void showNoConnectionDialog() {
        new MaterialDialog.Builder(MainActivity.currentActivity)
                .title(getString(R.string.noconnection)).content(getString(R.string.noconnection_msg))
                .positiveText(R.string.okay)
                .callback(new MaterialDialog.ButtonCallback() {
                    public final void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).theme(ThemeUtils.getThemeMode(this) == 0 ? com.afollestad.materialdialogs.Theme.LIGHT : com.afollestad.materialdialogs.Theme.DARK)
                .build().show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Batch sees the new intent first, then it goes through the same handling as the launch
        // intent.
        Batch.onNewIntent(this, intent);
        handleIntent(intent);
    }

    @SuppressWarnings("deprecation")
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A VIEW intent carries a search suggestion URI. The first row of the query gives the icon
        // resource id and the icon name.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(intent.getData(), null, null, null, null);
            // When an icon pick was requested earlier, the chosen icon is applied directly.
            // Otherwise a dialog previews it in the current theme mode.
            if (IconSettings.iconPickRequested) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    Integer resId = cursor.getInt(cursor.getColumnIndexOrThrow(
                            SearchManager.SUGGEST_COLUMN_ICON_1));
                    IconApplier.apply(MainActivity.this, resId);
                }

            } else {
                // A null cursor, an empty result or a missing column all throw here and end in the
                // not-found snackbar.
                try {
                    cursor.moveToFirst();
                    Integer resId = cursor.getInt(cursor.getColumnIndexOrThrow(
                            SearchManager.SUGGEST_COLUMN_ICON_1));
                    String iconName = cursor.getString(cursor.getColumnIndex(
                            SearchManager.SUGGEST_COLUMN_TEXT_1));
                    IconDialogFragment.newInstance(
                            ThemeUtils.getThemeMode(this) != 0,
                            iconName, resId).show(getFragmentManager(), "icon_dialog");
                } catch (Exception e) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.icon_dialog_not_found), Snackbar.LENGTH_LONG).show();
                }
            }
        }

        // Cleared for every incoming intent; it is set to true only once the set-wallpaper path
        // actually shows the list.
        WallpaperState.setWallpaperMode = false;
        // A set-wallpaper request shows a loading screen and checks the wallpaper cache after 3000
        // ms, falling back to the retry screen when the cache is still null. Without a connection
        // only the dialog appears.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SET_WALLPAPER)) {
            if (!ConnectionUtils.isConnected(this)) {
                showNoConnectionDialog();
            } else {
                replaceFragment(new LoadingFragment(), "loading", "Loading");
                delayHandler.postDelayed(new Runnable() {

                    public final void run() {
                        if (WallpaperCache.wallpapers == null) {
                            // The base spinner is hidden before the retry screen replaces the
                            // loading one.
                            progressSpinner.setVisibility(View.INVISIBLE);
                            replaceFragment(new WallpaperRetryFragment(), "retry", getString(R.string.retry));
                        } else {
                            WallpaperState.setWallpaperMode = true;
                            Fragment wallpaperFragment = new WallpaperListFragment();
                            Bundle bundle = new Bundle();
                            wallpapers = WallpaperCache.wallpapers;
                            selectedWallpaper = wallpapers.get(0);
                            bundle.putSerializable("WallpaperFrag_data", selectedWallpaper.wallpapers);
                            wallpaperFragment.setArguments(bundle);
                            replaceFragment(wallpaperFragment, "wallpaper", getString(R.string.drawer_wallpaper));
                        }
                    }
                }, 3000);
            }
        }


        // The pick actions are matched case-insensitively: the two standard ones plus two
        // launcher-specific action strings.
        if (action != null && (action.equalsIgnoreCase(Intent.ACTION_GET_CONTENT) ||
                action.equalsIgnoreCase(Intent.ACTION_PICK) ||
                action.equalsIgnoreCase("org.adw.launcher.icons.ACTION_PICK_ICON") ||
                action.equalsIgnoreCase("com.novalauncher.THEME"))) {

            // While icons are still loading, the loading screen stays up for 3000 ms before the
            // icons screen replaces it. iconPickRequested is set together with it, so the later
            // VIEW intent applies the icon instead of previewing it.
            if (IconSettings.isLoading) {
                replaceFragment(new LoadingFragment(), "loading", "Loading");
                delayHandler.postDelayed(new Runnable() {
                    public final void run() {
                        replaceFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
                        IconSettings.iconPickRequested = true;
                    }
                }, 3000);
            } else {
                replaceFragment(new IconsFragment(), "iconsfrag", getString(R.string.drawer_icons));
                IconSettings.iconPickRequested = true;
            }
        }

    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The toolbar's home button opens the drawer; any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.drawer.openDrawer();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void showIconDialog() {
        final IconProgressDialogFragment yourDialog = new IconProgressDialogFragment();
        yourDialog.show(fragmentManager, "DIALOG_ICON");
        // show only queues the fragment transaction, so the dialog may not exist yet, and the
        // touch-outside setting is applied only when it already does.
        if (yourDialog.getDialog() != null) {
            yourDialog.getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public final void sendIconRequestEmail(StringBuilder sb) {
        IconProgressDialogFragment yourDialog = (IconProgressDialogFragment) fragmentManager.findFragmentByTag("DIALOG_ICON");
        if (yourDialog != null) {
            yourDialog.progressDialog.dismiss();
        }
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The attachment name is the device name and OS release joined by a dash. For example, a
        // DEVICE of "generic" and a RELEASE of "7.1" give requestDirectory + "/generic-7.1.zip".
        final Uri uri = Uri.parse("file://" + IconRequestFragment.requestDirectory + "/" + Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip");
        final String[] to = {getString(R.string.app_email)};
        emailIntent.setType("application/zip");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Icon Request for " + getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());

        // FLAG_ACTIVITY_NEW_TASK starts the email app in its own task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without an email app the chooser cannot start. The exception is logged and a snackbar
        // tells the user instead.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.system_no_email_client), Snackbar.LENGTH_LONG).show();
        }
    }
}
