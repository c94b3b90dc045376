/*
 * Hosts SettingsFragment under a toolbar titled with the settings string, using fade transitions
 * where DeviceUtils allows and status bar tinting on KitKat and earlier. While the toolbar shows
 * the FAQ title, back pops the fragment back stack and restores the settings title instead of
 * leaving.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.elrilia.nextlauncher.theme.xokromiumred.fragment.SettingsFragment;
import com.elrilia.nextlauncher.theme.xokromiumred.util.DeviceUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DeviceUtils.supportsTransitions()) {
			Fade enterTransition = new Fade(Fade.IN);
			getWindow().setEnterTransition(enterTransition);
			Fade returnTransition = new Fade(Fade.OUT);
			getWindow().setReturnTransition(returnTransition);
			getWindow().setAllowReturnTransitionOverlap(true);
		}

		setContentView(R.layout.activity_settings);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			// The action bar title is set to spaces and the settings string is then set on the
			// toolbar directly, which leaves that string as the visible title.
			getSupportActionBar().setTitle("   ");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setTitle(R.string.drawer_settings);

		// Translucent Bar
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
		}

		// Runs only on first creation; after recreation the fragment manager restores the existing
		// fragment, so replacing again would build a second instance.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mReturn;
		switch (item.getItemId()){
			case android.R.id.home:
				// Up finishes at once, without the FAQ check that onBackPressed performs.
				finish();
				mReturn = true;
				break;
			default:
				mReturn = super.onOptionsItemSelected(item);
				break;
		}
		return mReturn;
	}

	public Toolbar toolbar;

	@Override
	public void onBackPressed() {
		// Decided by the toolbar's current text compared case-insensitively with drawer_faq; any
		// other title falls through to the default back behavior.
		if (toolbar.getTitle().toString().equalsIgnoreCase(getString(R.string.drawer_faq))) {
			getFragmentManager().popBackStack();
			toolbar.setTitle(R.string.drawer_settings);
		} else {
			super.onBackPressed();
		}
	}

	private final String logTag = "SettingsActivity";

}
