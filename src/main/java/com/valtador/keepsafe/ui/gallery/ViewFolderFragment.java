/*
 * Lists media folders for the gallery picker. The query type comes from fragment arguments. Once
 * the activity exists, the fragment builds a folder-mode adapter, runs the matching
 * MediaQueryUtils query off the main thread, stores the whole folder map in ViewFileActivity and
 * fills the adapter with the folder subgroup. Tapping a folder replaces this fragment with a
 * ViewImageFragment for that item's parentName and adds the change to the back stack, which the
 * activity's Up handling pops.
 */
package com.valtador.keepsafe.ui.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.talbetec.android.nanotasks.BackgroundWork;
import cn.talbetec.android.nanotasks.Completion;
import cn.talbetec.android.nanotasks.Tasks;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.ItemClickSupport;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.FileExplorerAdapter;
import com.valtador.keepsafe.model.FileInfo;
import com.valtador.keepsafe.util.MediaQueryUtils;
import cn.talbetec.android.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class ViewFolderFragment extends BaseViewFileFragment {

	public static final int QUERY_TYPE_VIDEO = 1;
	public static final int QUERY_TYPE_IMAGE = 2;
	public static final int QUERY_TYPE_BOTH = 3;
	
	private static final String QUERY_TYPE = "query_type";
	private int mQueryType;

	/**
	 * The query type travels in the arguments Bundle, so it is still there when the system
	 * recreates the fragment.
	 */
	public static ViewFolderFragment newInstance(int queryType) {
		Bundle args = new Bundle();
		args.putInt(QUERY_TYPE, queryType);
		ViewFolderFragment fragment = new ViewFolderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mQueryType == QUERY_TYPE_VIDEO){
			mActivity.setTitle(mActivity.getString(R.string.add_pictures));
		}else{
			mActivity.setTitle(mActivity.getString(R.string.add_pictures_or_videos));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read in onCreate, which runs before onActivityCreated starts the query that switches on
		// this value.
		mQueryType = getArguments().getInt(QUERY_TYPE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final FileExplorerAdapter adapter = new FileExplorerAdapter(getContext());
		adapter.setDisplayFolder(true);
		ViewUtils.configRecyclerView(mRecyclerView, adapter, new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View view) {
				// addToBackStack lets Back or Up return to this folder list rather than leave the
				// activity.
				getFragmentManager().beginTransaction()
						.replace(R.id.explorer, ViewImageFragment.newInstance(adapter.getItems().get(position).parentName))
						.addToBackStack(null).commit();
			}
		});
		Tasks.executeInBackground(getContext(), new BackgroundWork<HashMap<String, List<FileInfo>>>() {
			@Override
			public HashMap<String, List<FileInfo>> doInBackground() throws Exception {
				HashMap<String, List<FileInfo>> result;
				// QUERY_TYPE_IMAGE and QUERY_TYPE_BOTH run the same query, and any unknown value
				// falls through to it as well.
				switch (mQueryType){
					case QUERY_TYPE_VIDEO:
						result = MediaQueryUtils.queryVideo(getContext());
						break;
					case QUERY_TYPE_IMAGE:
						result = MediaQueryUtils.query(getContext());
						break;
					case QUERY_TYPE_BOTH:
					default:
						result = MediaQueryUtils.query(getContext());
						break;
				}
				return result;
			}
		}, new Completion<HashMap<String, List<FileInfo>>>() {
			@Override
			public void onSuccess(Context context, HashMap<String, List<FileInfo>> result) {
				// The map is stored before the adapter is refreshed, so any folder the user can
				// tap already has its files in the activity.
				mActivity.setFileGroup(result);
				// The list shows entries derived from the map by subGroupOfFolder; each entry's
				// parentName is the key a tap passes on to ViewImageFragment.
				adapter.refresh(MediaQueryUtils.subGroupOfFolder(result));
			}

			@Override
			public void onError(Context context, Exception e) {
				// Errors are logged and shown, and the adapter is not refreshed.
				DebugLog.e(e.getMessage());
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
