/*
 * Callbacks a view holder gets when selected and when cleared.
 */
package cn.talbetec.android.interfaces;

public interface ItemTouchHelperViewHolder {

  void onItemSelected();

  void onItemClear();
}
