/*
 * Drives the lock screen through its flows as a user would. The flows are setting the first PIN
 * and security answer, unlocking on a shuffled keyboard, creating and using a pattern, a decoy
 * PIN, resetting a forgotten PIN, locking on screen off and the interstitial flag. Each test
 * starts from the launcher or a settings screen and follows the intents the app fires. It checks
 * prompts, stored hashes and the action that tells the real main screen from the decoy.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtador.keepsafe.ui.LockActivity;
import com.valtador.keepsafe.ui.NavigatorActivity;
import com.valtador.keepsafe.ui.dialog.VerifyEmailDialog;
import com.valtador.keepsafe.ui.safe.ViewEncryptedActivity;
import com.valtador.keepsafe.ui.settings.PseudoPinCodeActivity;
import com.valtador.keepsafe.util.MD5Utils;
import com.valtador.keepsafe.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends AppFlow {

    @Test
    public void launchAsksForANewPin() {
        LockActivity lock = launch();
        // With no PIN stored, the lock asks for a new one.
        assertEquals(app.getString(R.string.first_set_pin), prompt(lock));
    }

    @Test
    public void firstPinIsTypedTwiceThenTheSecurityQuestionOpensTheSafe() {
        LockActivity lock = launch();
        typePin(lock, PIN);
        assertEquals(app.getString(R.string.re_enter_pin), prompt(lock));
        // A confirmation that differs is refused, and the PIN is then entered twice more.
        typePin(lock, "9999");
        assertEquals(app.getString(R.string.wrong_pin_retype), prompt(lock));

        typePin(lock, PIN);
        typePin(lock, PIN);
        // The PIN is stored as its MD5 hash, not as digits.
        assertEquals(MD5Utils.toMd5(PIN), PrefUtils.getPinCodePassword(app));
        VerifyEmailDialog question = fragment(lock, VerifyEmailDialog.class);
        ((EditText) question.getView().findViewById(R.id.editText)).setText("Rex");
        question.getView().findViewById(R.id.confirm).performClick();
        idleFor(100);

        String firstQuestion = app.getResources().getStringArray(R.array.security_question)[0];
        // The answer is hashed together with the first question of the array, the one chosen when
        // the user picks none.
        assertEquals(MD5Utils.toMd5(firstQuestion + "Rex"), PrefUtils.getSecurityQuestion(app));
        assertTrue(lock.isFinishing());
        Activity main = follow();
        assertTrue(main instanceof NavigatorActivity);
        // The real safe's main screen carries the action KeepSafe; the decoy's carries
        // FakeKeepSafe.
        assertEquals("KeepSafe", main.getIntent().getAction());
    }

    @Test
    public void rightPinUnlocksAndAWrongOneIsRefused() {
        havePin();
        // With the random keyboard on, the three key rows read in order must not spell 1 to 9.
        // typePin finds keys by their digits, so it still works.
        PrefUtils.setRandomKeyboard(app, true);
        LockActivity lock = launch();
        ViewGroup keyboard = (ViewGroup) lock.findViewById(R.id.pin_code_layout);
        StringBuilder keys = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            for (int key = 0; key < 3; key++) {
                keys.append(((TextView) ((ViewGroup) keyboard.getChildAt(row)).getChildAt(key)).getText());
            }
        }
        assertNotEquals("123456789", keys.toString());
        typePin(lock, "4321");
        assertEquals(app.getString(R.string.wrong_pin_retype), prompt(lock));
        assertFalse(lock.isFinishing());
        // An album started directly while the lock is not passed closes at once.
        Activity album = start(new Intent(app, ViewEncryptedActivity.class).setAction(app.getString(R.string.main_album)));
        assertTrue(album.isFinishing());   // a safe screen closes while the lock is not passed

        typePin(lock, PIN);
        // Only the intent is checked here; the main screen is not started.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigatorActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("KeepSafe", main.getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternIsCreatedInSettingsAndThenUnlocks() {
        NavigatorActivity main = openMain();
        drawer(main, R.id.nav_settings);
        main.findViewById(R.id.unlock_mode).performClick();
        // The unlock modes open in a popup whose first entry, PIN, is checked; item 1 picks the
        // pattern.
        ListView modes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(((Checkable) modes.getAdapter().getView(0, null, modes)).isChecked());
        modes.performItemClick(null, 1, 1);
        Activity create = follow();

        // Three cells are too few, and the screen asks for four. Cells 0, 1, 2, 5 run along the
        // top row and down to the right middle cell, drawn once more to confirm.
        drawPattern(create, 0, 1, 2);
        assertEquals(app.getString(R.string.connect_4dots), prompt(create));
        drawPattern(create, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.draw_again_confirm), prompt(create));
        drawPattern(create, 0, 1, 2, 5);
        assertTrue(create.isFinishing());
        // The mode reads false once the pattern is the way to unlock.
        assertFalse(PrefUtils.getUnLockMode(app));

        LockActivity lock = launch();
        // Ending on the centre cell 4 instead of 5 is refused.
        drawPattern(lock, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.pattern_error), prompt(lock));
        drawPattern(lock, 0, 1, 2, 5);
        assertEquals("KeepSafe", follow().getIntent().getAction());
    }

    @Test
    public void fakePinOpensAnEmptySafe() {
        NavigatorActivity main = openMain();
        drawer(main, R.id.nav_settings);
        main.findViewById(R.id.fake_pin_code).performClick();
        // The settings screen is built by hand from its intent so it can later take the result of
        // the PIN screen it starts.
        ActivityController<PseudoPinCodeActivity> settings = Robolectric.buildActivity(
                PseudoPinCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.item1).performClick();
        ShadowActivity.IntentForResult create = shadowOf(settings.get()).getNextStartedActivityForResult();
        Activity lock = start(create.intent);
        assertEquals(app.getString(R.string.create_new_fake_pin), prompt(lock));
        typePin(lock, PIN);
        // The fake PIN must differ from the real one, so 1234 is refused.
        assertEquals(app.getString(R.string.fake_pin_diff_real), prompt(lock));
        typePin(lock, "5678");
        typePin(lock, "5678");
        assertTrue(lock.isFinishing());
        // The lock's result code is handed back by hand, and pause then resume lets the screen
        // show the checked box.
        shadowOf(settings.get()).receiveResult(create.intent, shadowOf(lock).getResultCode(), null);
        settings.pause().resume();
        assertTrue(((CheckBox) settings.get().findViewById(R.id.item_checkbox1)).isChecked());

        typePin(launch(), "5678");
        NavigatorActivity decoy = (NavigatorActivity) follow();
        assertEquals("FakeKeepSafe", decoy.getIntent().getAction());
        RecyclerView albums = (RecyclerView) decoy.findViewById(R.id.recyclerView);
        // The decoy safe lists one album and hides the floating action menu.
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals(View.GONE, decoy.findViewById(R.id.multiple_actions_down).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityAnswer() {
        havePin();
        String question = app.getResources().getStringArray(R.array.security_question)[0];
        // Stores the first question joined with the answer Rex.
        PrefUtils.setSecurityQuestion(app, question + "Rex");
        LockActivity lock = launch();
        shadowOf(lock).clickMenuItem(R.id.action_forget_pwd);
        idleFor(100);
        VerifyEmailDialog dialog = fragment(lock, VerifyEmailDialog.class);
        EditText answer = (EditText) dialog.getView().findViewById(R.id.editText);
        answer.setText("Tom");
        dialog.getView().findViewById(R.id.confirm).performClick();
        // A wrong answer shows a toast and leaves the lock open.
        assertEquals(app.getString(R.string.security_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        // Lets the earlier click's posted work run before the next click is taken.
        idleFor(100);
        answer.setText("Rex");
        dialog.getView().findViewById(R.id.confirm).performClick();
        idleFor(100);
        assertTrue(lock.isFinishing());
        Activity create = follow();
        // A right answer opens PIN creation. The new PIN is typed twice and replaces the old hash.
        assertEquals(app.getString(R.string.set_new_pin), prompt(create));
        typePin(create, "5678");
        typePin(create, "5678");
        assertEquals(MD5Utils.toMd5("5678"), PrefUtils.getPinCodePassword(app));
        assertTrue(follow() instanceof NavigatorActivity);
    }

    @Test
    public void screenOffBringsBackTheLockAndClosesTheOpenScreens() {
        NavigatorActivity main = openMain();
        // Sets the ad flag so the test can see screen off clear it.
        App.getInstance().setAdsRemove(true);
        // Screen off starts the lock and finishes the screens that are open.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(100);
        Activity lock = follow();
        assertTrue(lock instanceof LockActivity);
        assertTrue(main.isFinishing());
        assertFalse(App.getInstance().isAdsRemove());
    }

    @Test
    public void interstitialShowsOncePerUnlock() {
        NavigatorActivity main = openMain();
        assertFalse(App.getInstance().isAdsRemove());
        // Opening the file picker shows the interstitial and sets the flag; the next unlock clears
        // it, so the ad can show again.
        main.findViewById(R.id.fab_import_album).performClick();
        follow();
        assertTrue(App.getInstance().isAdsRemove());
        typePin(launch(), PIN);
        assertFalse(App.getInstance().isAdsRemove());
    }
}
