/*
 * Drives one run of the plug-in by hand and prints each step instead of asserting. It binds a
 * fresh GameActivity as the current activity and describes two permissions. It then answers the
 * explanation dialog and the system's request as the player would. Last, it calls each Utilities
 * helper and prints what it started or showed. Each Device.idle call lets work queued on the main
 * looper run before the next step reads its result.
 */
package com.renbetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetia.unityplugin.IPermissonCallbacks;
import com.renbetia.unityplugin.PermissionGranter;
import com.renbetia.utilities.Utilities;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Plays the Unity game's part, and the device's, under Robolectric: Unity itself cannot run here.
 * Run it with: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /** The activity the game runs in. */
    public static class GameActivity extends Activity {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Printing shows that SimulateBackButton reaches the game. Calling super keeps the
            // default handling, under which a BACK key-down is tracked so the matching key-up
            // finishes the activity.
            System.out.println("game received key down: " + (keyCode == KeyEvent.KEYCODE_BACK ? "BACK" : keyCode));
            return super.onKeyDown(keyCode, event);
        }
    }

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The Utilities calls below act on this activity, so it must be set before them.
        UnityPlayer.currentActivity = game;
        Device.describe(game, Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission-group.STORAGE",
                "access photos, media, and files");
        Device.describe(game, Manifest.permission.READ_PHONE_STATE, "android.permission-group.PHONE",
                "make and manage phone calls");

        PermissionGranter granter = PermissionGranter.getInstance();
        granter.initialize(game);
        granter.setListener(new IPermissonCallbacks() {
            @Override
            public void onPermissionGranted() {
                System.out.println("callback: onPermissionGranted");
            }

            @Override
            public void onPermissonDenied() {
                System.out.println("callback: onPermissonDenied");
            }
        });
        // Runs any main-looper work left by initialize and setListener before the first request.
        Device.idle();

        // 2 asks for storage and phone state; the dialog's text joins the two group descriptions
        // given above.
        granter.request(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + ((TextView) custom.getChildAt(0)).getText());
        // The press is handled through the main looper, so idle runs it before the started request
        // is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        System.out.println("system asked for: " + Arrays.toString(
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + "; the player grants");
        Device.answer(game, request, true);
        // Index 0 checks storage and 1 checks phone state; both print true after the grant.
        System.out.println("hasPermission(0): " + granter.hasPermission(0) + ", hasPermission(1): " + granter.hasPermission(1));

        Utilities.OpenFaceBook();
        System.out.println("OpenFaceBook started: " + shadowOf(game).getNextStartedActivity().getData());
        Utilities.ShowLoading("Loading", false);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        System.out.println("ShowLoading: \"" + shadowOf(loading).getMessage() + "\" showing " + loading.isShowing()
                + ", cancelable " + shadowOf(loading).isCancelable());
        Utilities.HideLoading();
        System.out.println("HideLoading: showing " + loading.isShowing());
        Utilities.SimulateBackButton();
        // The key-down printed above plus its key-up run the back action, so this prints true.
        System.out.println("after SimulateBackButton, game finishing: " + game.isFinishing());
    }
}
