/*
 * Each checkAccess ends in at most one of these three, given a LicensePolicy constant or an error
 * code.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.licensing;

/**
 * Result of LicenseChecker.checkAccess; called on the main thread.
 */
public interface LicenseCallback {

    void onLicenseAllowed(int reason);

    void onLicenseError(int errorCode);

    void onLicenseRejected(int reason);
}
