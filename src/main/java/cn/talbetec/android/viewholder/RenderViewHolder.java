/*
 * Abstract RecyclerView holder base that binds annotated view fields when constructed and offers
 * empty lifecycle hooks that subclasses may override.
 */
package cn.talbetec.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class RenderViewHolder extends RecyclerView.ViewHolder {

    public RenderViewHolder(View itemView) {
        super(itemView);
        // Binding after super fills subclass ButterKnife fields from itemView before subclass
        // constructors use them.
        ButterKnife.bind(this, itemView);
    }

    public void onViewRecycled() {
    }
    
    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
