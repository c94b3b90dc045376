package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * One home card. buttonLink and privacyLink are public and unused by HomeListAdapter. The other fields
 * are bound to views.
 */
public final class HomeCardItem {
    String title;
    String subtitle;
    String detail;
    int imageResId;
    int buttonResId;
    public String buttonLink;
    public String privacyLink;

    public HomeCardItem(String title, String subtitle, String buttonLink, String detail, int imageResId, int buttonResId, String privacyLink) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonLink = buttonLink;
        this.detail = detail;
        this.imageResId = imageResId;
        this.buttonResId = buttonResId;
        this.privacyLink = privacyLink;
    }
}
