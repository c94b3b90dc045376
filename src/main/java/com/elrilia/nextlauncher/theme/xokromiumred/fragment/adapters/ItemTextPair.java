/*
 * Holds the title and content strings that ApplyListAdapter shows in one row.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

public final class ItemTextPair {
    String title;
    String content;

    public ItemTextPair(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
