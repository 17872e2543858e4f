/*
 * Drives a support-library contextual action bar over a SelectableAdapter's selection, together
 * with a companion view that fades in while the mode is open and fades out when it ends. Creating
 * the mode inflates its menu, titles it with the current selection count and makes the view
 * transparent. Preparing it shows the view and animates it to full opacity. Destroying it fades
 * the view out, sets it GONE and clears the selection.
 */
package com.valtador.keepsafe.ui.gallery;

import android.support.v4.view.ViewCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.security.SelectableAdapter;

public class MultipleChooseActionMode<T> implements ActionMode.Callback {

    private View mView;
    private SelectableAdapter<T> mAdapter;

    public MultipleChooseActionMode(SelectableAdapter<T> adapter, View view, boolean isDecrypted) {
        this.mAdapter = adapter;
        this.mView = view;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_explorer_action_mode, menu);
        mode.setTitle(mView.getContext().getString(R.string.selected, mAdapter.getSelectCount()));
        ViewCompat.setAlpha(mView, 0);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mView.setVisibility(View.VISIBLE);
        ViewCompat.animate(mView).alpha(1);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        // Only select-all is handled here; the title is then rebuilt from getSelectCount, e.g. the
        // selected string filled with 12 after toggling twelve items. Any other item returns false
        // so the host can handle it.
        if (item.getItemId() == R.id.action_select_all) {
            mAdapter.toggleSelect();
            mode.setTitle(mView.getContext().getString(R.string.selected, mAdapter.getSelectCount()));
            return result;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ViewCompat.animate(mView).alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                mView.setVisibility(View.GONE);
            }
        });
        // The selection is cleared at once, while the view is hidden only after its fade to 0
        // ends.
        mAdapter.clearSelect();
    }
}
