/*
 * Help screen that lists FAQ entries and a support section in a RecyclerView. onCreate picks a
 * locale asset folder. onActivityCreated reads that folder's FAQ JSON, parses it with Gson into
 * FAQ items and passes them to the adapter, retrying from the English folder if nothing was read.
 * Clicks below the support header open the feedback screen. Other rows that are neither titles nor
 * dividers open FAQActivity with their file path.
 */
package com.valtador.keepsafe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import cn.talbetec.android.BaseFragment;
import cn.talbetec.android.utils.DebugLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.fb.FeedbackAgent;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.FAQAdapter;
import com.valtador.keepsafe.model.FAQ;
import com.valtador.keepsafe.util.Constant;
import cn.talbetec.android.utils.ItemClickSupport;
import cn.talbetec.android.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class HelpFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private FAQAdapter mAdapter;
    /**
     * Asset folder prefix ending in '/', such as "fr/", or language plus country for Chinese, such
     * as "zh-CN/"; loadFAQFromAssets puts it before the file name.
     */
    private String mLanguage;

    public static HelpFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.TITLE, title);
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        activity.setTitle(getArguments().getString(Constant.TITLE));
        mLanguage = Locale.getDefault().getLanguage();
        // Only Chinese adds the country code, giving separate folders such as zh-CN/ and zh-TW/.
        if (TextUtils.equals("zh", mLanguage)) {
            mLanguage += "-" + Locale.getDefault().getCountry();
        }
        mLanguage += "/";
        DebugLog.e(mLanguage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_help;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new FAQAdapter(getContext());
        // The field takes configRecyclerView's return value, so the click handler and refresh use
        // that instance.
        mAdapter = ViewUtils.configRecyclerView(mRecyclerView, mAdapter);

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Rows after the support header index open feedback; rows up to it are FAQ
                        // content.
                        if (position > mAdapter.getSupportHeaderIndex()) {
                            //support
                            FeedbackAgent agent = new FeedbackAgent(getContext());
                            agent.startFeedbackActivity();
                        } else if (!mAdapter.isTitle(position) && !mAdapter.isDivider(position)) {
                            //FAQ  webview detail
                            startActivity(new Intent(mLanguage + mAdapter.getItem(position).file,
                                    null, getContext(), FAQActivity.class));
                        }

                    }
                });
        String data = loadFAQFromAssets();
        // Empty or null text triggers one retry from the English folder. mLanguage stays "en/", so
        // later clicks also build English paths.
        if (TextUtils.isEmpty(data)) {
            mLanguage = "en/";
            data = loadFAQFromAssets();
        }
        Type type = new TypeToken<List<FAQ>>() {
        }.getType();
        Gson gson = new Gson();
        List<FAQ> list = gson.fromJson(data, type);
        mAdapter.refresh(list);
    }

    public String loadFAQFromAssets() {
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open(mLanguage + Constant.FAQ_JSON_FILE);
            return IOUtils.toString(inputStream);
        } catch (IOException e) {
            DebugLog.e(e.getMessage());
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return null;
    }
}
