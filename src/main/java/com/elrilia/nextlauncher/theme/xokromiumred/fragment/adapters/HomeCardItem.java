package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * One home card. actionUrl and category are public and unused by HomeListAdapter. The other fields
 * are bound to views.
 */
public final class HomeCardItem {
    String title;
    String subtitle;
    String detail;
    int imageResId;
    int buttonResId;
    public String actionUrl;
    public String category;

    public HomeCardItem(String title, String subtitle, String actionUrl, String detail, int imageResId, int buttonResId, String category) {
        this.title = title;
        this.subtitle = subtitle;
        this.actionUrl = actionUrl;
        this.detail = detail;
        this.imageResId = imageResId;
        this.buttonResId = buttonResId;
        this.category = category;
    }
}
