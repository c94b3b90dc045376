/*
 * Stand-in for the shrunk name of com.mikepenz.materialdrawer.model.DividerDrawerItem
 * (MaterialDrawer 5.3.6).
 */
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

public class f extends DividerDrawerItem {
}
