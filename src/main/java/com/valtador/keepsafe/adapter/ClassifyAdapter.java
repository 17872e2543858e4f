/*
 * Shows each Classify as a tile in a RecyclerView grid, with its name, a cover image and, where
 * the layout has one, a file count. onBindView lists the item's encrypted folder through
 * SafeHelper and loads its first file as the cover through a Glide request that reads files via
 * EncryptStreamLoader. The tile is sized to a third or half of the screen width depending on
 * whether the holder has a count view. setSpanCount changes the grid's span count, and
 * getItemViewType returns the grid item layout id for any span count other than 1. Holder clicks
 * come back to this adapter as ItemClick and go on to the KeepSafeFragment with the adapter
 * position.
 */
package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.utils.Layout;
import cn.talbetec.android.utils.UIUtils;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.valtador.keepsafe.App;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.security.EncryptStreamLoader;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.safe.KeepSafeFragment;

import java.io.File;

public class ClassifyAdapter extends RendererAdapter<Classify>
        implements ItemClick {

    private ColorDrawable mColorDrawable;
    /**
     * Tile side for holders with a count view: a third of the screen width, rounded, so a width of
     * 1000 px gives 333.
     */
    private int cell;
    /**
     * Tile side for holders without a count view: half the width by integer division, so 1081 px
     * gives 540.
     */
    private int gridCell;
    /**
     * Starts at 1 and changes only in setSpanCount, and only when the layout manager is a
     * GridLayoutManager.
     */
    private int mSpanCount = 1;
    private final DrawableRequestBuilder<File> mGlideBuilder;
    private KeepSafeFragment mFragment;
    /**
     * Localised name compared with each bound item's name to decide whether the video icon shows.
     */
    private String mainVideo;

    public ClassifyAdapter(Context context, KeepSafeFragment fragment) {
        super(context);
        mFragment = fragment;
        cell = Math.round(UIUtils.getWidth(context) / 3f);
        gridCell = UIUtils.getWidth(context) / 2;
        mainVideo = context.getString(R.string.main_video);
        mColorDrawable = new ColorDrawable(context.getResources().getColor(R.color.placeholderColor));
        mGlideBuilder = Glide.with(context)
                .using(new EncryptStreamLoader())
                .from(File.class)
                .crossFade()
                .placeholder(mColorDrawable)
                .thumbnail(0.3f);
    }

    @Override
    public boolean hasItemDecoration() {
        return true;
    }

    @Override
    public int getItemSpace() {
        return getContext().getResources()
                .getDimensionPixelOffset(R.dimen.recyclerView_item_decoration);
    }

    @Override
    public void onBindView(RenderViewHolder renderViewHolder, Classify classify, int position) {

        ClassifyViewHolder holder = (ClassifyViewHolder) renderViewHolder;
        holder.name.setText(classify.getName());
        // In fake-app mode the folder is not read; the tile is still sized, but its cover shows
        // only the placeholder colour.
        if (!App.getInstance().isFakeAppMode()) {
            File file = SafeHelper.getEncryptedFolder(getContext(), classify.getName());
            // listFiles returns null when the folder is missing or cannot be read, and both
            // branches below treat that like an empty folder: the count shows 0 and there is no
            // cover.
            File[] files = file.listFiles();
            // A holder with a count view gets the third-width cell and shows the file count; one
            // without it gets the half-width gridCell.
            if (holder.count != null) {
                holder.mCoverLayout.getLayoutParams().width = cell;
                holder.mCoverLayout.getLayoutParams().height = cell;
                holder.count.setText(String.valueOf(files == null ? 0 : files.length));
            } else {
                holder.mCoverLayout.getLayoutParams().width = gridCell;
                holder.mCoverLayout.getLayoutParams().height = gridCell;
            }
            if (files != null && files.length > 0) {
                // listFiles gives no guaranteed order, so which file counts as first is not fixed.
                mGlideBuilder.load(files[0]).into(holder.cover);
            } else {
                // Clearing the image stops a recycled holder from keeping the previous item's
                // cover.
                holder.cover.setImageDrawable(null);
            }
        } else {
            if (holder.count != null) {
                holder.mCoverLayout.getLayoutParams().width = cell;
                holder.mCoverLayout.getLayoutParams().height = cell;
            } else {
                holder.mCoverLayout.getLayoutParams().width = gridCell;
                holder.mCoverLayout.getLayoutParams().height = gridCell;
            }
            holder.cover.setImageDrawable(mColorDrawable);
        }
        // Compares the name just written to the view, so only an item named exactly mainVideo
        // shows the icon; the else branch resets recycled holders.
        if (TextUtils.equals(holder.name.getText().toString(), mainVideo)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
        ClassifyViewHolder viewHolder = new ClassifyViewHolder(itemView);
        // Each holder reports clicks to this adapter, which passes them on to the fragment.
        viewHolder.setOnclickListen(this);
        return viewHolder;
    }

    @Override
    public Layout getLayout() {
        return Layout.Gird;
    }

    @Override
    public int getItemLayoutResId(int position) {
        return R.layout.list_item_classify;
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }

    /**
     * With a span count of 1 the base view type is kept; any other span count returns a different
     * type, so RecyclerView does not reuse holders between the two modes.
     */
    @Override
    public int getItemViewType(int position) {
        return getSpanCount() == 1 ? super.getItemViewType(position)
                : R.layout.list_item_grid_classify;
    }

    /**
     * Does nothing unless the RecyclerView uses a GridLayoutManager. After the span changes, every
     * item is rebound so view types and tile sizes follow the new span.
     */
    @Override
    public void setSpanCount(RecyclerView recyclerView, int spanCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
            mSpanCount = spanCount;
            notifyItemRangeChanged(0, getItemCount());
        }

    }

    /**
     * Holds one tile's views; the ripple layout receives both click and long click, and the holder
     * reports its adapter position to the ItemClick set on it.
     */
    static class ClassifyViewHolder extends RenderViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        ItemClick mItemClick;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.cover)
        ImageView cover;

        @Bind(R.id.ripple)
        MaterialRippleLayout mRipple;

        @Nullable
        @Bind(R.id.count)
        TextView count;

        @Bind(R.id.small_video_icon)
        ImageView videoIcon;

        @Bind(R.id.cover_layout)
        ViewGroup mCoverLayout;

        /**
         * mRipple is used here, so it must already be bound by the time this constructor body
         * runs.
         */
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            mRipple.setOnClickListener(this);
            mRipple.setOnLongClickListener(this);
        }

        public void setOnclickListen(ItemClick itemClick) {
            mItemClick = itemClick;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setOnclickListen has supplied a listener.
            if (mItemClick != null) {
                mItemClick.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClick != null) {
                mItemClick.onItemLongClick(getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Passes on whatever position the holder read from getAdapterPosition.
     */
    @Override
    public void onItemClick(int position) {
        mFragment.onItemClick(position);
    }

    @Override
    public void onItemLongClick(int position) {
        mFragment.onItemLongClick(position);
    }
}
