/*
 * Shows the vault's albums in a grid or list and handles the actions on them. On start, fake-app
 * mode shows a single in-memory album. Otherwise the database is prepared first: on first run
 * albums are restored from a serialized cache, the two default albums are ensured, and the album
 * list is then loaded into ClassifyAdapter. The adapter calls back into onItemClick and
 * onItemLongClick, and the floating buttons launch the camera, the file import screen or the
 * add-album dialog. insertAlbum adds a row and an adapter item together, and each onResume checks
 * for unacknowledged intruder records and shows a Snackbar.
 */
package com.valtador.keepsafe.ui.safe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import cn.talbetec.android.BaseFragment;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.MarginDecoration;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valtador.keepsafe.App;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.adapter.ClassifyAdapter;
import com.valtador.keepsafe.db.ClassifyDao;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.CoolActivity;
import com.valtador.keepsafe.ui.dialog.AddAlbumDialog;
import com.valtador.keepsafe.ui.gallery.ViewFileActivity;
import com.valtador.keepsafe.ui.settings.IntruderActivity;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.PrefUtils;
import cn.talbetec.android.utils.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class KeepSafeFragment extends BaseFragment {

    /**
     * 启动相机
     */
    private static final int REQ_LAUNCH_CAMERA = 2;
    /**
     * These request codes are passed to startActivityForResult. Only REQ_LAUNCH_CAMERA gets its
     * own branch in onActivityResult, while any OK result refreshes the adapter.
     */
    private static final int REQ_LAUNCH_ALBUM = 10;
    private static final int REQ_VIEW_ALBUM = 13;
    /**
     * These fields are filled by the ViewBinder's bind and cleared by unbind, so they are null
     * before binding and after the view is torn down.
     */
    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
    @Bind(R.id.multiple_actions_down) FloatingActionsMenu mFloatActionMenu;

    private ClassifyAdapter mAdapter;
    private MarginDecoration mItemSpaceDecoration;
    private ClassifyDao mClassifyDao;
    private CoolActivity mActivity;
    /**
     * 防止重复显示入侵者通知
     */
    private int mSnackBarIntruderCount;
    /**
     * Holds the most recently created intruder Snackbar; its click listeners dismiss whatever this
     * field holds at the moment they run.
     */
    private Snackbar mSnackbar;

    /**
     * The title is stored under Constant.TITLE in the arguments bundle, which Android restores
     * when it recreates the fragment.
     */
    public static KeepSafeFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString(Constant.TITLE, title);

        KeepSafeFragment fragment = new KeepSafeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CoolActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (CoolActivity) context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.safe));
        // In fake-app mode initDB is skipped, so the database is not prepared, the adapter gets
        // one in-memory album, and the floating menu is hidden.
        if (App.getInstance().isFakeAppMode()) {
            List<Classify> data = new ArrayList<>();
            // The third argument is -1 here, whereas initDB passes 0 and 1 for the default albums
            // and insertAlbum passes the current row count.
            data.add(new Classify("", getString(R.string.main_album),-1,0));
            mAdapter = ViewUtils.configRecyclerView(mRecyclerView, new ClassifyAdapter(getContext(), this));
            mAdapter.setSpanCount(mRecyclerView, PrefUtils.getClassifySpanCount(getContext()));
            mFloatActionMenu.setVisibility(View.GONE);
            mAdapter.refresh(data);
            return;
        }
        // initDB runs first so the rows it inserts, restores or renames are in place before the
        // list is fetched for the adapter.
        initDB();

        mAdapter = ViewUtils.configRecyclerView(mRecyclerView,new ClassifyAdapter(getContext(), this));
        // A span count of 1 means list mode, matching the checks in onCreateOptionsMenu and
        // onOptionsItemSelected.
        mAdapter.setSpanCount(mRecyclerView, PrefUtils.getClassifySpanCount(getContext()));
        mAdapter.refresh(DBHelper.getClassifyList());
    }

    public void onItemClick(int position) {
        // Fake mode starts the viewer with only the album name as the intent action and requests
        // no result. Normal mode also passes the Classify as a Parcelable extra and waits for
        // REQ_VIEW_ALBUM, so that onActivityResult refreshes covers and counts.
        if (App.getInstance().isFakeAppMode()) {
            Intent intent = new Intent(mAdapter.getItems().get(position).getName(), null,
                    getContext(), ViewEncryptedActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), ViewEncryptedActivity.class);
            Classify classify = mAdapter.getItems().get(position);
            intent.setAction(classify.getName());
            intent.putExtra(ViewEncryptedActivity.CLASSIFY, (Parcelable) classify);
            startActivityForResult(intent, REQ_VIEW_ALBUM);
        }
    }

    public void onItemLongClick(final int position) {
        // The first two positions cannot be deleted; initDB creates exactly two default albums,
        // main and video.
        if (position == 0 || position == 1) {
            return;
        }
        new AlertDialog.Builder(getContext()).setMessage(getString(R.string.delete_confirm))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除相册里的文件夹内容
                        Classify classify = mAdapter.getItems().get(position);
                        // The order is files first, then the database row, then the adapter item;
                        // the encrypted folder is located by the album's name.
                        File folder = SafeHelper.getEncryptedFolder(getContext(), classify.getName());
                        // deleteQuietly returns false instead of throwing when the folder cannot
                        // be removed, and that result is only logged.
                        DebugLog.e("删除相册！ 删除相册内图片 = " + FileUtils.deleteQuietly(folder));
                        // 删除数据库记录
                        mClassifyDao.delete(classify);
                        // 只剩默认相册时删除缓存文件
                        if (mClassifyDao.count() <= 2) {
                            // The count is taken after the row is deleted. For example, three rows
                            // before deletion leave 2, which triggers deleting the cache file that
                            // initDB restores from; File.delete just returns false if the file is
                            // absent.
                            File cache = new File(AddAlbumDialog.ALBUM_CACHE_PATH);
                            DebugLog.e("删除缓存文件" + cache.delete());
                        }
                        // 删除界面
                        mAdapter.remove(classify);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        intruder();
    }

    private void initDB() {
        // mClassifyDao is assigned only here, so it stays null in fake-app mode.
        mClassifyDao = DBHelper.getDaoSession().getClassifyDao();

        /*
            第一次打开软件时，读取缓存文件恢复相册
         */
        if (!PrefUtils.isFirstDone(getContext())) {
            // Restores the album list serialized at AddAlbumDialog.ALBUM_CACHE_PATH. A missing or
            // unreadable file is logged and skipped, leaving the table as it was.
            FileInputStream in = null;
            try {
                in = new FileInputStream(AddAlbumDialog.ALBUM_CACHE_PATH);
                ObjectInputStream ois = new ObjectInputStream(in);
                // This is an unchecked cast, so the cache must hold a serialized List of Classify.
                // insertOrReplaceInTx overwrites any row that shares a key with a cached album.
                List<Classify> classifies = (List<Classify>) ois.readObject();
                ois.close();
                mClassifyDao.insertOrReplaceInTx(classifies);
            } catch (IOException | ClassNotFoundException e) {
                DebugLog.e(e.getMessage());
            } finally {
                // Closes the file stream even when constructing the ObjectInputStream or calling
                // readObject throws before ois.close runs.
                IOUtils.closeQuietly(in);
            }
        }
        // This runs whether the restore succeeded or failed, so a failed restore still marks the
        // first run as done.
        PrefUtils.markFirstDone(getContext());

        long count = mClassifyDao.count();
        // An empty table gets the main and video albums with third arguments 0 and 1. Otherwise
        // the first two loaded rows are treated as those defaults and renamed to the current
        // strings, so a language change updates their titles.
        if (count == 0) {
            Classify main = new Classify("", getString(R.string.main_album), 0, 0);
            Classify video = new Classify("", getString(R.string.main_video), 1, 0);
            mClassifyDao.insertInTx(main, video);
        } else {
            List<Classify> classifies = mClassifyDao.loadAll();
            Classify main = classifies.get(0);
            Classify video = classifies.get(1);
            main.setName(getString(R.string.main_album));
            video.setName(getString(R.string.main_video));
            mClassifyDao.updateInTx(main, video);
        }
    }

    private void intruder() {
        // Nothing happens unless intrusion warnings are enabled and the database holds more
        // intruder rows than the count stored in preferences.
        if (PrefUtils.isIntrusionWaringEnable(getContext())) {
            final int prefIntruderCount = PrefUtils.getIntruderCount(getContext());
            final int dbIntruderCount = (int) DBHelper.getDaoSession().getIntruderDao().count();
            if (prefIntruderCount < dbIntruderCount) {
                final View parentLayout = getView();
                int tempCount = dbIntruderCount - prefIntruderCount;
                // A Snackbar is shown only when the unacknowledged count differs from the one last
                // shown. With 3 stored and 5 in the database the difference is 2; a later resume
                // that still finds 2 shows nothing, while a new record making it 3 shows it again.
                if (tempCount != mSnackBarIntruderCount) {
                    mSnackBarIntruderCount = tempCount;
                    // getView is null once the view is destroyed, so no Snackbar is scheduled
                    // then, although mSnackBarIntruderCount has already been updated.
                    if (parentLayout != null) {
                        parentLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed during the 500 ms delay.
                                if (getActivity() == null) {
                                    return;
                                }
                                // LENGTH_INDEFINITE keeps the notice on screen until it is
                                // dismissed by a tap or replaced by another Snackbar.
                                mSnackbar = Snackbar.make(parentLayout,
                                        getString(R.string.found_intruder, mSnackBarIntruderCount),
                                        Snackbar.LENGTH_INDEFINITE);
                                mSnackbar.getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the body passes the database count captured when
                                        // the check ran to PrefUtils.addIntruder, then opens
                                        // IntruderActivity.
                                        PrefUtils.addIntruder(getContext(), dbIntruderCount);
                                        startActivity(new Intent(getContext(),
                                                IntruderActivity.class));
                                        mSnackbar.dismiss();
                                    }
                                });
                                // 设置关闭按钮
                                Drawable drawable = getResources().getDrawable(
                                        R.mipmap.abc_ic_clear_mtrl_alpha);
                                if (drawable != null) {
                                    int height = drawable.getIntrinsicHeight();
                                    int width = drawable.getIntrinsicWidth();
                                    // Bounds must be set here, because setCompoundDrawables,
                                    // unlike its WithIntrinsicBounds variant, draws nothing
                                    // without them.
                                    drawable.setBounds(0, 0, width, height);
                                    Button action = (Button) mSnackbar.getView()
                                            .findViewById(R.id.snackbar_action);
                                    // The right padding set below is 1.25 times the icon width;
                                    // for example, a 48 px icon gives 48 + 12 = 60 px, with zero
                                    // padding on the other sides.
                                    action.setCompoundDrawables(null, null, drawable, null);
                                    // 调整右内边距
                                    action.setPadding(0, 0, width + width / 4, 0);
                                    // The Snackbar's action button stays hidden unless setAction
                                    // is called, so it is made visible here by hand to hold the
                                    // clear icon.
                                    action.setVisibility(View.VISIBLE);
                                    // 去掉按钮背景
                                    ViewUtils.setBackground(action, null);
                                    action.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The clear button records the same captured count but
                                            // does not open IntruderActivity.
                                            PrefUtils.addIntruder(getContext(), dbIntruderCount);
                                            mSnackbar.dismiss();
                                        }
                                    });
                                }
                                mSnackbar.show();
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    @OnClick(R.id.fab_take_photo)
    void onTakePicture() {
        mFloatActionMenu.collapse();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to external storage at Constant.TEMP_FILE. onActivityResult
        // rebuilds the same path to encrypt the photo, so both expressions must stay in step.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory() + Constant.TEMP_FILE)));
        startActivityForResult(intent, REQ_LAUNCH_CAMERA);
    }

    @OnClick(R.id.fab_import_album)
    void onEncryptionFile() {
        mFloatActionMenu.collapseImmediately();
        Intent intent = new Intent(getContext(), ViewFileActivity.class);
        // Imported files are aimed at the main album, which is identified by its localized name.
        intent.putExtra(ViewFileActivity.CLASSIFY_NAME, getString(R.string.main_album));
        startActivityForResult(intent, REQ_LAUNCH_ALBUM);
    }

    @OnClick(R.id.fab_add_album)
    void onAddAlbum() {
        mFloatActionMenu.collapse();
        AddAlbumDialog.newInstance().show(getFragmentManager(), null);
    }

    public boolean insertAlbum(String albumName) {
        try {
            // Both the third constructor argument and the adapter position are the row count read
            // before the insert. For example, 4 existing rows give a value of 4 and adapter index
            // 4.
            Classify classify = new Classify("", albumName, (int) mClassifyDao.count(), 0);
            int insertPos = (int) mClassifyDao.count();
            mClassifyDao.insert(classify);
            mAdapter.add(classify, insertPos);
            return true;
        } catch (SQLiteConstraintException e) {
            DebugLog.e(e.getMessage());
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only RESULT_OK results are processed; a cancelled camera or viewer leaves the temp file
        // and the adapter as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_LAUNCH_CAMERA:
                    File cameraFile = new File(Environment.getExternalStorageDirectory()
                            + Constant.TEMP_FILE);
                    // Encrypts the captured photo into the main album, which is identified by its
                    // localized name.
                    SafeHelper.encryptCameraFile(getContext(), cameraFile,
                            getString(R.string.main_album));
                    break;
            }
            // 刷新相册封面或数目
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        // The icon reflects the stored mode: a span count of 1 shows the list icon, and any other
        // value shows the grid icon.
        boolean isListMode = PrefUtils.getClassifySpanCount(getContext()) == 1;
        menu.findItem(R.id.change).setIcon(
                isListMode ? R.mipmap.ic_display_mode_list : R.mipmap.ic_display_mode_grid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // In fake-app mode every item is reported as handled without any action, including items
        // the superclass would otherwise process.
        if (!App.getInstance().isFakeAppMode()) {
            if (item.getItemId() == R.id.change) {
                // Toggles between list and grid: a span of 1 becomes 2, and any other span, for
                // example 3, becomes 1. The icon is set for the new mode, which matches
                // onCreateOptionsMenu.
                boolean isListMode = mAdapter.getSpanCount() == 1;
                item.setIcon(isListMode ? R.mipmap.ic_display_mode_grid
                        : R.mipmap.ic_display_mode_list);
                mAdapter.setSpanCount(mRecyclerView, isListMode ? 2 : 1);
                // 保存列数
                PrefUtils.setClassifySpanCount(getContext(), mAdapter.getSpanCount());
            } else {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }


}
