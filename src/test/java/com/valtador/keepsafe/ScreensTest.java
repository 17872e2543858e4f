/*
 * Tests the main screen's other sections under Robolectric: the settings switches and the screens
 * they open, break-in alerts, help pages and the contact screen. The intruder test swaps in a
 * camera shadow and runs IntruderService by hand, because Robolectric records started services
 * without running them. The other tests only click views and follow the activity each click
 * starts.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.valtador.keepsafe.db.DBHelper;
import com.valtador.keepsafe.db.IntruderDao;
import com.valtador.keepsafe.model.Intruder;
import com.valtador.keepsafe.services.IntruderService;
import com.valtador.keepsafe.ui.ContactSupport;
import com.valtador.keepsafe.ui.FAQActivity;
import com.valtador.keepsafe.ui.HelpFragment;
import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.dialog.VerifyEmailDialog;
import com.valtador.keepsafe.ui.settings.IntruderActivity;
import com.valtador.keepsafe.ui.settings.IntrusionActivity;
import com.valtador.keepsafe.util.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The main screen's other sections: settings, break-in alerts, help and contact.
 */
public class ScreensTest extends AppFlow {

    /**
     * With PIN as the unlock mode, settings show the random keyboard row and hide the pattern row.
     * A click on a switch row stores its preference at once.
     */
    @Test
    public void settingsSwitchesAreStoredAndTheirScreensOpen() {
        NavigatorActivity main = openMain();
        drawer(main, R.id.nav_settings);
        assertEquals(app.getString(R.string.PIN),
                ((TextView) main.findViewById(R.id.unlock_mode_sub_title)).getText());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_random_keyboard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linear_pattern_visible).getVisibility());

        main.findViewById(R.id.random_keyboard).performClick();
        main.findViewById(R.id.pattern_visible).performClick();
        main.findViewById(R.id.vibration_feedback).performClick();
        assertTrue(((SwitchCompat) main.findViewById(R.id.cb_random_keyboard)).isChecked());
        assertTrue(PrefUtils.isRandomKeyboard(app));
        // The hidden pattern row still takes the click, after which its preference reads false.
        assertFalse(PrefUtils.isPatternVisible(app));
        assertTrue(PrefUtils.isVibrationFeedbackEnable(app));

        main.findViewById(R.id.verify_email).performClick();
        idleFor(100);
        // The verify email row opens a dialog titled for setting the security answer.
        assertEquals(app.getString(R.string.security_answer_seting), ((TextView) fragment(main,
                VerifyEmailDialog.class).getView().findViewById(R.id.title)).getText());

        main.findViewById(R.id.in_break_waring).performClick();
        Activity alerts = follow();
        assertTrue(alerts instanceof IntrusionActivity);
        // item1 on the intrusion screen turns the break-in warning preference on.
        alerts.findViewById(R.id.item1).performClick();
        assertTrue(PrefUtils.isIntrusionWaringEnable(app));
    }

    /** A front camera whose picture is a small JPEG, as a device's is. */
    @Implements(Camera.class)
    public static class ShadowPhotoCamera extends ShadowCamera {
        /**
         * The real Camera instance is passed as the JPEG callback's second argument.
         */
        @RealObject private Camera camera;

        /**
         * Skips the shutter and raw callbacks and hands the jpeg callback an 8 by 6 yellow bitmap
         * compressed at quality 90. This happens within the same call, so the picture arrives
         * before takePicture returns.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            Bitmap face = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            face.eraseColor(Color.YELLOW);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * A wrong PIN with break-in warnings on takes a front-camera portrait, saved with the code
     * typed. After a correct PIN, the main screen shows a notice that opens the intruder list,
     * where delete removes the record and the portrait file.
     */
    @Test
    @Config(shadows = ShadowPhotoCamera.class)
    public void wrongPinPhotographsTheIntruderWhoIsThenListedAndDeleted() {
        havePin();
        PrefUtils.setIntrusionWaring(app, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera is registered at id 0 so the service has a front camera to open.
        ShadowCamera.addCameraInfo(0, front);
        LockActivity lock = launch();
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(IntruderService.INIT_CAMERA, init.getAction());
        // The service is built with the INIT_CAMERA intent and start id 1. The photo command later
        // reuses this same instance with start id 2.
        ServiceController<IntruderService> camera =
                Robolectric.buildService(IntruderService.class, init).create().startCommand(0, 1);

        typePin(lock, "9876");
        Intent photo = shadowOf(app).getNextStartedService();
        assertEquals(IntruderService.TAKE_PHOTO, photo.getAction());
        camera.withIntent(photo).startCommand(0, 2);
        IntruderDao intruders = DBHelper.getDaoSession().getIntruderDao();
        // The portrait path is filled in only after the picture is written, so the test waits on
        // the path rather than on the record.
        waitFor(() -> intruders.loadAll().get(0).getPortraitPath() != null);
        Intruder intruder = intruders.loadAll().get(0);
        assertEquals("9876", intruder.getErrorCode());
        File portrait = new File(intruder.getPortraitPath());
        assertNotNull(BitmapFactory.decodeFile(portrait.getPath()));

        typePin(lock, PIN);
        follow();
        started.pause().stop().destroy();   // left before the notice shows: it waits for the next visit
        idleFor(600);
        typePin(launch(), PIN);
        NavigatorActivity main = (NavigatorActivity) follow();
        idleFor(600);
        // The notice text formats found_intruder with a count of 1. Its clickable view sits two
        // levels above the text view.
        View notice = findText(main.getWindow().getDecorView(), app.getString(R.string.found_intruder, 1));
        assertNotNull(notice);
        ((View) notice.getParent().getParent()).performClick();
        IntruderActivity list = (IntruderActivity) follow();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).findViewById(R.id.delete).performClick();
        // Delete updates the list, the intruder table and the portrait file at once, with no
        // confirmation step.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, intruders.count());
        assertFalse(portrait.exists());
    }

    /**
     * The help list has the FAQ header at row 0, questions read from assets after it and contact
     * support as the last row.
     */
    @Test
    public void helpListsTheQuestionsFromAssetsAndOpensTheirPages() throws Exception {
        NavigatorActivity main = openMain();
        drawer(main, R.id.nav_help);
        RecyclerView faq = (RecyclerView) fragment(main, HelpFragment.class).getView()
                .findViewById(R.id.recyclerView);
        assertEquals(app.getString(R.string.drawer_faq), text(row(faq, 0)));
        assertEquals("What happens when I hide a file?", text(row(faq, 1)));
        int contact = faq.getAdapter().getItemCount() - 1;
        assertEquals(app.getString(R.string.contact_support), text(row(faq, contact)));

        row(faq, 1).performClick();
        FAQActivity page = (FAQActivity) follow();
        try (InputStream html = app.getAssets().open("en/hide_files.html")) {
            // A question opens FAQActivity, whose web view gets the asset page's HTML through
            // loadDataWithBaseURL, exactly as stored under en/.
            assertEquals(IOUtils.toString(html), ((ShadowWebView) shadowOf(page.findViewById(R.id.webView)))
                    .getLastLoadDataWithBaseURL().data);
        }

        row(faq, contact).performClick();
        // Clicking the contact row shows a toast.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void drawerOpensTheContactScreen() {
        // The support drawer item opens ContactSupport, which shows the support text.
        drawer(openMain(), R.id.nav_support);
        Activity contact = follow();
        assertTrue(contact instanceof ContactSupport);
        assertNotNull(findText(contact.getWindow().getDecorView(), app.getString(R.string.support_text)));
    }

    /**
     * Reads the text of a help row's textView.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }
}
