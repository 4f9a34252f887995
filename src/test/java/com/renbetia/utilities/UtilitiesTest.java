/*
 * Checks three Utilities helpers against a fresh GameActivity, which is set as
 * UnityPlayer.currentActivity before each test. The helpers open the page link, with the web page
 * as a fallback, show and hide the loading spinner, and send a back key press. GameActivity
 * records each key-down so the test can check what SimulateBackButton delivered.
 */
package com.renbetia.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /** The game's activity, noting the keys it receives. */
    public static class GameActivity extends Activity {
        final List<KeyEvent> keys = new ArrayList<>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            keys.add(event);
            // Calling super keeps the default tracking of a BACK key-down, so the key-up that
            // follows runs the back action and finishes the activity, as the last test asserts.
            return super.onKeyDown(keyCode, event);
        }
    }

    private GameActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The field is static, so each test points it at its own activity.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void openFaceBookOpensThePageInTheAppOrElseOnTheWeb() {
        Utilities.OpenFaceBook();
        // Without activity checking, Robolectric records any start, so the app link is taken on
        // the first call.
        assertEquals(Uri.parse("fb://page/100000000000001"), shadowOf(activity).getNextStartedActivity().getData());

        // No app takes fb:// links: the start throws, and the web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/samplestudio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent resolves, so once checks are on it is the one start that can
        // succeed.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, starting an intent that no activity resolves throws, which makes the app
        // link fail.
        shadowOf(activity.getApplication()).checkActivities(true);

        Utilities.OpenFaceBook();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(web.getData(), started.getData());
    }

    @Test
    public void showLoadingShowsASpinnerThatHideLoadingDismisses() {
        // Hiding before any spinner was shown does nothing.
        Utilities.progressDialog = null;
        // The field is static and may still hold an earlier test's spinner, hence the clearing
        // just above, which gives HideLoading the no-spinner case.
        Utilities.HideLoading();

        Utilities.ShowLoading("Loading", false);

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf(dialog).getMessage().toString());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(dialog).getProgressStyle());
        // The false argument gives a spinner that cannot be cancelled; the true one below gives a
        // cancelable one.
        assertFalse(shadowOf(dialog).isCancelable());

        // A second spinner takes the first one's place, and hiding dismisses both.
        Utilities.ShowLoading("Saving", true);
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(saving).isCancelable());

        Utilities.HideLoading();
        // The first spinner was kept from before, so it can be checked as dismissed as well.
        assertFalse(dialog.isShowing());
        assertFalse(saving.isShowing());
    }

    @Test
    public void simulateBackButtonSendsABackKeyPressToTheGame() {
        Utilities.SimulateBackButton();

        assertEquals(1, activity.keys.size());
        assertEquals(KeyEvent.KEYCODE_BACK, activity.keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, activity.keys.get(0).getAction());
        // The press completes with the key-up, so the back action runs and closes the activity.
        assertTrue(activity.isFinishing());
    }
}
