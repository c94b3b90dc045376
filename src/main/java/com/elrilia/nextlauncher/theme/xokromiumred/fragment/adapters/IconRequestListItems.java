/*
 * Holds one app entry for the icon request list: its title, summary, package name, icon and
 * checked flag. The entry can be written to and read back from a Parcel.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class IconRequestListItems implements Parcelable {
    public String title = null;
    public String summary = null;
    public String packageName = null;
    public Drawable icon;
    public boolean checked = false;
    int index;

    /**
     * New items start unchecked, with index 0.
     */
    public IconRequestListItems(String title, String category, String pname, Drawable imgid) {
        this.title = title;
        this.summary = category;
        this.packageName = pname;
        this.icon = imgid;
        this.checked = false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The icon is not in the
     * parcel, so it stays null here, and checked comes back from a byte where any nonzero value
     * means true.
     */
    protected IconRequestListItems(Parcel in) {
        title = in.readString();
        summary = in.readString();
        packageName = in.readString();
        index = in.readInt();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(packageName);
        dest.writeInt(index);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IconRequestListItems> CREATOR = new Parcelable.Creator() {
        public IconRequestListItems createFromParcel(Parcel in) {
            return new IconRequestListItems(in);
        }

        public IconRequestListItems[] newArray(int size) {
            return new IconRequestListItems[size];
        }
    };

}
