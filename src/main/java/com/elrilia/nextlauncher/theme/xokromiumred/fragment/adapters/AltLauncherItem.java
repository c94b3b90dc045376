/*
 * Plain row data; installed is fixed when the item is built and does not follow later installs or
 * removals.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * One launcher row of AltLauncherListAdapter: its title, its package and whether it is installed.
 */
public final class AltLauncherItem {
    public String name;
    public String packageName;
    public boolean installed;

    public AltLauncherItem(String name, String packageName, boolean installed) {
        this.name = name;
        this.packageName = packageName;
        this.installed = installed;
    }
}
