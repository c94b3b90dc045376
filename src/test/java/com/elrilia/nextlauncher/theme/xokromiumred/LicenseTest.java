package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseCallback;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseChecker;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicenseObfuscator;
import com.elrilia.nextlauncher.theme.xokromiumred.licensing.LicensePolicy;
import com.elrilia.nextlauncher.theme.xokromiumred.util.LicenseStore;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launch gate and the licensing package. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

    /**
     * The application Robolectric created for the current test, through which LicenseStore and
     * LicensePolicy keep their state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    private LicenseActivity launch() {
        // setup() runs the activity through create, start and resume, so by the time it returns
        // the gate has already chosen between showing a dialog and starting MainActivity.
        return Robolectric.buildActivity(LicenseActivity.class).setup().get();
    }

    /** The shown unlicensed dialog, checked to offer the given positive button and Cancel. */
    private MaterialDialog unlicensedDialog(int positive) {
        // The cast assumes the gate's latest dialog is a MaterialDialog, and the assertions
        // compare against resource strings rather than literals.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.unlicensed_dialog_title), dialog.getTitleView().getText().toString());
        assertEquals(app.getString(positive), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.cancel), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void nothingStoredEndsInBuyDialogWhichOpensTheMarket() {
        LicenseActivity activity = launch();
        MaterialDialog dialog = unlicensedDialog(R.string.buy);
        // With nothing stored, nothing is started before the user answers, and the gate stays open
        // behind the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The positive button starts an ACTION_VIEW for this package's market page and then
        // finishes the gate.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://market.android.com/details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishes() {
        LicenseActivity activity = launch();
        // Cancel finishes the gate without starting anything.
        unlicensedDialog(R.string.buy).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void decodableKeyWithoutLicensingServiceIsRefusedWithRetry() throws Exception {
        // A real RSA key, Base64-encoded from its encoded public-key bytes, lets LicenseChecker
        // get past decoding the key, so the outcome comes from the missing licensing service
        // rather than from a bad key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        LicensePolicy policy = new LicensePolicy(app, new LicenseObfuscator(salt, app.getPackageName(), "device"));
        List<String> results = new ArrayList<>();
        new LicenseChecker(app, policy, key).checkAccess(new LicenseCallback() {
            @Override public void onLicenseAllowed(int reason) { results.add("allowed " + reason); }
            @Override public void onLicenseError(int errorCode) { results.add("error " + errorCode); }
            @Override public void onLicenseRejected(int reason) { results.add("rejected " + reason); }
        });
        // Each round idles the main looper and sleeps 10 ms, for at most 100 rounds, so work
        // handed back from another thread has time to reach the callback. The loop stops at the
        // first recorded result.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one callback must fire, a rejection with reason 291, and neither the allowed nor
        // the error path may fire as well.
        assertEquals(List.of("rejected 291"), results);
        assertFalse(policy.allowAccess());
    }

    @Test
    public void retryRunsTheCheckAgain() {
        LicenseActivity activity = launch();
        // Calling the rejection callback directly with the same reason the checker produced swaps
        // the buy dialog for one offering Retry, with the retry body text.
        activity.onLicenseRejected(291);
        MaterialDialog retry = unlicensedDialog(R.string.retry);
        assertEquals(app.getString(R.string.unlicensed_dialog_retry_body), retry.getContentView().getText().toString());

        // Retry runs a new check, and after idling a different dialog instance is showing, the buy
        // dialog again, while the gate stays open.
        retry.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(retry, ShadowDialog.getLatestDialog());
        unlicensedDialog(R.string.buy);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedLicenceGoesStraightToMain() {
        // A stored licence flag skips the dialog: the launch starts MainActivity, finishes the
        // gate and shows nothing.
        LicenseStore.setLicensed(app, true);
        LicenseActivity activity = launch();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP keeps any other flags on the intent from affecting
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedAnswerReadsBackOnlyOnTheSameDevice() {
        String pkg = app.getPackageName();
        // A new policy is built for each step, so every answer is read from storage and not from
        // an earlier instance. Before any response is recorded, access is refused.
        assertFalse(new LicensePolicy(app, new LicenseObfuscator(salt, pkg, "device-1")).allowAccess());
        // Records a LICENSED server answer under device-1.
        new LicensePolicy(app, new LicenseObfuscator(salt, pkg, "device-1")).processServerResponse(LicensePolicy.LICENSED);
        assertTrue(new LicensePolicy(app, new LicenseObfuscator(salt, pkg, "device-1")).allowAccess());
        // The same salt and package with device-2 cannot read that answer back, so access is
        // refused.
        assertFalse(new LicensePolicy(app, new LicenseObfuscator(salt, pkg, "device-2")).allowAccess());
    }
}
