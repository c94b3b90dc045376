package com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters;

/**
 * Callback for clicks on a launcher card.
 */
public interface ItemActionListener {
    /**
     * Receives the adapter position the card had when it was last bound.
     */
    public void onItemAction(int position);
}
