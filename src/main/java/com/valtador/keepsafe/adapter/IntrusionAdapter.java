/*
 * Lists recorded intruders, each row showing a round portrait, the time of the attempt and, when
 * there is one, the wrong PIN entered. Rows are swipe layouts handled by a
 * SwipeItemRecyclerMangerImpl in single mode, so only one row stays open at a time. Every
 * swipe-interface method here just delegates to that manager. Each row's delete button removes the
 * record from the database and the list, passes the new count to PrefUtils, and then deletes the
 * portrait file.
 */
package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.interfaces.ItemTouchHelperViewHolder;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.db.IntruderDao;
import com.valtador.keepsafe.model.Intruder;
import com.valtador.keepsafe.util.GlideCircleTransform;
import com.valtador.keepsafe.util.PrefUtils;

import java.io.File;
import java.util.List;

public class IntrusionAdapter extends RendererAdapter<Intruder> implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Created with this adapter, which it receives as its owner; onBindView registers each row
     * with it.
     */
    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    private DrawableRequestBuilder<String> mRequestBuilder;
    private IntruderDao mIntruderDao;

    public IntrusionAdapter(Context context) {
        super(context);

        mItemManger.setMode(Attributes.Mode.Single);

        // One oval in placeholderColor serves both while loading and on error, matching the circle
        // crop applied to loaded portraits.
        ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
        ovalShape.getPaint().setColor(context.getResources().getColor(R.color.placeholderColor));

        mRequestBuilder = Glide.with(context)
                .fromString()
                .placeholder(ovalShape)
                .error(ovalShape)
                .transform(new GlideCircleTransform(context));
        // The DAO is taken from the shared session once and reused for every delete.
        mIntruderDao = DBHelper.getDaoSession().getIntruderDao();
    }

    @Override
    public void onBindView(RenderViewHolder renderViewHolder, Intruder data, int position) {

        InbreakViewHolder viewHolder = (InbreakViewHolder) renderViewHolder;
        mRequestBuilder.load(data.getPortraitPath()).into(viewHolder.portrait);
        // Formats as year-month-day, then hours and minutes on the 24-hour clock.
        viewHolder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", data.getDate()));
        // A null or empty code hides the line. Otherwise the code is shown through the
        // error_pin_code string, with the code as its argument.
        if(TextUtils.isEmpty(data.getErrorCode())) {
            viewHolder.wrongCode.setVisibility(View.GONE);
        } else {
            viewHolder.wrongCode.setVisibility(View.VISIBLE);
            viewHolder.wrongCode.setText(context.getString(R.string.error_pin_code, data.getErrorCode()));
        }
        // Registers this row's swipe layout with the manager for this position, which is how it
        // tracks open rows.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new InbreakViewHolder(itemView);
    }

    @Override
    public int getItemLayoutResId(int position) {
        // All rows share one layout, and onCreateViewHolder ignores viewType.
        return R.layout.list_item_intruder;
    }

    /**
     * An inner, non-static class, so the delete listener can reach the adapter's manager, DAO,
     * items and context.
     */
    public class InbreakViewHolder extends RenderViewHolder implements ItemTouchHelperViewHolder {
        @Bind(R.id.portrait)
        ImageView portrait;

        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.wrong_code)
        TextView wrongCode;

        @Bind(R.id.delete)
        View delete;

        public InbreakViewHolder(View itemView) {
            super(itemView);

            // Deletes the intruder record and its portrait file
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at click time, not at bind time, so it accounts for
                        // rows removed earlier. Open rows are closed before the item is removed.
                        Intruder intruder = getItems().get(getAdapterPosition());
                        mItemManger.closeAllItems();
                        mIntruderDao.delete(intruder);
                        remove(intruder);
                        // Passes the list size after remove(intruder): deleting one of 5 rows
                        // passes 4.
                        PrefUtils.addIntruder(context, items.size());

                        File file = new File(intruder.getPortraitPath());
                        // The result of the file delete is only logged, and the database delete
                        // stands either way.
                        DebugLog.e("delete intruder = " + file.delete());
                    }catch (Exception e) {
                        // Any exception, such as an invalid adapter position, is logged and ends
                        // the click.
                        DebugLog.e(e.getMessage());
                    }
                }
            });
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout uses the id swipe.
        return R.id.swipe;
    }

    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
