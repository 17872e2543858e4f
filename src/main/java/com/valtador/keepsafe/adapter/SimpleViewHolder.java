/*
 * A concrete RenderViewHolder that adds no fields or behaviour and just passes the item view to
 * its base constructor.
 */
package com.valtador.keepsafe.adapter;

import android.view.View;

import cn.talbetec.android.viewholder.RenderViewHolder;

public class SimpleViewHolder extends RenderViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
