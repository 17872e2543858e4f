package com.valtador.keepsafe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.security.Decrypt;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.safe.ViewEncryptedActivity;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as a user does: starts the launcher activity, types on its screens and follows
 * the intents the app starts. Before each test the hidden folder is emptied and a media store
 * is there, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppFlow {
    protected static final String PIN = "1234";
    protected Application app;
    protected MediaStoreProvider mediaStore;
    /** The controller of the activity started last, to pause or destroy it. */
    protected ActivityController<? extends Activity> started;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        FileUtils.deleteQuietly(new File(Constant.HIDDEN_ENCRYPT_PATH));
    }

    /** Runs what the last clicks posted: butterknife takes clicks again only after that. */
    @After
    public void settle() {
        idleFor(100);
    }

    /** A PIN set and the first run done, as after the first unlock. */
    protected void havePin() {
        PrefUtils.setPinCodePassword(app, PIN);
        PrefUtils.markFirstDone(app);
    }

    protected LockActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (LockActivity) start(launch);
    }

    /** Starts the activity that the intent names, as the system would. */
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            started = Robolectric.buildActivity(type, intent).setup();
            idleFor(100);
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app started last, started. */
    protected Activity follow() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    /** Types on the PIN keyboard, looking the keys up by their digits. */
    protected void typePin(Activity lock, String pin) {
        for (char digit : pin.toCharArray()) {
            View key = findText(lock.findViewById(R.id.pin_code_layout), String.valueOf(digit));
            assertNotNull("no key " + digit, key);
            key.performClick();
        }
        idleFor(1000);
    }

    /** Unlocks with the PIN and returns the main screen that opens. */
    protected NavigatorActivity openMain() {
        havePin();
        typePin(launch(), PIN);
        return (NavigatorActivity) follow();
    }

    /** Picks an item of the main screen's drawer. */
    protected void drawer(NavigatorActivity main, int item) {
        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        idleFor(100);
    }

    /** Draws through the cells of the 3x3 pattern, given as row * 3 + column. */
    protected void drawPattern(Activity lock, int... cells) {
        View view = lock.findViewById(R.id.lockPatternView);
        float cellWidth = view.getWidth() / 3f, cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * cellWidth, y = (cells[i] / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idleFor(1000);
    }

    /** Opens an album of the main screen, as a tap on its row does. */
    protected ViewEncryptedActivity openAlbum(NavigatorActivity main, int position) {
        RecyclerView albums = (RecyclerView) main.findViewById(R.id.recyclerView);
        ((ViewGroup) row(albums, position)).getChildAt(0).performClick();
        return (ViewEncryptedActivity) follow();
    }

    /** A small picture of one colour, as a camera or gallery would leave it. */
    protected File picture(String path, int color) throws IOException {
        return picture(new File(Environment.getExternalStorageDirectory(), path), color);
    }

    protected File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The files of an album's hidden folder. */
    protected List<File> album(int name) {
        File[] files = SafeHelper.getEncryptedFolder(app, app.getString(name)).listFiles();
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    protected static byte[] decrypted(File file) throws Exception {
        try (InputStream in = Decrypt.decryptStream(file)) {
            return IOUtils.toByteArray(in);
        }
    }

    protected <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static String prompt(Activity lock) {
        return ((TextView) lock.findViewById(R.id.prompt)).getText().toString();
    }

    /** The row at the position, laid out. */
    protected View row(RecyclerView list, int position) {
        idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for background work (AsyncTask, Glide, threads) while the main looper runs. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
