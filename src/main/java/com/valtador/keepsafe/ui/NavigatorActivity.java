/*
 * Builds the main screen around a drawer. onCreate stores the intent action as the app mode, wires
 * the toolbar toggle and the navigation view, adds the safe fragment to the container and starts
 * listening for the screen turning off. A drawer pick reuses one lazily created fragment instance
 * per section and changes the title; the support entry only opens ContactSupport. Back closes an
 * open drawer before falling through to the press-twice exit.
 */
package com.valtador.keepsafe.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.valtador.keepsafe.App;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.reciver.ScreenReceiver;
import com.valtador.keepsafe.ui.safe.KeepSafeFragment;
import com.valtador.keepsafe.ui.settings.SettingsFragment;

/**
 * The main screen. The intent action is the app mode ("KeepSafe" or "FakeKeepSafe"). A drawer
 * switches between the safe, settings and help, and opens the contact screen. While it lives,
 * turning the screen off brings back the lock screen.
 */
public class NavigatorActivity extends SecurityActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout mDrawerLayout;
    private KeepSafeFragment mSafeFragment;
    private SettingsFragment mSettingsFragment;
    private HelpFragment mHelpFragment;
    private ScreenReceiver mScreenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment is created here.
        App.getInstance().setAppMode(getIntent().getAction());
        setContentView(R.layout.activity_navigator);

        mDrawerLayout = ButterKnife.findById(this, R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(),
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = ButterKnife.findById(this, R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the safe entry as checked, to match the fragment added below.
        navigationView.setCheckedItem(R.id.nav_safe);

        mSafeFragment = KeepSafeFragment.newInstance(getString(R.string.safe));
        // Added once here; later picks reuse this instance through switchFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mSafeFragment).commit();

        mScreenReceiver = new ScreenReceiver();
        // Registered here and unregistered in onDestroy, so the receiver only hears screen-off
        // while this activity lives.
        registerReceiver(mScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The menu title is used both for a newly made fragment and for the screen title.
        String title = item.getTitle().toString();
        switch (item.getItemId()) {
            case R.id.nav_safe:
                switchFragment(mSafeFragment, R.id.container);
                break;
            case R.id.nav_settings:
                // Made on the first pick and kept, so returning to a section reuses its fragment.
                if (mSettingsFragment == null) mSettingsFragment = SettingsFragment.newInstance(title);
                switchFragment(mSettingsFragment, R.id.container);
                break;
            case R.id.nav_help:
                if (mHelpFragment == null) mHelpFragment = HelpFragment.newInstance(title);
                switchFragment(mHelpFragment, R.id.container);
                break;
            case R.id.nav_support:
                startActivity(new Intent(this, ContactSupport.class));
                // Returning false leaves the checked item and the title unchanged, since nothing
                // in the container changes.
                return false;
        }
        setTitle(title);
        return true;
    }

    /**
     * The fragment now shown in the container.
     */
    public Fragment findContainerFragment() {
        // The loop skips null entries in getFragments and returns the first visible fragment in
        // the container, or null when there is none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            pressTwiceExit(getString(R.string.press_again_exit));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before the receiver was registered.
        if (mScreenReceiver != null) unregisterReceiver(mScreenReceiver);
    }
}
