/*
 * Shows the files of one folder for multi-selection and hides the chosen ones. It looks up the
 * folder's list in the map held by ViewFileActivity. Tapping an item passes it to the adapter's
 * selectItem and starts, retitles or ends a contextual action mode driven by
 * MultipleChooseActionMode, which also fades the hide button in and out. Pressing the button runs
 * SafeHelper.encryptMultipleFile in the background behind a progress dialog that a ProcessReceiver
 * is given. A non-empty result rescans the returned paths, writes the main album record and
 * finishes the activity with RESULT_OK.
 */
package com.valtador.keepsafe.ui.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.talbetec.android.nanotasks.BackgroundWork;
import cn.talbetec.android.nanotasks.Completion;
import cn.talbetec.android.nanotasks.Tasks;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.ItemClickSupport;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.FileExplorerAdapter;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.model.FileInfo;
import com.valtador.keepsafe.reciver.ProcessReceiver;
import com.valtador.keepsafe.security.SafeHelper;
import cn.talbetec.android.utils.ViewUtils;

public class ViewImageFragment extends BaseViewFileFragment implements View.OnClickListener {

	/**
	 * Found in the activity's layout, not this fragment's view, and shown or hidden by the action
	 * mode and by onSuccess.
	 */
	Button mButton;

	private ProcessReceiver mProcessReceiver;
	private static final String FOLDER_NAME = "folderName";
	private FileExplorerAdapter mAdapter;
	private DialogFragment mDlg;
	private ActionMode.Callback mCallback;
	private ActionMode mActionMode;
	private String mActionModeTitle;
	private String mFolderName;

	public static ViewImageFragment newInstance(String folderName) {
		Bundle args = new Bundle();
		args.putString(FOLDER_NAME, folderName);
		ViewImageFragment fragment = new ViewImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFolderName = getArguments().getString(FOLDER_NAME);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new FileExplorerAdapter(getContext());
		mAdapter.setDisplayFolder(false);
		mButton = ButterKnife.findById(getActivity(), R.id.hide);
		mButton.setOnClickListener(this);

		ViewUtils.configRecyclerView(mRecyclerView, mAdapter, new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View view) {
				mAdapter.selectItem(position);
				// The first tap starts the mode, whose creation sets the title. After that, a tap
				// leaving zero selected ends the mode; otherwise the button is shown and the title
				// is set from the count, e.g. the selected string filled with 3.
				if (mActionMode == null) {
					// mCallback is assigned further down in this method, and taps are only
					// delivered after the method returns, so it is set by then.
					mActionMode = mActivity.startSupportActionMode(mCallback);
				} else if (mAdapter.getSelectCount() == 0) {
					mActionMode.finish();
				} else {
					mButton.setVisibility(View.VISIBLE);
					mActionMode.setTitle(mActivity.getString(R.string.selected, mAdapter.getSelectCount()));
				}
			}
		});
		mActivity.setTitle(mFolderName);
		// Depends on ViewFolderFragment having stored the file map. getFileGroup() is null before
		// that, as after a recreation: then the folder list comes back and queries again.
		if (mActivity.getFileGroup() != null) {
			mAdapter.refresh(mActivity.getFileGroup().get(mFolderName));
		} else {
			getFragmentManager().popBackStack();
		}
		// Clearing mActionMode when the mode ends makes the next tap start a fresh mode instead of
		// retitling a finished one.
		mCallback = new MultipleChooseActionMode<FileInfo>(mAdapter, mButton, true) {
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				super.onDestroyActionMode(mode);
				mActionMode = null;
			}
		};
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(final View v) {
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.wait));
		// The receiver is created and registered once per fragment; later clicks only hand it the
		// new dialog.
		if (mProcessReceiver == null) {
			mProcessReceiver = new ProcessReceiver(progressDialog);
			mProcessReceiver.registerReceiver(getContext());
		} else {
			mProcessReceiver.setProgressDialog(progressDialog);
		}
		progressDialog.show();
		Tasks.executeInBackground(getContext(), new BackgroundWork<String[]>() {
			@Override
			public String[] doInBackground() throws Exception {
				// Reads the selection from the adapter and files it under the activity's category
				// name; the returned paths drive onSuccess, where an empty array counts as
				// failure.
				return SafeHelper.encryptMultipleFile(getContext(), mAdapter, mActivity.getClassifyName());
			}
		}, new Completion<String[]>() {
			@Override
			public void onSuccess(Context context, String[] result) {
				progressDialog.dismiss();
				if(mActionMode != null){
					// Finishing the mode also clears the adapter's selection through the callback.
					mActionMode.finish();
				}
				if (result.length > 0) {
					v.setVisibility(View.GONE);
					Toast.makeText(context, R.string.encrypt_finish, Toast.LENGTH_SHORT).show();
					SafeHelper.rescanFiles(context, result);
					// The main album record is loaded with its localized name as the key and
					// written back through the DAO.
					Classify classify = DBHelper.getDaoSession().getClassifyDao().load(context.getString(R.string.main_album));
					DBHelper.getDaoSession().getClassifyDao().update(classify);
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				} else {
					DebugLog.e("文件加密失败 ");
				}
			}

			@Override
			public void onError(Context context, Exception e) {
				DebugLog.e("文件加密失败 : " + e.getMessage());
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				// The dialog is dismissed but the action mode stays open, so the selection remains
				// for another try.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A receiver exists only if the hide button was pressed, so there is nothing to unregister
		// otherwise.
		if (mProcessReceiver != null) {
			getActivity().unregisterReceiver(mProcessReceiver);
		}
	}

}
