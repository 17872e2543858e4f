/*
 * Dialog that asks for a name and creates a new album with it. The confirm button is enabled only
 * while the trimmed text is not blank. On confirm, a name found in parentheses inside the main
 * photo or video album label strings is rejected. Any other name is passed to the host's
 * KeepSafeFragment.insertAlbum, and on success the whole classify table is serialized to
 * ALBUM_CACHE_PATH before the dialog closes. The host must be a NavigatorActivity whose container
 * fragment is a KeepSafeFragment, because both are cast without checks. An interstitial ad is
 * shown once the views are ready.
 */
package com.valtador.keepsafe.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.db.ClassifyDao;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.safe.KeepSafeFragment;
import com.valtador.keepsafe.util.Constant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Description : 建立新相簿
 */
public class AddAlbumDialog extends AppCompatDialogFragment {
	/**
	 * Snapshot file of every album row, rewritten after each successful album insert.
	 */
	public static final String ALBUM_CACHE_PATH = Constant.HIDDEN_ENCRYPT_PATH + "DO_NO_DELETE_A";
	private ClassifyDao mClassifyDao;
	@Bind(R.id.edit_album_name)
	EditText mEditAlbumName;
	@Bind(R.id.confirm)
	Button mConfirm;
	private NavigatorActivity mActivity;


	public static AddAlbumDialog newInstance() {
		return new AddAlbumDialog();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any host that is not a NavigatorActivity throws ClassCastException here.
		mActivity = (NavigatorActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClassifyDao = DBHelper.getDaoSession().getClassifyDao();
	}

	@Override
	public void onResume() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is 85% of the screen, e.g. 1080 px becomes 918 px, and the window keeps its
		// current height.
		getDialog().getWindow().setLayout((int) Math.round(dm.widthPixels * 0.85), getDialog().getWindow().getAttributes().height);
		super.onResume();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_create_album, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEditAlbumName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace alone, e.g. "   ", trims to length 0 and disables the button.
				if (s.toString().trim().length() > 0) {
					mConfirm.setEnabled(true);
				} else {
					mConfirm.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//当对话框出现的时候，显示插页广告
		mActivity.showInterstitial();
	}

	@OnClick(R.id.cancel)
	void onCancel() {
		dismiss();
	}

	@OnClick(R.id.confirm)
	void onConfirm() {
		String albumName = mEditAlbumName.getText().toString().trim();
		if (TextUtils.isEmpty(albumName)) {
			Toast.makeText(getContext(), R.string.album_name_empty, Toast.LENGTH_SHORT).show();
		} else {
			// Wrapping the name lets it match a label that holds "(name)", e.g. "Photos" is
			// checked as "(Photos)" inside the two built-in album strings.
			String tempName = "(" + albumName + ")";
			if (getString(R.string.confirm_main_album).contains(tempName) || getString(R.string.confirm_main_video).contains(tempName)) {
				Toast.makeText(getContext(), mActivity.getString(R.string.album_exists) + albumName, Toast.LENGTH_SHORT).show();
				return;
			}

			KeepSafeFragment parentFragment = (KeepSafeFragment) mActivity.findContainerFragment();
			// A false result is reported to the user as an existing album with that name.
			if (parentFragment.insertAlbum(albumName)) {
				FileOutputStream out = null;
				try {
					// The file is overwritten on each call; every row is reloaded from a fresh
					// DAO, so the new album is included.
					out = new FileOutputStream(ALBUM_CACHE_PATH);
					ObjectOutputStream oos = new ObjectOutputStream(out);
					oos.writeObject(DBHelper.getDaoSession().getClassifyDao().loadAll());
					// Closing the object stream also closes out. On an IOException, including an
					// unserializable row, only the raw stream is closed and the error is logged.
					// The dialog still dismisses either way.
					oos.close();
				} catch (IOException e) {
					DebugLog.e(e.getMessage());
					IOUtils.closeQuietly(out);
				}
				dismiss();
			} else {
				Toast.makeText(getContext(), mActivity.getString(R.string.album_exists) + albumName, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bound view fields through the view binder's unbind.
		ButterKnife.unbind(this);
	}
}
