/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.AccountHeader (MaterialDrawer
 * 5.3.6), holding the real header that b_2 builds.
 */
package com.mikepenz.materialdrawer;

public class a_2 {
    final AccountHeader accountHeader;

    a_2(AccountHeader accountHeader) {
        this.accountHeader = accountHeader;
    }
}
