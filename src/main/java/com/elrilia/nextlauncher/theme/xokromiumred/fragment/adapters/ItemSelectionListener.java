package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * Item selection listener to notify about item selection changed.
 */
public interface ItemSelectionListener {
    /**
     * Receives the adapter position of the newly selected item.
     */
    public void onItemSelected(int position);
}
