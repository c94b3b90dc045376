/*
 * Decides a check in three steps: the policy's allowAccess, then the key, then a bind to the
 * licensing service. The checker is its own ServiceConnection: on connect it unbinds and reports
 * RETRY, and a failed bind reports RETRY too. The callback of the last checkAccess is kept for
 * that report. onDestroy must be called to unbind if the service never connects.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the licence as the Play licensing library does: a stored LICENSED answer allows, a key
 * that is no RSA public key is an error, otherwise the licensing service is asked. No licence
 * server can be had here: a bound service is never asked and counts as no answer, so the policy
 * gets RETRY and the callback is refused with it.
 */
public class LicenseChecker implements ServiceConnection {

    /**
     * Error code handed to onLicenseError when the key cannot be parsed.
     */
    public static final int ERROR_INVALID_PUBLIC_KEY = 5;

    private final Context context;
    private final LicensePolicy policy;
    private final PublicKey publicKey;
    private LicenseCallback callback;
    private boolean bound;

    public LicenseChecker(Context context, LicensePolicy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = generatePublicKey(encodedPublicKey);
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // The string is Base64 of an X.509 SubjectPublicKeyInfo. Any failure, such as bad
            // Base64 or a non-RSA key, gives null, which checkAccess reports as an error.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void checkAccess(LicenseCallback callback) {
        if (policy.allowAccess()) {
            callback.onLicenseAllowed(LicensePolicy.LICENSED);
        } else if (publicKey == null) {
            callback.onLicenseError(ERROR_INVALID_PUBLIC_KEY);
        } else {
            this.callback = callback;
            Intent intent = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
            // bound records whether an unbind is needed later.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                noAnswer();
            }
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        // Unbinds first, so the connection is released before the callback runs.
        onDestroy();
        noAnswer();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void noAnswer() {
        policy.processServerResponse(LicensePolicy.RETRY);
        callback.onLicenseRejected(LicensePolicy.RETRY);
    }

    public synchronized void onDestroy() {
        // Unbinds at most once; a second call, or a call after a failed bind, does nothing.
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }
}
