/*
 * Base activity that binds views and installs an optional toolbar as the action bar whenever
 * content is set, and adds helpers for up navigation, double-press exit and showing one fragment
 * at a time in a container. getToolbar and setDisplayHomeAsUpEnable only have an effect once
 * setContentView has run, because the toolbar is looked up and installed there.
 */
package cn.talbetec.android;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity{

    protected Context context;
    private Toolbar mToolbar;
    /**
     * Time of the first press in the pending exit attempt, in milliseconds; 0 means no attempt is
     * pending.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // Layouts without a view with id toolbar leave mToolbar null, so getToolbar returns null
        // and no support action bar is set here.
        mToolbar = ButterKnife.findById(this, R.id.toolbar);
        if (mToolbar != null) setSupportActionBar(mToolbar);
    }

    @Nullable public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void setDisplayHomeAsUpEnable() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void pressTwiceExit(String text) {
        // The first press shows the toast and opens a 2000 ms window, and a second press inside it
        // finishes; e.g. presses at T and T+1500 differ by 1500, which is not over 2000, so the
        // activity finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            mExitTime = 0;
            finish();
        }
    }

    //切换Fragment
    public void switchFragment(Fragment fragment, int containerViewId) {
        FragmentManager frm = getSupportFragmentManager();
        FragmentTransaction transaction = frm.beginTransaction();
        // Hides every fragment the manager holds, including ones in other containers, without
        // removing them, so their state is kept.
        for (Fragment fr: frm.getFragments()) {
            transaction.hide(fr);
        }
        // Adding an already added fragment throws, so an existing instance is only shown again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerViewId, fragment);
        }
        transaction.commit();
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The up arrow reports android.R.id.home, which closes the activity and counts as handled.
        if (itemId == android.R.id.home) finish();
        else return super.onOptionsItemSelected(item);
        return true;
    }
}
