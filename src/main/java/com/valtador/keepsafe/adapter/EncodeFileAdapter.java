/*
 * Shows files from the safe as a grid of thumbnails and tracks which ones are selected. Thumbnails
 * load through a Glide request that reads files via EncryptStreamLoader and scales them to a third
 * of the screen width. The selection is a SparseArray keyed by adapter position that holds the
 * File at that position. onBindView shows the check mark for each selected position, and
 * selectItem, toggleSelect and clearSelect change the array and then refresh rows. Because the
 * keys are positions, the selection matches the items only while the list order stays the same.
 */
package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.Layout;
import cn.talbetec.android.utils.UIUtils;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.security.EncryptStreamLoader;
import com.valtador.keepsafe.security.SelectableAdapter;
import com.valtador.keepsafe.util.MediaFile;

import java.io.File;

public class EncodeFileAdapter extends RendererAdapter<File> implements SelectableAdapter<File> {

    private final DrawableRequestBuilder<File> mGlideBuilder;
    /**
     * A position counts as selected exactly when this array has a non-null entry for it.
     */
    private SparseArray<File> mFileSparseArray = new SparseArray<>();
    /**
     * A third of the screen width, rounded; it is used both as the row height and as the Glide
     * override size.
     */
    private int cell;

    public EncodeFileAdapter(Context context) {
        super(context);
        cell = Math.round(UIUtils.getWidth(context) / 3f);
        ColorDrawable colorDrawable = new ColorDrawable(
                context.getResources().getColor(R.color.placeholderColor));
        mGlideBuilder = Glide.with(context)
                .using(new EncryptStreamLoader())
                .from(File.class)
                .crossFade()
                .placeholder(colorDrawable)
                .override(cell,cell)
                .thumbnail(0.3f);
    }

    @Override
    public int getItemLayoutResId(int position) {
        return R.layout.list_item_explorer_photo;
    }

    @Override
    public int getItemSpace() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.view_encrypt_item_space);
    }

    @Override
    public void onBindView(RenderViewHolder renderViewHolder, File file, int position) {

        EncodeFileViewHolder holder = (EncodeFileViewHolder) renderViewHolder;
        holder.itemView.getLayoutParams().height = cell;

        // The check mark follows the selection array, so any rebind after a selection change shows
        // the current state.
        if (mFileSparseArray.get(position) != null) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        // If starting the load or the type check throws, the error is logged and the video icon
        // keeps whatever visibility the recycled holder already had.
        try {
            mGlideBuilder.load(file).into(holder.imageView);
            // The video icon depends only on the file name, as judged by MediaFile.
            if (MediaFile.isVideoFileType(file.getName())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
        }
    }

    @Override
    public Layout getLayout() {
        return Layout.Gird;
    }

    @Override
    public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new EncodeFileViewHolder(itemView);
    }

    /**
     * Toggles one position: it is removed if selected, otherwise the File now at that position is
     * stored. Only that row is then rebound.
     */
    @Override
    public void selectItem(int position) {
        if (mFileSparseArray.get(position) != null) {
            mFileSparseArray.remove(position);
        } else {
            mFileSparseArray.put(position, items.get(position));
        }
        notifyItemChanged(position);
    }

    @Override
    public int getSelectCount() {
        return mFileSparseArray.size();
    }

    /**
     * Clears the selection when it covers every item, otherwise selects all of them. For example,
     * with 5 items and 3 selected, one call selects all 5 and a second call clears them.
     */
    @Override
    public void toggleSelect() {

        if (mFileSparseArray.size() == items.size()) {
            mFileSparseArray.clear();
        } else {
            selectAll();
        }
        notifyDataSetChanged();
    }

    /**
     * append covers positions 0 to size-1 and overwrites any existing keys with the current File.
     * It does not notify, so the caller must refresh, as toggleSelect does.
     */
    @Override
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            File info = items.get(i);
            mFileSparseArray.append(i, info);
        }
    }

    @Override
    public void notifyDataSetChange() {
        super.notifyDataSetChanged();
    }

    /**
     * Removes the item from the list only; the selection array and the views are left alone, so
     * selection keys after the removed item now point one item further on.
     */
    @Override
    public void remove(File item) {
        items.remove(item);
    }

    /**
     * Returns the adapter's own array, so changes the caller makes to it change this adapter's
     * selection.
     */
    @Override
    public SparseArray<File> getSelectArray() {
        return mFileSparseArray;
    }

    @Override
    public void clearSelect() {
        if (mFileSparseArray != null) {
            mFileSparseArray.clear();
            notifyDataSetChanged();
        }
    }


    static class EncodeFileViewHolder extends RenderViewHolder {

        @Bind(R.id.image)
        ImageView imageView;

        @Bind(R.id.check)
        ImageView check;

        @Bind(R.id.small_video_icon)
        ImageView videoIcon;

        public EncodeFileViewHolder(View itemView) {
            super(itemView);
        }
    }
}
