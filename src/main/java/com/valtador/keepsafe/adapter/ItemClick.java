/*
 * Callback for a short or long click on a list item, given the item's position.
 */
package com.valtador.keepsafe.adapter;

public interface ItemClick {
    void onItemLongClick(int position);
    void onItemClick(int position);
}
