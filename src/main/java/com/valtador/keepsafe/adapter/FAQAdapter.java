/*
 * Shows FAQ entries as a list made of a heading, the entries, a divider and a support section.
 * refresh passes the given list to the base class, then adds rows to that same list: an FAQ
 * heading at the top and, at the end, a divider, the support heading and a contact row. Each row's
 * kind comes from the item itself: an empty title makes a divider, an empty file makes a heading,
 * and anything else makes an entry. getItemLayoutResId returns the matching layout ids, and
 * onCreateViewHolder and onBindView switch on those ids. mSupportHeaderIndex marks where the
 * support section begins, so entries past it get a different icon.
 */
package com.valtador.keepsafe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.talbetec.android.adapter.RendererAdapter;
import cn.talbetec.android.viewholder.RenderViewHolder;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.model.FAQ;

import java.util.List;

public class FAQAdapter extends RendererAdapter<FAQ> {

    /**
     * Position of the support heading after refresh; it stays 0 until refresh runs with a non-null
     * list.
     */
    private int mSupportHeaderIndex;

    public FAQAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(RenderViewHolder renderViewHolder, FAQ faq, int position) {

        switch (getItemViewType(position)) {
            case R.layout.list_item_faq_help:
                FAQViewHolder holder = (FAQViewHolder) renderViewHolder;
                holder.title.setText(faq.title);
                // Entries after the support heading get the ic_sms_failed_black icon and earlier
                // ones the article icon. With 3 FAQs the rows are heading 0, entries 1 to 3,
                // divider 4, support heading 5 and contact 6, so only position 6 passes.
                if (position > mSupportHeaderIndex) {
                    holder.icon.setImageResource(R.mipmap.ic_sms_failed_black);
                } else {
                    holder.icon.setImageResource(R.mipmap.ic_article_black);
                }
                break;
            case R.layout.list_item_faq_help_title:
                FAQTitleHolder titleHolder = (FAQTitleHolder) renderViewHolder;
                titleHolder.title.setText(faq.title);
                break;
            // Divider rows have nothing to bind.
            default:
                break;
        }
    }

    @Override
    public boolean hasItemDecoration() {
        return false;
    }

    @Override
    public RenderViewHolder onCreateViewHolder(View itemView, int viewType) {
        RenderViewHolder holder = null;
        switch (viewType) {
            case R.layout.list_item_divider:
                holder = new SimpleViewHolder(itemView);
                break;
            case R.layout.list_item_faq_help:
                holder = new FAQViewHolder(itemView);
                break;
            case R.layout.list_item_faq_help_title:
                holder = new FAQTitleHolder(itemView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemLayoutResId(int position) {
        // The divider test runs first, so an item with an empty title is a divider even if its
        // file is also empty, like the FAQ(null, null) added by refresh.
        return isDivider(position) ? R.layout.list_item_divider :
                isTitle(position) ? R.layout.list_item_faq_help_title : R.layout.list_item_faq_help;
    }

    public boolean isDivider(int position) {
        return TextUtils.isEmpty(items.get(position).title);
    }

    public boolean isTitle(int position) {
        return TextUtils.isEmpty(items.get(position).file);
    }

    /**
     * A null list is ignored, leaving the previous data and header index in place. Otherwise the
     * caller's list object grows by four rows after it is handed to super.refresh.
     */
    @Override
    public void refresh(List<FAQ> items) {
        if (items != null) {
            super.refresh(items);
            items.add(0, new FAQ(null, getContext().getString(R.string.drawer_faq)));
            items.add(items.size(), new FAQ(null, null));
            // Read after the divider is added, so it equals the position where the support heading
            // is inserted.
            mSupportHeaderIndex = items.size();
            items.add(mSupportHeaderIndex, new FAQ(null, getContext().getString(R.string.drawer_support)));
            // The contact row has a non-empty file, so it is shown as an entry rather than as a
            // heading.
            items.add(items.size(), new FAQ("l", getContext().getString(R.string.contact_support)));
        }
    }

    public int getSupportHeaderIndex() {
        return mSupportHeaderIndex;
    }

    static class FAQViewHolder extends RenderViewHolder {

        @Bind(R.id.textView)
        TextView title;

        @Bind(R.id.imageView)
        ImageView icon;

        public FAQViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FAQTitleHolder extends RenderViewHolder {

        @Bind(R.id.textView)
        TextView title;

        public FAQTitleHolder(View itemView) {
            super(itemView);
        }
    }
}
