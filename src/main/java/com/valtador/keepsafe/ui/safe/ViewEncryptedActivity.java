/*
 * Lists the encrypted files stored for one Classify, oldest first, and lets the user add, decrypt,
 * delete or move them. onCreate reads the Classify from the intent, fills the adapter through
 * loadFiles, and builds a multiple-choice action mode that a long press starts. While that mode
 * runs, mActionMode is non-null and taps change the selection instead of opening a file. Camera
 * capture, album import and the details screen all return through onActivityResult, which reloads
 * the list. Decrypt, delete and move hand the adapter to SafeHelper, and each of them calls
 * setResult(RESULT_OK) so the calling screen can see that the contents changed.
 */
package com.valtador.keepsafe.ui.safe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.talbetec.android.nanotasks.BackgroundWork;
import cn.talbetec.android.nanotasks.Completion;
import cn.talbetec.android.nanotasks.Tasks;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.ItemClickSupport;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valtador.keepsafe.App;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.EncodeFileAdapter;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.reciver.ProcessReceiver;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.SecurityActivity;
import com.valtador.keepsafe.ui.gallery.MultipleChooseActionMode;
import com.valtador.keepsafe.ui.gallery.ViewFileActivity;
import com.valtador.keepsafe.util.Constant;
import cn.talbetec.android.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ViewEncryptedActivity extends SecurityActivity implements ItemClickSupport.OnItemClickListener, ItemClickSupport.OnItemLongClickListener {
    /**
     * Request codes for the two camera intents; onActivityResult uses them to tell a video capture
     * from a photo capture.
     */
    public static final int REQUEST_VIDEO = 1;
    public static final int REQUEST_IMAGE = 2;
    /**
     * Intent extra key under which the caller passes the Classify parcelable.
     */
    public static final String CLASSIFY = "classify_parcelable";
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.multiple_actions_down)
    FloatingActionsMenu mFloatActionMenu;
    @Bind(R.id.show)
    ImageView mButton;
    @Bind(R.id.bottom_layout)  LinearLayout mLinearLayout;
    private EncodeFileAdapter mAdapter;
    /**
     * Its name selects the encrypted folder to list, the kind of camera capture, and the category
     * an import goes into.
     */
    private Classify mClassify;
    /**
     * Created on the first decrypt and reused after that; later decrypts only give it a new
     * progress dialog.
     */
    private ProcessReceiver mProcessReceiver;
    /**
     * Non-null only while the multiple-choice mode is open. onDestroyActionMode clears it, so the
     * next long press starts a fresh mode.
     */
    private ActionMode mActionMode;
    private ActionMode.Callback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encode);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The title is the intent's action string, not a resource.
        setTitle(getIntent().getAction());
        // In fake-app mode only the floating menu is hidden, and mClassify, mAdapter and mCallback
        // are left unset.
        if (App.getInstance().isFakeAppMode()) {
            mFloatActionMenu.setVisibility(View.GONE);
        } else {
            mClassify = getIntent().getParcelableExtra(CLASSIFY);
            List<File> files = null;
            try {
                // If listFiles returns null, Arrays.sort in loadFiles throws NullPointerException.
                // It is caught here, the toast is shown, and files stays null when it is handed to
                // refresh.
                files = loadFiles();
            } catch (NullPointerException e) {
                Toast.makeText(this, R.string.please_insert_sdcard, Toast.LENGTH_SHORT).show();
            }
            // The activity is registered as both the click and the long-click listener, and the
            // returned adapter is kept for every later reload.
            mAdapter = ViewUtils.configRecyclerView(mRecyclerView, new EncodeFileAdapter(context), this, this);
            // The floating menu is hidden while the selection mode is shown and brought back when
            // it ends.
            mCallback = new MultipleChooseActionMode<File>(mAdapter, mLinearLayout,true) {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    mFloatActionMenu.setVisibility(View.GONE);
                    return super.onPrepareActionMode(mode, menu);
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    super.onDestroyActionMode(mode);
                    mFloatActionMenu.setVisibility(View.VISIBLE);
                    mActionMode = null;
                }
            };
            mAdapter.refresh(files);
        }
    }

    @OnClick(R.id.fab_take_photo)
    void onTakePicture() {
        mFloatActionMenu.collapse();
        // The Classify name decides the capture. It is compared with the main_video string, so
        // only that category records video.
        if (TextUtils.equals(mClassify.getName(), getString(R.string.main_video))) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, REQUEST_VIDEO);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A photo is written to a fixed temp path under external storage. onActivityResult
            // encrypts it from that same path, since no URI is read back for images.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Constant.TEMP_FILE)));
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @OnClick(R.id.fab_import_album)
    void onEncryptionFile() {
        mFloatActionMenu.collapseImmediately();
        Intent intent = new Intent(context, ViewFileActivity.class);
        intent.putExtra(ViewFileActivity.CLASSIFY_NAME, mClassify.getName());
        // REQUEST_ENCRYPTED has no branch of its own. Its RESULT_OK still reaches the reload in
        // onActivityResult.
        startActivityForResult(intent, ViewFileActivity.REQUEST_ENCRYPTED);
    }
    @OnClick(R.id.show)
    void onDecryptionFile() {
        // The same dialog is given to the receiver and closed by the completion callbacks below.
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.wait));
        if (mProcessReceiver == null) {
            mProcessReceiver = new ProcessReceiver(progressDialog);
            mProcessReceiver.registerReceiver(this);
        } else {
            mProcessReceiver.setProgressDialog(progressDialog);
        }
        progressDialog.show();
        // Decryption runs off the main thread, and the completion callbacks then update the UI.
        Tasks.executeInBackground(context, new BackgroundWork<String[]>() {
            @Override
            public String[] doInBackground() throws Exception {
                return SafeHelper.decryptMultipleFile(context, mAdapter);
            }
        }, new Completion<String[]>() {
            @Override
            public void onSuccess(Context context, String[] result) {
                // Ends the selection mode first, if one is open, so the reloaded list does not
                // keep a stale action bar.
                if (mActionMode != null) mActionMode.finish();
                mAdapter.refresh(loadFiles());
                progressDialog.dismiss();
                // The decrypted file paths are rescanned so that they become visible to other apps
                // through the media store.
                SafeHelper.rescanFiles(context, result);
                Toast.makeText(context, R.string.decrypt_finish, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
            }

            @Override
            public void onError(Context context, Exception e) {
                // On failure the list is not reloaded and no result is set; only the message is
                // shown and the dialog is closed.
                DebugLog.e("文件解密失败 : " + e.getMessage());
                Toast.makeText(ViewEncryptedActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
    @OnClick(R.id.delete)
    void onDeleteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_file_confirm))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
                        SafeHelper.deleteMultipleFile(mAdapter);
                        Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                        // Finishing the mode runs onDestroyActionMode, which shows the floating
                        // menu again and clears mActionMode.
                        mActionMode.finish();
                        setResult(RESULT_OK);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
    @OnClick(R.id.move)
    void onMoveClick() {
        // The dialog items are built in the same order as classifies, so the clicked index maps
        // straight back to its Classify.
        final List<Classify> classifies = DBHelper.getDaoSession().getClassifyDao().loadAll();
        String[] items = new String[classifies.size()];
        for (int i = 0; i < classifies.size(); i++) {
            items[i] = classifies.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.move_to))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Classify classify = classifies.get(which);
                        SafeHelper.moveMultipleFile(context, mAdapter, classify);
                        Toast.makeText(ViewEncryptedActivity.this, getString(R.string.file_move_to, classify.getName()), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();// 关闭当前文件列表
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("requestCode == "+requestCode+" result = "+resultCode);

        // Any RESULT_OK, including those of the import and details screens, falls through to the
        // list reload below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The captured photo is encrypted into the current Classify.
                SafeHelper.encryptCameraFile(this, new File(Environment.getExternalStorageDirectory() + Constant.TEMP_FILE), mClassify.getName());
            }
            if (requestCode == REQUEST_VIDEO) {
                Uri videoFile = data.getData();
                // Resolves the returned URI to a file path through the MediaStore data column.
                // An encryption failure is shown, and the list is still reloaded.
                String filePath = getRealPathFromURI(this, videoFile);
                try {
                    // A video always goes into the main_video category, whatever Classify this
                    // screen shows.
                    String encryptPath = SafeHelper.encryptSingleFile(this, filePath, getString(R.string.main_video));
                    SafeHelper.rescanFiles(this, new String[]{encryptPath});
                } catch (IOException | KeyChainException | CryptoInitializationException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // The list is reloaded for every RESULT_OK, whatever the request code.
            mAdapter.refresh(loadFiles());
            setResult(RESULT_OK);
        }

    }

    /**
     * Lists the Classify's encrypted folder and sorts it by last-modified time in ascending order,
     * returning a mutable list.
     */
    private List<File> loadFiles() {
        DebugLog.e(SafeHelper.getEncryptedFolder(this, mClassify.getName()).toString());
        File[] files = SafeHelper.getEncryptedFolder(this, mClassify.getName()).listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long lhsModified = lhs.lastModified();
                long rhsModified = rhs.lastModified();
                // The comparison avoids a long-to-int cast of a difference. For times 100 and 200
                // it returns -1, so the older file comes first, and equal times return 0.
                return lhsModified < rhsModified ? -1 : (lhsModified == rhsModified ? 0 : 1);
            }
        });
        // Arrays.asList is fixed-size, so it is copied into an ArrayList.
        return new ArrayList<File>(Arrays.asList(files));
    }

    /**
     * Reads the MediaStore DATA column of the first row. It returns null when the resolver gives
     * no cursor.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // While the selection mode is open, a tap changes the selection and the title shows the
        // selected count.
        if (mActionMode != null) {
            mAdapter.selectItem(position);
            if (mAdapter.getSelectCount() == 0) mActionMode.finish(); //防止没有选中状态下停顿在actionmode上
            else
                mActionMode.setTitle(getString(R.string.selected, mAdapter.getSelectCount()));
        } else {
            // Outside the selection mode, a tap opens the file in the details screen.
            Intent intent = new Intent(getBaseContext(), ViewDetailsActivity.class);
            // File implements Serializable, so the item can travel as an extra. Its request code
            // reaches onActivityResult.
            intent.putExtra(ViewDetailsActivity.IMAGE_FILE, mAdapter.getItems().get(position));
            startActivityForResult(intent, ViewDetailsActivity.REQUEST_IMAGE);
        }
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // The pressed item is selected, and the mode is started only if none is open. A later long
        // press just adds to the selection.
        mAdapter.selectItem(position);
        if (mActionMode == null) {
            mActionMode = startSupportActionMode(mCallback);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only after the first decrypt, so it is unregistered only in that
        // case.
        if (mProcessReceiver != null) unregisterReceiver(mProcessReceiver);
    }
}
