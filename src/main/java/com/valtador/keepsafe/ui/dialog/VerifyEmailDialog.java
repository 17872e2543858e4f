/*
 * Dialog for the security question, in one of two modes set by newInstance. In set mode, the
 * chosen question plus answer is saved through PrefUtils. In find mode, the MD5 of question plus
 * answer is compared with the stored value. onDismiss decides what runs next. With a non-empty
 * action in set mode it opens NavigatorActivity with that action and finishes the host. After a
 * correct find-mode answer it finishes the host and opens LockActivity to create a new password.
 * The host must be a LockActivity in those two cases.
 */
package com.valtador.keepsafe.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.util.MD5Utils;
import com.valtador.keepsafe.util.PrefUtils;

public class VerifyEmailDialog extends AppCompatDialogFragment {
    /**
     * Argument key for the intent action used when navigating after set mode.
     */
    private static final String ACTION_LOCK = "lock_action";
	private static final String ACTION_DIALOG = "action_dialog";
    /**
     * Any mode value other than ACTION_DIALOG_FIND gets the set-mode title and saves in onConfirm.
     * Only the exact value 11 triggers set-mode navigation in onDismiss.
     */
    public static final int ACTION_DIALOG_SET = 11;
	public static final int ACTION_DIALOG_FIND = 13;
    @Bind(R.id.editText)
    EditText mEditText;
    @Bind(R.id.confirm)
    Button mConfirm;
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.sp_question)
	Spinner mSpinner;
    private String mAction;
	private int mDialogAction;
	/**
	 * Becomes true only after a matching find-mode answer, and is read in onDismiss.
	 */
	private boolean mIsCorrect;


    public static VerifyEmailDialog newInstance(String action, int dialogAction) {
        Bundle args = new Bundle();
        args.putString(ACTION_LOCK, action);
		args.putInt(ACTION_DIALOG,dialogAction);
        VerifyEmailDialog fragment = new VerifyEmailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_email, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; mAction may be null, which onDismiss treats like an
        // empty action.
        mAction = getArguments().getString(ACTION_LOCK);
		mDialogAction = getArguments().getInt(ACTION_DIALOG);

        //去掉Dialog的Title
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is 80% of the screen, e.g. 1080 px becomes 864 px, and the window keeps its
		// current height.
		getDialog().getWindow().setLayout((int) Math.round(dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		String[] questions = getResources().getStringArray(R.array.security_question);
		// The spinner lists the security_question array, and its selected text becomes part of the
		// answer string.
		mSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_item, questions));

		if (mDialogAction == ACTION_DIALOG_FIND) {
			mTitle.setText(R.string.rest_pwd);
		}else {
			mTitle.setText(R.string.security_answer_seting);
		}

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input disables confirm, so whitespace-only answers cannot reach onConfirm
                // through the button.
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
    }

    @OnClick(R.id.confirm)
    void onConfirm() {
		// This checks the untrimmed text, so it only catches a truly empty field.
		if (TextUtils.isEmpty(mEditText.getText().toString())) {
			Toast.makeText(getContext(), R.string.security_answer_empty, Toast.LENGTH_SHORT).show();
		}else {
			// Question and trimmed answer are joined with no separator, e.g. "Q?" and " abc " give
			// "Q?abc".
			String answer = mSpinner.getSelectedItem().toString() + mEditText.getText().toString().trim();
			if (mDialogAction == ACTION_DIALOG_FIND) {
				// The stored value is compared with MD5Utils.toMd5 of the joined string. On a
				// mismatch the dialog stays open.
				if (PrefUtils.getSecurityQuestion(getContext()).equals(MD5Utils.toMd5(answer))) {
					mIsCorrect = true;
					dismiss();
				}else {
					Toast.makeText(getContext(), R.string.security_wrong, Toast.LENGTH_SHORT).show();
				}
			}else {
				// Saves the joined string through PrefUtils and closes, which hands control to
				// onDismiss.
				PrefUtils.setSecurityQuestion(getContext(),answer);
				Toast.makeText(getContext(), R.string.security_set_finish, Toast.LENGTH_SHORT).show();
				dismiss();
			}
		}
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
		// Runs on every dismissal, including cancel. This branch depends only on the mode and the
		// action, not on whether an answer was saved.
		if (mDialogAction == ACTION_DIALOG_SET && !TextUtils.isEmpty(mAction)) {
			startActivity(new Intent(mAction, null, getContext(), NavigatorActivity.class));
			((LockActivity) getContext()).finish();
		}else if (mIsCorrect) {
			((LockActivity) getContext()).finish();
			Intent intent = new Intent(getContext(),LockActivity.class);
			// The new LockActivity uses PIN or pattern mode according to the saved unlock
			// preference, and is asked to create a password with no request code.
			intent.setAction(PrefUtils.getUnLockMode(getContext()) ? LockActivity.ACTION_PIN_CODE : LockActivity.ACTION_PATTERN);
			intent.putExtra(LockActivity.LOCK_ACTION, LockActivity.KEY_CREATE_PASS_WORD);
			intent.putExtra(LockActivity.REQUEST_CODE, LockActivity.REQUEST_CODE_NONE);
			startActivity(intent);
		}else {
			dismiss();
		}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }
}
