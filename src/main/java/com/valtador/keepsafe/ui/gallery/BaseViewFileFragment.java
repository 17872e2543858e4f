package com.valtador.keepsafe.ui.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.talbetec.android.BaseFragment;

import com.valtador.keepsafe.R;

/**
 * A list of the import screen (folders or one folder's files), hosted by ViewFileActivity.
 */
public abstract class BaseViewFileFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    protected ViewFileActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ViewFileActivity) context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_file;
    }
}
