/*
 * Hosts the gallery picker. It reads a category name from the launching intent, picks a video-only
 * or combined media query from it, and places a ViewFolderFragment in the explorer container on
 * first creation. The activity also holds the folder-to-files map, which the folder fragment
 * stores after its query and the image fragment reads, so the two fragments share data through it.
 * The Up button steps back through the fragment back stack before it closes the screen.
 */
package com.valtador.keepsafe.ui.gallery;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.model.FileInfo;
import com.valtador.keepsafe.ui.SecurityActivity;

import java.util.HashMap;
import java.util.List;

public class ViewFileActivity extends SecurityActivity {
	
	public static final String CLASSIFY_NAME = "classify_name";

	public static final int REQUEST_ENCRYPTED = 10;
	private ViewFolderFragment mFolderExplorerFragment;
	private String mClassifyName;
	/**
	 * Keyed by folder name. It is null until the folder fragment's query succeeds, and this
	 * activity does not save it across recreation.
	 */
	private HashMap<String, List<FileInfo>> mFileGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_explorer_photo);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		mClassifyName = getIntent().getStringExtra(CLASSIFY_NAME);
		// Any name other than the video string, including a missing extra (null), gives
		// QUERY_TYPE_BOTH.
		int queryType = TextUtils.equals(mClassifyName, getString(R.string.main_video))
				? ViewFolderFragment.QUERY_TYPE_VIDEO
				: ViewFolderFragment.QUERY_TYPE_BOTH;
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a duplicate in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.explorer, ViewFolderFragment.newInstance(queryType))
			.commit();
		}
		showInterstitial();
	}
	
	public String getClassifyName(){
		return mClassifyName;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			// With an empty back stack the folder list is showing and Up closes the activity;
			// otherwise Up returns from an opened folder to the list.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				finish();
			} else {
				getSupportFragmentManager().popBackStack();
			}
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	public HashMap<String, List<FileInfo>> getFileGroup() {
		return mFileGroup;
	}

	public void setFileGroup(HashMap<String, List<FileInfo>> fileGroup) {
		this.mFileGroup = fileGroup;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
