/*
 * Shows one file from the safe full screen, either as a zoomable image read through
 * EncryptStreamLoader or as a video with a thumbnail and a play button. onCreate reads the File
 * from the intent, picks image or video mode from its name and sets the title from the decoded
 * path. Playback decrypts the file in place with SafeHelper.rc4EncryptNDecrypt, and onPause,
 * onBackPressed and onCompletion run the same call again to re-encrypt it, sharing mIsEncrypted so
 * it runs once per decryption. Unlock, move and delete each confirm through a dialog, act on
 * mFile, then set RESULT_OK and finish, decryption and deletion only when they succeed.
 */
package com.valtador.keepsafe.ui.safe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.talbetec.android.nanotasks.BackgroundWork;
import cn.talbetec.android.nanotasks.Completion;
import cn.talbetec.android.nanotasks.Tasks;
import cn.talbetec.android.utils.DebugLog;
import cn.talbetec.android.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.valtador.keepsafe.R;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.model.Classify;
import com.valtador.keepsafe.security.EncryptStreamLoader;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.SecurityActivity;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示隐藏目录下的图片或视频
 */
public class ViewDetailsActivity extends SecurityActivity implements MediaPlayer.OnCompletionListener {

    public static final int REQUEST_IMAGE = 11;
    /**
     * Intent extra key; onCreate reads it with getSerializableExtra and casts it to File, so
     * callers must store a File under it.
     */
    public static final String IMAGE_FILE = "image_file";

    @Bind(R.id.imageView)
    PhotoView mImageView;
    @Bind(R.id.bottom_layout)
    ViewGroup mBottomLayout;
    @Bind(R.id.videoView)
    VideoView mVideoView;
    @Bind(R.id.play)
    ImageButton mPlay;

    private File mFile;//带显示的图片或视频
    /**
     * Set once in onCreate; it picks the thumbnail or image load path, turns zoom off for videos,
     * and gates the re-encryption in onPause.
     */
    private boolean mIsVideoFileType;//当前文件是否是视频类型文件
    private MediaController mMediaController;
    /**
     * Starts true because the file on disk stays encrypted until onPlay. It turns false only after
     * a successful decryption and true only after a successful re-encryption, so a failed
     * re-encryption is tried again on the next pause, back press or completion.
     */
    private boolean mIsEncrypted = true;//文件是否加密

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_display);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setStatusBarColor(getResources().getColor(R.color.photo_display_background));

        mFile = (File) getIntent().getSerializableExtra(IMAGE_FILE);

        // The type is judged from the stored file name alone, and video mode disables zoom so the
        // thumbnail stays fixed.
        mIsVideoFileType = MediaFile.isVideoFileType(mFile.getName());
        mImageView.setZoomable(!mIsVideoFileType);

        // The stored name is decoded back to the path it came from, then cut after the last slash
        // and stripped of its extension. For example, a decoded "/sdcard/DCIM/a.jpg" becomes
        // "a.jpg" and then the title "a". With no slash the whole decoded string is used.
        String filePath = SafeHelper.decodeFilePath(mFile.getName());
        int index = filePath.lastIndexOf("/");
        if (index >= 0) {
            filePath = filePath.substring(index + 1, filePath.length());
        }
        setTitle(FilenameUtils.getBaseName(filePath));

        if (mIsVideoFileType) {
            mPlay.setVisibility(View.VISIBLE);
            // Before playback only a thumbnail is shown, loaded from the location built from the
            // thumbnail constant plus this file's name. The encrypted video itself is not read
            // here.
            Glide.with(context).fromString()
                    .load(Constant.HIDDEN_ENCRYPT_VIDEO_THUMBNAIL + mFile.getName())
                    .into(mImageView);

            // The controller gives on-screen playback controls. Registering this activity as the
            // completion listener lets onCompletion re-encrypt the file when playback ends.
            mMediaController = new MediaController(this);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setOnCompletionListener(this);

        } else {
            // Images go through EncryptStreamLoader rather than a plain file read. The override
            // caps the decoded size at the screen's width and height, and fitCenter scales to that
            // box.
            Glide.with(this)
                    .using(new EncryptStreamLoader())
                    .load(mFile)
                    .fitCenter()
                    .override(UIUtils.getWidth(this), UIUtils.getHeight(this))
                    .into(mImageView);
        }
        // Both listeners toggle the bars, and both skip while a video plays so the bars stay
        // hidden during playback. onBackPressed or onCompletion bring them back.
        mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (!mVideoView.isPlaying()) {
                    toggle();
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVideoView.isPlaying()) {
                    toggle();
                }
            }
        });
    }

    /**
     * 解密文件
     */
    @OnClick(R.id.unlock)
    void onDecryptionClick() {
        final ProgressDialog dlg = new ProgressDialog(this);
        // The message gets 1 and 1 as its format arguments because only this single file is
        // decrypted.
        dlg.setMessage(context.getString(R.string.file_decrypting, 1, 1));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.decrypt_confirm))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dlg.show();
                        // Decryption runs off the UI thread. The returned string reaches onSuccess
                        // as result, and any thrown exception reaches onError instead.
                        Tasks.executeInBackground(ViewDetailsActivity.this.context, new BackgroundWork<String>() {
                            @Override
                            public String doInBackground() throws Exception {
                                return SafeHelper.decryptSingleFile(mFile);
                            }
                        }, new Completion<String>() {
                            @Override
                            public void onSuccess(Context context, String result) {
                                // The decrypted file's path is passed to the rescan so it can show
                                // up outside the safe again.
                                String[] files = new String[]{result};
                                SafeHelper.rescanFiles(context, files);

                                // RESULT_OK tells the calling screen the safe's contents changed
                                // before this activity closes.
                                setResult(RESULT_OK);

                                Toast.makeText(context, R.string.decrypt_finish, Toast.LENGTH_SHORT).show();
                                dlg.dismiss();

                                //当前查看视图关闭
                                finish();
                            }

                            @Override
                            public void onError(Context context, Exception e) {
                                dlg.dismiss();
                                Toast.makeText(ViewDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                DebugLog.e("文件解密失败 : " + e.getMessage());
                            }
                        });

                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * 隐藏 activity 底部栏和 toolbar 栏
     */
    private void hideActions() {
        // Without a toolbar nothing is hidden, not even the bottom bar, and toggle does nothing
        // either.
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            ViewCompat.animate(toolbar).alpha(0f);
            mBottomLayout.animate().alpha(0f);

            // The end action sets both bars to GONE once the fade finishes, so the invisible bars
            // stop taking touches over the picture.
            ViewCompat.animate(mBottomLayout).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mBottomLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showActions() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Visibility is restored before the fade-in starts; otherwise the alpha animation
            // would run on views that are still GONE.
            mBottomLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);

            ViewCompat.animate(toolbar).alpha(1f);
            mBottomLayout.animate().alpha(1f);
            ViewCompat.animate(mBottomLayout);
        }
    }

    private void toggle() {
        final Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Only a fully opaque toolbar counts as shown. A tap during a fade, say at alpha 0.5,
            // calls showActions and reverses it.
            if (toolbar.getAlpha() == 1) {
                hideActions();
            } else {
                showActions();
            }
        }
    }

    @OnClick(R.id.move)
    void onMoveClick() {
        // All categories are loaded on the UI thread. The names array is built in the same order
        // as the list, so a chosen index maps straight back to its Classify. An empty list gives a
        // dialog with only the cancel button.
        final List<Classify> classifies = DBHelper.getDaoSession().getClassifyDao().loadAll();

        final String[] items = new String[classifies.size()];
        for (int i = 0; i < classifies.size(); i++) {
            items[i] = classifies.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.move_to))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Classify classify = classifies.get(which);

                        // The move result is not checked; the toast, RESULT_OK and finish follow
                        // every choice.
                        SafeHelper.moveSingleFile(context, classify, mFile);
                        Toast.makeText(ViewDetailsActivity.this,
                                getString(R.string.file_move_to, classify.getName()),
                                Toast.LENGTH_SHORT)
                                .show();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setPositiveButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.delete)
    void onDeleteClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_file_confirm))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // If delete returns false, the dialog just closes with no message and the
                        // activity stays open.
                        boolean deleted = mFile.delete();
                        if (deleted) {
                            Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();

                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while a video is decrypted encrypts it again, so the plain file is
        // not left behind.
        if (!mIsEncrypted && mIsVideoFileType) {
            try {
                SafeHelper.rc4EncryptNDecrypt(mFile);
                mIsEncrypted = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.play)
    void onPlay(View view) {
        // The play button is hidden first; the tapped view is mPlay, passed through from the
        // listener.
        view.setVisibility(View.GONE);

        try {
            //解密文件
            SafeHelper.rc4EncryptNDecrypt(mFile);
            mIsEncrypted = false;

            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(mFile.getAbsolutePath());

            mVideoView.start();

            hideActions();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the change before the normal handling.
        super.onConfigurationChanged(newConfig);

        DebugLog.e("onConfigurationChanged");
    }

    @Override
    public void onBackPressed() {
        // While a video plays, back stops playback and returns to the thumbnail instead of closing
        // the activity.
        if (mVideoView.isPlaying()) {

            try {
                //重新加密文件, 除非 onPause 已经加密
                if (!mIsEncrypted) {
                    SafeHelper.rc4EncryptNDecrypt(mFile);
                    mIsEncrypted = true;
                }

                // Playback stops only after the file is re-encrypted; if re-encryption throws, the
                // video keeps playing, but the view is still hidden below.
                mVideoView.stopPlayback();
                showActions();
            } catch (IOException e) {
                DebugLog.e(e.getMessage());
            }

            mVideoView.setVisibility(View.GONE);
            mPlay.setVisibility(View.VISIBLE);
        } else {
            // With no video playing, back falls through to the default behavior and closes the
            // screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Runs when a video plays to its end and restores the thumbnail state: the file is
        // re-encrypted, the play button is shown again and the bars return.
        try {
            //重新加密文件, 除非 onPause 已经加密
            if (!mIsEncrypted) {
                SafeHelper.rc4EncryptNDecrypt(mFile);
                mIsEncrypted = true;
            }

            mPlay.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);

            showActions();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
