/*
 * Pads small integers to two digits with a leading zero.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.muzei;

/**
 * Static utility class for formatting numbers
 */
public final class NumberPadder {

    static String padTwoDigits(int val) {
        String s;
        // For example, 7 gives "07", while 10 and above are unchanged.
        if (val < 10) {
            s = "0" + String.valueOf(val);
        } else {
            s = String.valueOf(val);
        }
        return s;
    }
}
