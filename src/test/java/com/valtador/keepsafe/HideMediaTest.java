/*
 * Walks the import flow end to end. Four pictures in two folders go into the fake media store. The
 * user then opens the file picker from the main screen, enters the camera folder, survives a
 * rotation, picks two of three pictures and hides them. The test checks that the originals are
 * gone and that the album's hidden files decrypt to exactly the chosen bytes.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.gallery.ViewFileActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class HideMediaTest extends AppFlow {

    @Test
    public void selectedFilesOfAFolderAreEncryptedIntoTheAlbum() throws Exception {
        List<File> camera = Arrays.asList(picture("DCIM/Camera/a.png", Color.RED),
                picture("DCIM/Camera/b.png", Color.GREEN), picture("DCIM/Camera/c.png", Color.BLUE));
        for (File file : camera) mediaStore.add(file);
        mediaStore.add(picture("Download/d.png", Color.BLACK));
        // ISO-8859-1 maps each byte to one char, so these strings compare exact file contents,
        // whatever the hidden files are named.
        Set<String> chosen = new HashSet<>(Arrays.asList(
                FileUtils.readFileToString(camera.get(0), "ISO-8859-1"),
                FileUtils.readFileToString(camera.get(1), "ISO-8859-1")));

        NavigatorActivity main = openMain();
        main.findViewById(R.id.fab_import_album).performClick();
        ViewFileActivity files = (ViewFileActivity) follow();
        RecyclerView folders = (RecyclerView) files.findViewById(R.id.recyclerView);
        // Folders load in the background. Two are expected, Camera and Download.
        waitFor(() -> folders.getAdapter().getItemCount() == 2);
        // The folder order is not fixed, so the camera row is found by its name.
        int cameraRow = "Camera".equals(((TextView) row(folders, 0).findViewById(R.id.name)).getText()) ? 0 : 1;
        assertEquals("3", ((TextView) row(folders, cameraRow).findViewById(R.id.count)).getText());
        row(folders, cameraRow).performClick();
        idleFor(100);
        started.recreate();   // the device turns while a folder shows: the folder list comes back
        files = (ViewFileActivity) started.get();
        // Recreation brings new views, so the list is looked up again and the folder opened anew.
        RecyclerView again = (RecyclerView) files.findViewById(R.id.recyclerView);
        waitFor(() -> again.getAdapter().getItemCount() == 2);
        row(again, cameraRow).performClick();
        idleFor(100);

        // The same RecyclerView now lists the folder's pictures.
        RecyclerView pictures = (RecyclerView) files.findViewById(R.id.recyclerView);
        assertEquals(3, pictures.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) row(pictures, 0).findViewById(R.id.image);
        // Waits for Glide to show a thumbnail before any picture is selected.
        waitFor(() -> thumbnail.getDrawable() instanceof GlideBitmapDrawable);
        row(pictures, 0).performClick();
        row(pictures, 1).performClick();
        View hide = files.findViewById(R.id.hide);
        assertEquals(View.VISIBLE, hide.getVisibility());
        hide.performClick();
        // Hiding runs in the background, and the picker finishes once it is done.
        waitFor(files::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        assertFalse(camera.get(0).exists());
        assertFalse(camera.get(1).exists());
        // The unselected picture stays where it was.
        assertTrue(camera.get(2).exists());
        List<File> hidden = album(R.string.main_album);
        assertEquals(2, hidden.size());
        Set<String> decrypted = new HashSet<>();
        for (File file : hidden) decrypted.add(new String(decrypted(file), "ISO-8859-1"));
        assertEquals(chosen, decrypted);
    }
}
