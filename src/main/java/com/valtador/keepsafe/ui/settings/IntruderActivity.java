/*
 * Shows every row of the INTRUDER table in a list. onCreate sets up the toolbar and title,
 * configures the RecyclerView with an IntrusionAdapter and refreshes it with all Intruder rows
 * loaded through the session's IntruderDao.
 */
package com.valtador.keepsafe.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.talbetec.android.utils.ViewUtils;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.IntrusionAdapter;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.ui.SecurityActivity;

/**
 * The recorded break-in attempts; a row swiped open can be deleted.
 */
public class IntruderActivity extends SecurityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        setDisplayHomeAsUpEnable();
        setTitle(getString(R.string.intruders));

        RecyclerView recyclerView = ButterKnife.findById(this, R.id.recyclerView);
        // The rows load once, on the main thread, in the order loadAll returns them.
        ViewUtils.configRecyclerView(recyclerView, new IntrusionAdapter(this))
                .refresh(DBHelper.getDaoSession().getIntruderDao().loadAll());
    }
}
