/*
 * Drives the album and hidden-file screens end to end under Robolectric, through the helpers of
 * the AppFlow class it extends. Each test starts from the main screen or an album opened from it
 * and acts on views by clicking. It then checks both the visible lists and what lies on disk or in
 * the database: album records in the classify table, encrypted files per album, and restored
 * originals. Row 0 opens the main picture album and row 1 the video album, and the move chooser
 * lists them in that same order.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.dialog.AddAlbumDialog;
import com.valtador.keepsafe.ui.safe.ViewDetailsActivity;
import com.valtador.keepsafe.ui.safe.ViewEncryptedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SafeTest extends AppFlow {

    /**
     * Walks an album's life: the add dialog refuses names already taken, and a new name adds both
     * a row and a classify record. A built-in album ignores a long click, and deleting a user
     * album drops its record and its encrypted folder, along with a file hidden in it.
     */
    @Test
    public void albumsAreAddedRefusedDeletedAndTheirViewIsKept() throws Exception {
        NavigatorActivity main = openMain();
        RecyclerView albums = (RecyclerView) main.findViewById(R.id.recyclerView);
        // A fresh start lists exactly the two built-in albums, so each count below is that base
        // plus what the test adds.
        assertEquals(2, albums.getAdapter().getItemCount());

        main.findViewById(R.id.fab_add_album).performClick();
        idleFor(100);
        AddAlbumDialog dialog = fragment(main, AddAlbumDialog.class);
        EditText name = (EditText) dialog.getView().findViewById(R.id.edit_album_name);
        View confirm = dialog.getView().findViewById(R.id.confirm);
        // Confirm starts disabled while the name field is empty, so the text has to be set before
        // the click counts.
        assertFalse(confirm.isEnabled());
        name.setText(app.getString(R.string.main_video));
        confirm.performClick();
        // The built-in video album's own title counts as taken. The toast is the album_exists text
        // followed directly by the name, with nothing in between.
        assertEquals(app.getString(R.string.album_exists) + app.getString(R.string.main_video),
                ShadowToast.getTextOfLatestToast());
        idleFor(100);
        name.setText("Trips");
        confirm.performClick();
        idleFor(100);
        // Two built-ins plus Trips gives 3, and the new album is loaded from the classify table by
        // its name.
        assertEquals(3, albums.getAdapter().getItemCount());
        assertNotNull(DBHelper.getDaoSession().getClassifyDao().load("Trips"));

        main.findViewById(R.id.fab_add_album).performClick();
        idleFor(100);
        dialog = fragment(main, AddAlbumDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.edit_album_name)).setText("Trips");
        dialog.getView().findViewById(R.id.confirm).performClick();
        // A second Trips is refused the same way and the count stays at 3, so names stay unique
        // for albums the user made too.
        assertEquals(app.getString(R.string.album_exists) + "Trips", ShadowToast.getTextOfLatestToast());
        assertEquals(3, albums.getAdapter().getItemCount());
        dialog.dismiss();

        // The latest dialog is kept so the next check can show that a long click on the built-in
        // video album at row 1 opens no new one.
        Dialog addDialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) row(albums, 1)).getChildAt(0).performLongClick();
        assertSame(addDialog, ShadowDialog.getLatestDialog());
        // A red picture is hidden into Trips first, so the delete below must also remove a folder
        // that holds a file.
        SafeHelper.encryptSingleFile(app, picture("DCIM/trip.png", Color.RED).getPath(), "Trips");
        File trips = SafeHelper.getEncryptedFolder(app, "Trips");
        ((ViewGroup) row(albums, 2)).getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // Confirming the delete of row 2 brings the count back to 2, removes the classify record
        // and deletes the encrypted folder with its content.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals(null, DBHelper.getDaoSession().getClassifyDao().load("Trips"));
        assertFalse(trips.exists());

        // The change menu item switches the album list to a grid. A fresh main screen then shows 2
        // columns and grid item layouts, so the choice outlives the activity.
        shadowOf(main).clickMenuItem(R.id.change);
        NavigatorActivity again = openMain();
        RecyclerView grid = (RecyclerView) again.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(R.layout.list_item_grid_classify, grid.getAdapter().getItemViewType(0));
    }

    /**
     * Both camera buttons hand the capture to a camera app and hide what comes back. The main
     * screen's photo lands encrypted in the main album and the video album's clip in the video
     * album, and neither original stays on disk.
     */
    @Test
    public void cameraPhotoAndVideoAreHiddenInTheirAlbums() throws Exception {
        NavigatorActivity main = openMain();
        main.findViewById(R.id.fab_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is requested by content URI, so its file path is read back through the content
        // resolver's DATA column, and a red picture is written there in place of a camera.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo;
        try (Cursor item = app.getContentResolver().query(output,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            item.moveToFirst();
            photo = picture(new File(item.getString(0)), Color.RED);
        }
        byte[] taken = FileUtils.readFileToByteArray(photo);

        // A photo result carries no data, so the app has to find the photo through the URI it sent
        // out.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertFalse(photo.exists());
        List<File> hidden = album(R.string.main_album);
        assertEquals(1, hidden.size());
        // Decrypting the one hidden file must give back the exact bytes the camera wrote.
        assertArrayEquals(taken, decrypted(hidden.get(0)));

        ViewEncryptedActivity videos = openAlbum(main, 1);
        videos.findViewById(R.id.fab_take_photo).performClick();
        camera = shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The clip is put under the photo's parent directory as DCIM/clip.mp4, with the photo's
        // bytes as content, since these checks only need a file with a video name.
        File clip = new File(photo.getParentFile(), "DCIM/clip.mp4");
        FileUtils.writeByteArrayToFile(clip, taken);
        // A video capture instead returns the clip's media URI as the result's data, here the URI
        // the test media store gives it.
        shadowOf(videos).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(mediaStore.add(clip)));
        assertFalse(clip.exists());
        // The open video album's list refreshes to one item, and the video album on disk holds one
        // file.
        assertEquals(1, ((RecyclerView) videos.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(1, album(R.string.main_video).size());
    }

    /**
     * Checks selection and the three bulk actions on a grid of four hidden pictures. Unhiding two
     * restores them byte for byte to their first paths, and deleting one removes it from disk.
     * Moving the last to the video album empties this album and closes its screen.
     */
    @Test
    public void albumContentIsUnhiddenDeletedAndMoved() throws Exception {
        List<File> pictures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pictures.add(picture("DCIM/p" + i + ".png", Color.BLUE));
            SafeHelper.encryptSingleFile(app, pictures.get(i).getPath(), app.getString(R.string.main_album));
        }
        // A fresh blue picture drawn the same way as the four gives the bytes each unhidden file
        // must match, since the four originals are gone once hidden.
        byte[] original = FileUtils.readFileToByteArray(picture("original.png", Color.BLUE));
        ViewEncryptedActivity album = openAlbum(openMain(), 0);
        RecyclerView files = (RecyclerView) album.findViewById(R.id.recyclerView);
        assertEquals(4, files.getAdapter().getItemCount());
        // Three columns: items 0 and 2 share a top edge, and item 3 starts a new row below them.
        assertEquals(3, ((GridLayoutManager) files.getLayoutManager()).getSpanCount());
        assertEquals(row(files, 0).getTop(), row(files, 2).getTop());
        assertTrue(row(files, 3).getTop() > row(files, 2).getTop());

        // A long click starts a selection with item 0, a plain click adds item 1, and the bottom
        // action bar then shows.
        row(files, 0).performLongClick();
        row(files, 1).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.bottom_layout).getVisibility());
        album.findViewById(R.id.show).performClick();
        // Unhiding finishes some time after the click, so the test waits for the list to shrink
        // from 4 to 2 instead of idling a fixed time.
        waitFor(() -> files.getAdapter().getItemCount() == 2);
        int unhidden = 0;
        for (File picture : pictures) {
            if (picture.exists()) {
                unhidden++;
                assertArrayEquals(original, FileUtils.readFileToByteArray(picture));
            }
        }
        // Exactly two of the four first paths exist again, whichever two the adapter held at
        // positions 0 and 1.
        assertEquals(2, unhidden);

        row(files, 0).performLongClick();
        album.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // Confirming the delete leaves one item in the list and one file in the main album on
        // disk.
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals(1, album(R.string.main_album).size());

        row(files, 0).performLongClick();
        album.findViewById(R.id.move).performClick();
        AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the album chooser is the video album. Choosing it moves the file there and
        // finishes the album screen.
        move.getListView().performItemClick(null, 1, 1);
        idleFor(100);
        assertTrue(album.isFinishing());
        assertEquals(0, album(R.string.main_album).size());
        assertEquals(1, album(R.string.main_video).size());
    }

    /**
     * A picture is decoded and shown. A video is decrypted in place only while it plays, and is
     * found encrypted again after a pause, after leaving and after completion. Unlocking restores
     * the plain file to its first path.
     */
    @Test
    public void oneItemShowsThePictureAndPlaysTheVideoAndUnhides() throws Exception {
        SafeHelper.encryptSingleFile(app, picture("DCIM/red.png", Color.RED).getPath(),
                app.getString(R.string.main_album));
        NavigatorActivity main = openMain();
        ViewEncryptedActivity album = openAlbum(main, 0);
        row((RecyclerView) album.findViewById(R.id.recyclerView), 0).performClick();
        ViewDetailsActivity picture = (ViewDetailsActivity) follow();
        ImageView image = (ImageView) picture.findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        android.graphics.Bitmap shown = ((GlideBitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel of the shown bitmap being red proves the picture was decrypted before
        // drawing.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // The green picture only supplies a DCIM path. The video is a text file at the same path
        // ending in .mp4, and although it is hidden under the main album's name, it is then found
        // in the video album.
        File video = new File(picture("DCIM/clip.png", Color.GREEN).getPath().replace(".png", ".mp4"));
        FileUtils.writeByteArrayToFile(video, "a short clip".getBytes());
        SafeHelper.encryptSingleFile(app, video.getPath(), app.getString(R.string.main_album));
        File hidden = album(R.string.main_video).get(0);
        byte[] encrypted = FileUtils.readFileToByteArray(hidden);
        // The hidden bytes must differ from the plain text.
        assertFalse(new String(encrypted).equals("a short clip"));
        album = openAlbum(main, 1);
        row((RecyclerView) album.findViewById(R.id.recyclerView), 0).performClick();
        ViewDetailsActivity player = (ViewDetailsActivity) follow();
        player.findViewById(R.id.play).performClick();
        idleFor(100);
        // While the video plays, the hidden file holds the plain text in place. Pausing the
        // activity encrypts it back to the very bytes it had before.
        assertEquals("a short clip", FileUtils.readFileToString(hidden));
        started.pause();
        assertArrayEquals(encrypted, FileUtils.readFileToByteArray(hidden));

        started.resume();
        player.onBackPressed();   // the video still plays, over the file the pause hid again
        assertArrayEquals(encrypted, FileUtils.readFileToByteArray(hidden));
        player.findViewById(R.id.play).performClick();
        idleFor(100);
        started.pause();
        started.resume();
        // Completion of a second play, after another pause and resume, must also leave the file
        // encrypted.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertArrayEquals(encrypted, FileUtils.readFileToByteArray(hidden));

        // Unlocking with confirmation finishes the screen, writes the plain text back to the
        // video's first path and removes the hidden copy.
        player.findViewById(R.id.unlock).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isFinishing);
        assertEquals("a short clip", FileUtils.readFileToString(video));
        assertFalse(hidden.exists());
    }
}
