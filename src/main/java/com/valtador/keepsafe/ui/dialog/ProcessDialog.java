/*
 * Progress dialog that spans the screen width and cannot be closed with the back key. newInstance
 * stores the maximum in the arguments, and onCreate reads it back. onActivityCreated applies it to
 * the bar and hands the message view and bar to a ProcessReceiver that updates them. That receiver
 * is unregistered in onDestroy.
 */
package com.valtador.keepsafe.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.reciver.ProcessReceiver;

/**
 * 进度对话框
 */
public class ProcessDialog extends DialogFragment {
	/**
	 * Argument key written by newInstance and read in onCreate.
	 */
	private static final String MAX_PROGRESS = "max_progress";
	@Bind(R.id.msg)
	TextView mTextView;
	@Bind(R.id.progressBar)
	ProgressBar mProgressBar;
	private int mMaxProgress;
	private ProcessReceiver mProcessReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Works only with an instance built by newInstance; a plain constructor leaves
		// getArguments() null. A missing key yields 0.
		mMaxProgress = getArguments().getInt(MAX_PROGRESS);

		//屏蔽返回键
		setCancelable(false);
	}

	public static ProcessDialog newInstance(int maxProgress) {
		Bundle args = new Bundle();
		args.putInt(MAX_PROGRESS, maxProgress);
		ProcessDialog fragment = new ProcessDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the full screen width and keeps the window's current height.
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
		super.onResume();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs before the
		// layout is inflated.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_progress, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before the receiver exists so that incoming updates are measured against the right
		// maximum.
		mProgressBar.setMax(mMaxProgress);
		// The first constructor argument is passed as null; this dialog only supplies the text
		// view and progress bar.
		mProcessReceiver = new ProcessReceiver(null, mTextView, mProgressBar);
		mProcessReceiver.registerReceiver(getContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onActivityCreated; it is done on the same context.
		getContext().unregisterReceiver(mProcessReceiver);
	}
}
