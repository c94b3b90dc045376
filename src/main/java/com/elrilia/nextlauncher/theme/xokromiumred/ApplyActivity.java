/*
 * Shows the detail screen for one launcher named by the starting intent's "extra_name" extra.
 * onCreate finds that name in a set of parallel resource arrays and uses the matching index for
 * the package name, header image, a theme color for the toolbar and system bars, and five text
 * cards for the RecyclerView. The floating button then applies the theme, shows a notice dialog,
 * or records an analytics event and opens the store page for the package. The app-bar offset
 * listener keeps appBarCollapsed current, and both back paths read it to expand the bar before
 * leaving.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ApplyListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemTextPair;
import com.elrilia.nextlauncher.theme.xokromiumred.util.AppUtils;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class ApplyActivity extends AppCompatActivity {
	ImageView backdrop;
	RecyclerView recyclerView;
	/**
	 * Filled only by the matching loop in onCreate, five entries per matching title, then copied
	 * into the adapter.
	 */
	final ArrayList<ItemTextPair> cards = new ArrayList<ItemTextPair>();
	private String launcherName;
	private String packageName;
	CollapsingToolbarLayout collapsingToolbar;
	AppBarLayout appBar;
	/**
	 * Written only by the offset listener registered in onCreate, and read by onBackPressed and
	 * the Up action to decide whether to expand the bar before leaving.
	 */
	Boolean appBarCollapsed;
	FloatingActionButton fab;
	/**
	 * Read from the intent extra, false when the extra is absent; the button's click action
	 * branches on this, while the button icon and first card come from AppUtils.getInstallStatus.
	 */
	private Boolean installed;
	/**
	 * Created with the activity on the main thread, so the delayed finish calls that the back
	 * handlers post to it run there.
	 */
	protected Handler handler = new Handler();
	
    /**
     * Marked for Lollipop because the non-KitKat branch calls the Window status and navigation bar
     * color setters, which run only when SDK_INT is above KITKAT.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);

		Intent intent = getIntent();
		launcherName = intent.getStringExtra("extra_name");
		installed = intent.getBooleanExtra("extra_installed", false);
		
		backdrop = (ImageView) findViewById(R.id.backdrop);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Translucent Bar
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			// On KitKat and earlier, the status bar is made translucent and SystemBarTintManager
			// draws a tint behind it; a second manager inside the loop later gives that tint the
			// launcher's color.
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
		}

		// Set Toolbar Color
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		appBar = (AppBarLayout) findViewById(R.id.appbar);
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
				// The offset is 0 when the bar is fully expanded and negative once it has scrolled
				// up at all, so -1 and -200 both count as collapsed.
				if (offset < 0) {
					appBarCollapsed = true;
				} else {
					appBarCollapsed = false;
				}
			}
		});
		collapsingToolbar.setTitle(launcherName);

		// These arrays and launcher_icons are parallel: index i in each describes the same
		// launcher, so each needs at least as many entries as launcher_titles or the loop goes out
		// of range.
		String[] launcherTitles = getResources().getStringArray(R.array.launcher_titles);
		String[] launcherPackages = getResources().getStringArray(R.array.launcher_packages);
		String[] launcherAbout = getResources().getStringArray(R.array.launcher_about);
		String[] launcherHelpIcons = getResources().getStringArray(R.array.launcher_help_icons);
		String[] launcherHelpWallpaper = getResources().getStringArray(R.array.launcher_help_wallpaper);
		String[] launcherHelpFolders = getResources().getStringArray(R.array.launcher_help_folders);
		TypedArray icons = getResources().obtainTypedArray(R.array.launcher_icons);
		fab = (FloatingActionButton) findViewById(R.id.fab1);

		// Stays the accent color when the matched title equals none of the names in the chain
		// below; if no title matches launcherName, no color is applied, no cards are added and
		// packageName stays null.
		int themeColor = getResources().getColor(R.color.accent);
		for (int i = 0; i < launcherTitles.length; i++) {
			// Every title equal to launcherName runs this body, so a title listed twice would add
			// ten cards instead of five.
			if (launcherName.equals(launcherTitles[i])) {

				// Define Launcher Package
				packageName = launcherPackages[i];

				// Set Header Color
				Resources res = getResources();
				int resId = icons.getResourceId(i, -1);
				backdrop.setImageResource(resId);

				// Pro variants share their base launcher's color: Lucid Pro uses Lucid, Nine Pro
				// uses Nine and Smart Pro uses Smart.
				if (launcherTitles[i].equals(getString(R.string.launcher_action))) {
					themeColor = res.getColor(R.color.Action);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_adw))) {
					themeColor = res.getColor(R.color.ADW);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_adwex))) {
					themeColor = res.getColor(R.color.ADWEX);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_apex))) {
					themeColor = res.getColor(R.color.Apex);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_atom))) {
					themeColor = res.getColor(R.color.Atom);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_aviate))) {
					themeColor = res.getColor(R.color.Aviate);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_cm12))) {
					themeColor = res.getColor(R.color.CM12);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_go))) {
					themeColor = res.getColor(R.color.GO);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_inspire))) {
					themeColor = res.getColor(R.color.Inspire);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_kk))) {
					themeColor = res.getColor(R.color.KK);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_lucid))) {
					themeColor = res.getColor(R.color.Lucid);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_lucidpro))) {
					themeColor = res.getColor(R.color.Lucid);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_next))) {
					themeColor = res.getColor(R.color.Next);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_nine))) {
					themeColor = res.getColor(R.color.Nine);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_ninepro))) {
					themeColor = res.getColor(R.color.Nine);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_nova))) {
					themeColor = res.getColor(R.color.Nova);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_solo))) {
					themeColor = res.getColor(R.color.Solo);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_smart))) {
					themeColor = res.getColor(R.color.Smart);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_smartpro))) {
					themeColor = res.getColor(R.color.Smart);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_themer))) {
					themeColor = res.getColor(R.color.Themer);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_tsf))) {
					themeColor = res.getColor(R.color.TSF);
				} else if (launcherTitles[i].equals(getString(R.string.launcher_unicon))) {
					themeColor = res.getColor(R.color.Unicon);
				}
				collapsingToolbar.setBackgroundColor(themeColor);

				// Translucent Bar Color
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
					SystemBarTintManager tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setNavigationBarTintEnabled(true);
					tintManager.setTintColor(themeColor);
				} else {
					// Newer releases clear the translucent flag and set
					// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs before
					// setStatusBarColor and setNavigationBarColor take effect.
					final Window window = getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(themeColor);
					window.setNavigationBarColor(themeColor);
				}
				collapsingToolbar.setContentScrimColor(themeColor);

				// Set Installation Button
				ItemTextPair item0;
				// The button icon and the first card follow the install status reported by
				// AppUtils, compared against the installed string resource.
				if (AppUtils.getInstallStatus(this, launcherPackages[i]).equals(getString(R.string.installed))) {
					fab.setImageResource(R.drawable.app_ic_drawer_apply);
					item0 = new ItemTextPair(getResources().getString(R.string.launcher_installed),
							getResources().getString(R.string.launcher_installed_note));
				} else {
					fab.setImageResource(R.drawable.app_fab_download);
					item0 = new ItemTextPair(getResources().getString(R.string.launcher_notinstalled),
							getResources().getString(R.string.launcher_notinstalled_note));
				}
				// The status card comes first, then the about, icon, wallpaper and folder help
				// cards in that fixed order, each titled from its own card title resource.
				cards.add(item0);

				// Info cards
				ItemTextPair item1 = new ItemTextPair(getString(R.string.launcher_card_title2), launcherAbout[i]);
				cards.add(item1);
				ItemTextPair item2 = new ItemTextPair(getString(R.string.launcher_card_title3), launcherHelpIcons[i]);
				cards.add(item2);
				ItemTextPair item3 = new ItemTextPair(getString(R.string.launcher_card_title4), launcherHelpWallpaper[i]);
				cards.add(item3);
				ItemTextPair item4 = new ItemTextPair(getString(R.string.launcher_card_title5), launcherHelpFolders[i]);
				cards.add(item4);

			}
		}

		// Create a RecyclerView
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		ApplyListAdapter adapter = new ApplyListAdapter(this);

		// Insert cards into the list
		adapter.items.clear();
		// The adapter's list is replaced with the collected cards before the adapter is attached,
		// so the first layout already shows them; with no matching title the list stays empty.
		adapter.items.addAll(cards);
		adapter.notifyDataSetChanged();

		// Set Adapter
		recyclerView.setAdapter(adapter);

		// Make cards animate
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Recycled only after the loop, since getResourceId reads it there; it must not be used
		// after this.
		icons.recycle();

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Branches on the intent extra: an installed launcher gets the theme applied
				// through AppUtils, an uninstalled CM12 entry gets an informational dialog instead
				// of a store link, and any other launcher gets the store page.
				if (installed){
					// Apply theme in the launcher.
					AppUtils.applyLauncher(ApplyActivity.this, launcherName);
				} else if (launcherName.equals(getString(R.string.launcher_cm12))){
					// The dialog is light when ThemeUtils reports mode 0 and dark for any other
					// mode; its only button dismisses it.
					MaterialDialog md = new MaterialDialog.Builder(ApplyActivity.this)
							.title(getString(R.string.launcher_na))
							.content(R.string.launcher_na_cm12)
							.theme(ThemeUtils.getThemeMode(ApplyActivity.this)==0 ? Theme.LIGHT : Theme.DARK)
							.negativeText(R.string.okay)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onNegative(MaterialDialog dialog) {
									dialog.dismiss();
								}
							}).build();
					md.show();
				} else {
					// Download Launcher.
					Tracker trackerApp = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
					// Records a Download/launcher event labeled with the launcher name before
					// opening the store details page for packageName.
					trackerApp.send(new HitBuilders.EventBuilder("Download", "launcher")
							.setLabel(launcherName)
							.build());

					Intent link = new Intent(Intent.ACTION_VIEW);
					link.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
					startActivity(link);
				}
			}
		});

		// Shows the button 500 ms after onCreate through a new main-thread Handler rather than the
		// handler field.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				fab.show();
			}
		}, 500);
	}

	/**
	 * Both paths hide the FAB and finish after the transition 200 ms later.
	 */
	@Override
	public void onBackPressed() {
		// Expand the app bar first, then leave once it is fully open
		if (appBarCollapsed) {
			appBar.setExpanded(true, true);
			// The added listener waits for offset 0, the fully expanded position, then hides the
			// button and schedules the finish on the handler field.
			appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
				@Override
				public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
					if (offset == 0) {
						fab.hide();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ActivityCompat.finishAfterTransition(ApplyActivity.this);
							}
						}, 200);
					}
				}
			});
		} else {
			fab.hide();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ActivityCompat.finishAfterTransition(ApplyActivity.this);
				}
			}, 200);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mReturn;

		// The Up arrow matches onBackPressed when the bar is collapsed; when it is expanded, the
		// button hides and the normal back handling runs 150 ms later.
		switch (item.getItemId()) {
			case android.R.id.home:
				if (appBarCollapsed) {
					appBar.setExpanded(true, true);
					appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
						@Override
						public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
							if (offset == 0) {
								fab.hide();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										ActivityCompat.finishAfterTransition(ApplyActivity.this);
									}
								}, 200);
							}
						}
					});
				} else {
					fab.hide();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// If the superclass back handling throws IllegalStateException, the
							// exception goes to Crashlytics and the activity finishes directly, so
							// the Up press still leaves the screen.
							try {
								ApplyActivity.super.onBackPressed();
							} catch (IllegalStateException e) {
								Crashlytics.logException(e);
								finish();
							}
						}
					}, 150);
				}
				mReturn = true;
				break;
			default:
				mReturn = super.onOptionsItemSelected(item);
		}
		return mReturn;
	}

}
