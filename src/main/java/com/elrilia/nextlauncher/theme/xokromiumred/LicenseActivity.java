package com.elrilia.nextlauncher.theme.xokromiumred;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseCallback;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseChecker;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseObfuscator;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicensePolicy;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;
import com.elrilia.nextlauncher.theme.xokromiumred.util.ThemeUtils;

public class LicenseActivity extends Activity implements LicenseCallback {
	
	/**
	 * Set once in onCreate and reused by every license dialog.
	 */
	Theme themeId;
	/**
	 * Null until startLicenseCheck runs; each retry replaces it with a new checker.
	 */
	private LicenseChecker licenseChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);
		
		// Dialog theme: mode 0 uses Theme.LIGHT, any other mode uses Theme.DARK.
		if (ThemeUtils.getThemeMode(this)==0) {
			themeId = Theme.LIGHT;
		} else {
			themeId = Theme.DARK;
		}
		
		Boolean licensed = LicenseStore.isLicensed(this);
		// With the resource set to any value other than 1, the check is skipped and MainActivity
		// opens directly, the same as for a user already stored as licensed.
		if (getResources().getInteger(R.integer.license)==1) {
			if (!licensed) {
				startLicenseCheck();
			} else {
				Intent i = new Intent(LicenseActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		} else {
			Intent i = new Intent(LicenseActivity.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker t = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
		t.send(new HitBuilders.EventBuilder("UI", "Open")
				.setLabel("license")
				.build());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because a checker exists only once a check has been started.
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
	}

	// Placeholder salt; replace with your own random bytes
	private static final byte[] licenseSalt = new byte[]{
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	private void startLicenseCheck() {
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseChecker = new LicenseChecker(this, new LicensePolicy(this, new LicenseObfuscator(licenseSalt, getPackageName(), deviceId)), "MIIBIjANBgkqhkiG9w0KHOTJDZHCEO5XCLFAGdPSVGKPyHuRyj/OfGg6MaRhlEIRNN+hKDe8odZyX8NRxCRbxWfMAzOGfW5bkB3or2UqFG8pnFW1S3vRlvRSMNMLpuNtxMQ2q/fPMfAz27wIDUZgbHOJIKxLa/RHZHNa8Y6KPOHTzsVoUyDkKtXen/McKY8VoTnDFcZO4j6sKuBc22kKZ4vDgbHfTZ8tbmcBGWgpPqyoVN7iXGZ4E1N6N4GxuswTvnGVRHoIpeiJ86AFaB+CcYICSeO3VYyskEGKmz+I/fsdgC1HGrP8EO9X0ACnBOAijYK3T9PJEx7MpxU5z5hSutI2qV11ENTrdlC1SFvexy1iWR1a2orlCf+3dfrMbpI8LEMTAMVT");
		// The result arrives later through this activity's LicenseCallback methods, not as a
		// return value.
		licenseChecker.checkAccess(this);
	}

	@Override
	public final void onLicenseAllowed(int newStatus) {
		Integer.toString(newStatus);
		// Skipped once the activity is finishing, so a late result neither stores a license nor
		// starts MainActivity.
		if (!isFinishing()) {
			LicenseStore.setLicensed(this, true);
			Intent i = new Intent(LicenseActivity.this, MainActivity.class);
			// MainActivity gets LICENSED=1 only on this freshly checked path, not on the stored or
			// disabled paths in onCreate.
			i.putExtra("LICENSED", 1);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}

	@Override
	public final void onLicenseError(int errorCode) {
		Integer.toString(errorCode);
		if (!isFinishing()) {
			// 291 means the check should be retried
			showLicenseDialog(errorCode == 291);
		}
	}

	@Override
	public final void onLicenseRejected(int reason) {
		Integer.toString(reason);
		if (!isFinishing()) {
			showLicenseDialog(reason == 291);
		}
	}

	/**
	 * onPositive either reruns the check on the UI thread (retry) or opens the market page for
	 * this package and finishes. onNegative always finishes.
	 */
	private void showLicenseDialog(final boolean retry) {
		// Not cancelable, so back or an outside tap cannot dismiss it; retry selects the Retry
		// label and retry body, otherwise the Buy label and the plain unlicensed body.
		new MaterialDialog.Builder(this).title(R.string.unlicensed_dialog_title).cancelable(false).theme(themeId).positiveText(retry ? R.string.retry : R.string.buy)
				.content(retry?R.string.unlicensed_dialog_retry_body:R.string.unlicensed_dialog_body).negativeText(R.string.cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public final void onPositive(MaterialDialog dialog) {
						if (retry) {
							LicenseActivity.this.runOnUiThread(new Runnable() {
								@Override
								public final void run() {
									LicenseActivity.this.startLicenseCheck();
								}
							});
						} else {
							Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + LicenseActivity.this.getPackageName()));
							LicenseActivity.this.startActivity(marketIntent);
							LicenseActivity.this.finish();
						}
					}
					@Override
					public final void onNegative(MaterialDialog dialog) {
						LicenseActivity.this.finish();
					}
				}).build().show();
	}
	
}
