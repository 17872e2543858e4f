/*
 * Feeds a grid of FileInfo items in one of two modes: a folder list with one column, or a photo
 * grid with three columns. setDisplayFolder picks the mode, and that mode drives both getSpanCount
 * and the single layout id returned for every position; onCreateViewHolder and onBindView switch
 * on those layout ids as view types. In photo mode a SparseArray keyed by position holds the
 * selected items. The selection methods change this array, and onBindView reads it to show each
 * check mark. Thumbnails for both modes come from one shared Glide request builder sized to one
 * grid cell.
 */
package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.utils.Layout;
import cn.talbetec.android.utils.UIUtils;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.model.FileInfo;
import com.valtador.keepsafe.security.SelectableAdapter;
import com.valtador.keepsafe.util.MediaFile;

public class FileExplorerAdapter extends RendererAdapter<FileInfo> implements SelectableAdapter<FileInfo>{

    /**
     * Shared request: a placeholder in placeholderColor, images decoded at cell by cell pixels,
     * and a thumbnail pass at 0.3 of that size shown first.
     */
    DrawableRequestBuilder<String> mRequestBuilder;
    private boolean mDisplayFolder = true;
    private SparseArray<FileInfo> mFileInfoSparseArray;

    /**
     * Side of one square cell in pixels, a third of the width UIUtils.getWidth reports, by integer
     * division: 1080 gives 360, and so does 1081.
     */
    private int cell;

    public FileExplorerAdapter(Context c) {
        super(c);
        cell = UIUtils.getWidth(c)/3;

        mRequestBuilder = Glide.with(c)
                .fromString()
                .placeholder(new ColorDrawable(c.getResources().getColor(R.color.placeholderColor)))
                .override(cell, cell)
                .thumbnail(0.3F);
    }

    @Override
    public int getSpanCount() {
        // Three columns in photo mode match the cell size of a third of the width; folders take
        // one full-width column.
        return isDisplayFolder() ? 1 : 3;
    }

    @Override
    public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
        // Stays null for any viewType other than the two explorer layouts.
        RenderViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.list_item_explorer_folder:
                viewHolder = new ExplorerViewHolder(itemView);
                break;
            case R.layout.list_item_explorer_photo:
                viewHolder = new ExplorerPhotoViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindView(RenderViewHolder renderViewHolder, FileInfo data, int position) {
        switch (getItemViewType(position)) {
            case R.layout.list_item_explorer_folder:
                // 文件夹item
                ExplorerViewHolder vh = (ExplorerViewHolder) renderViewHolder;
                vh.name.setText(data.parentName);
                vh.count.setText(String.valueOf(data.count));
                // Forces the folder thumbnail to one square cell, the same size the request
                // builder decodes at.
                vh.imageView.getLayoutParams().height = cell;
                vh.imageView.getLayoutParams().width = cell;

                mRequestBuilder.load(data.path).into(vh.imageView);
                break;
            case R.layout.list_item_explorer_photo:
                // 照片item
                ExplorerPhotoViewHolder phVh = (ExplorerPhotoViewHolder) renderViewHolder;
                // Only the row height is set to one cell; the width is left to the layout.
                phVh.itemView.getLayoutParams().height = cell;

                // Shows the small video badge when MediaFile reports the path as a video type, and
                // hides it otherwise.
                if(MediaFile.isVideoFileType(data.path)) {
                    phVh.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    phVh.videoIcon.setVisibility(View.GONE);
                }

                // A non-null entry at this position means the item is selected. The check mark is
                // reset on every bind, so a recycled row never keeps an earlier row's mark.
                if(mFileInfoSparseArray.get(position) != null) {
                    phVh.check.setVisibility(View.VISIBLE);
                } else {
                    phVh.check.setVisibility(View.GONE);
                }

                // Loads into a SimpleTarget instead of the ImageView and sets the drawable when it
                // is ready. On failure only the base handling runs, and the image view is not
                // touched.
                mRequestBuilder.load(data.path).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        phVh.imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemLayoutResId(int position) {
        // Every position gets the same layout, chosen by mode alone, so folder and photo rows are
        // never mixed in one list.
        return isDisplayFolder() ? R.layout.list_item_explorer_folder : R.layout.list_item_explorer_photo;
    }

    @Override
    public Layout getLayout() {
        return Layout.Gird;
    }

    public boolean isDisplayFolder() {
        return mDisplayFolder;
    }

    public void setDisplayFolder(boolean folder) {
        mDisplayFolder = folder;
        // The selection array is created the first time photo mode is set and kept afterwards, so
        // selections survive switching back to folders. The selection methods below rely on it
        // existing.
        if(!mDisplayFolder && mFileInfoSparseArray == null) {
            mFileInfoSparseArray = new SparseArray<>();
        }
    }

    static class ExplorerViewHolder extends RenderViewHolder {
        @Bind(R.id.image)
        ImageView imageView;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.count)
        TextView count;


        public ExplorerViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ExplorerPhotoViewHolder extends RenderViewHolder {
        @Bind(R.id.image)
        ImageView imageView;

        @Bind(R.id.small_video_icon)
        ImageView videoIcon;

        @Bind(R.id.check)
        ImageView check;

        public ExplorerPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void selectItem(int position) {
        // Toggles one position: calling this twice on position 4 first stores items[4] and then
        // removes it, rebinding only that row each time.
        if(mFileInfoSparseArray.get(position) != null) {
            mFileInfoSparseArray.remove(position);
        } else {
            mFileInfoSparseArray.put(position, items.get(position));
        }
        notifyItemChanged(position);
    }

    @Override
    public void selectAll() {
        FileInfo fileInfo;
        // append fills keys in ascending order, and a key that is already present is simply
        // replaced by the same item, so no duplicates arise. This does not notify the view.
        for (int i = 0; i < items.size(); i++) {
            fileInfo = items.get(i);
            mFileInfoSparseArray.append(i, fileInfo);
        }
    }

    @Override
    public void notifyDataSetChange() {
        super.notifyDataSetChanged();
    }

    @Override
    public void toggleSelect() {
        // The keys are positions, so equal sizes mean everything is selected. With 10 items and 3
        // selected, one call selects all 10, and a second call clears them.
        if(mFileInfoSparseArray.size() == items.size()) {
            mFileInfoSparseArray.clear();
        } else {
            selectAll();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getSelectCount() {
        return mFileInfoSparseArray.size();
    }

    @Override
    public SparseArray<FileInfo> getSelectArray() {
        // Returns the live array, keyed by adapter position, not a copy.
        return mFileInfoSparseArray;
    }

    @Override
    public void clearSelect() {
        // The null check lets this run before photo mode has created the array. The refresh is
        // skipped when nothing was selected.
        if(mFileInfoSparseArray != null && mFileInfoSparseArray.size() > 0) {
            mFileInfoSparseArray.clear();
            notifyDataSetChanged();
        }
    }
}
