package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

/**
 * The rows of a popup list whose layout is a Checkable text view; the selected row is checked.
 */
public class PopupAdapter extends ArrayAdapter<String> {

    private int mSelection;

    public PopupAdapter(Context context, int layout, String[] items) {
        super(context, layout, items);
    }

    public void setSelection(int position) {
        mSelection = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((Checkable) view).setChecked(position == mSelection);
        return view;
    }
}
