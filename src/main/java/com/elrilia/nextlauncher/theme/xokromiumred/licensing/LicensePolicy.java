package com.elrilia.nextlauncher.theme.xokromiumred.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last licence answer, obfuscated, and allows access only while it is LICENSED.
 */
public class LicensePolicy {

    public static final int LICENSED = 0x0100;
    public static final int NOT_LICENSED = 0x0231;
    public static final int RETRY = 0x0123;

    private static final String LAST_RESPONSE = "lastResponse";

    private final SharedPreferences preferences;
    private final LicenseObfuscator obfuscator;

    public LicensePolicy(Context context, LicenseObfuscator obfuscator) {
        this.preferences = context.getSharedPreferences("LicensePolicy", Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    public void processServerResponse(int response) {
        preferences.edit().putString(LAST_RESPONSE, obfuscator.obfuscate(Integer.toString(response), LAST_RESPONSE)).apply();
    }

    public boolean allowAccess() {
        String stored = preferences.getString(LAST_RESPONSE, null);
        // A missing, undecryptable or non-LICENSED value denies. For example, a stored RETRY
        // decodes to "291", which is not "256".
        return stored != null && Integer.toString(LICENSED).equals(obfuscator.unobfuscate(stored, LAST_RESPONSE));
    }
}
