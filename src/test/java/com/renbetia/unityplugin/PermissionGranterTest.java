/*
 * Checks PermissionGranter's request flow on a Robolectric activity that knows the storage and
 * phone permissions and their group descriptions. Each test resets the shared instance, binds it
 * to a fresh activity and records listener callbacks in order. It then presses dialog buttons with
 * click, which returns the activity the press started, and plays the system's reply with
 * Device.answer or receiveResult. Assertions cover the explanation text, which permissions were
 * asked, the Retry or Settings dialog after a denial, the saved denial flag and the callbacks.
 */
package com.renbetia.unityplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetia.example.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionGranterTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * These must match the descriptions given to Device.describe, since the explanation text is
     * built from the group descriptions. With both asked, the text is the prefix, then
     * STORAGE_TEXT, a comma and space, then PHONE_TEXT.
     */
    static final String STORAGE_TEXT = "access photos, media, and files";
    static final String PHONE_TEXT = "make and manage phone calls";

    private Activity activity;
    private PermissionGranter granter;
    /**
     * Compared as whole lists, so both the order and the number of callbacks are checked.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        // The shared instance is static and would still be bound to an earlier test's activity.
        Field instance = PermissionGranter.class.getDeclaredField("mInstance");
        // getDeclaredField looks the field up by its name, so renaming it makes every test fail
        // here. setAccessible lets the set work whatever the field's access.
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device.describe(activity, STORAGE, "android.permission-group.STORAGE", STORAGE_TEXT);
        Device.describe(activity, PHONE, "android.permission-group.PHONE", PHONE_TEXT);

        granter = PermissionGranter.getInstance();
        granter.initialize(activity);
        granter.setListener(new IPermissonCallbacks() {
            @Override
            public void onPermissionGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissonDenied() {
                calls.add("denied");
            }
        });
        // Runs any main-looper work left by initialize and setListener before a test acts.
        Device.idle();
    }

    @Test
    public void requestWithNothingGrantedExplainsThenReportsTheSystemsGrant() {
        granter.request(2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions needed", shadowOf(dialog).getTitle().toString());
        assertEquals("The game needs these permissions to run - " + STORAGE_TEXT + ", " + PHONE_TEXT, message(dialog));
        // No callback fires while the explanation dialog waits for the player.
        assertTrue(calls.isEmpty());

        Intent asked = click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Only ungranted permissions are asked, storage first, then phone state.
        assertArrayEquals(new String[] {STORAGE, PHONE}, askedPermissions(asked));

        Device.answer(activity, asked, true);
        assertEquals(Arrays.asList("granted"), calls);
        assertTrue(granter.hasPermission(0));
    }

    @Test
    public void requestOneExplainsAndAsksForStorageOnly() {
        granter.request(1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The game needs these permissions to run - " + STORAGE_TEXT, message(dialog));
        assertArrayEquals(new String[] {STORAGE}, askedPermissions(click(dialog, DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void requestWithNothingToAskReportsGrantedWithoutDialog() {
        // With both already granted, every count shown, including 0 and 3, reports granted at
        // once, with no dialog and no system request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE, PHONE);
        granter.request(2);
        granter.request(1);
        granter.request(0);
        granter.request(3);

        assertEquals(Arrays.asList("granted", "granted", "granted", "granted"), calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void denialWithRationaleSavesTheFlagAndOffersRetry() {
        granter.request(1);
        Intent asked = click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Set after the request but before the answer, so the denial is one the system would
        // explain again, which leads to the Retry dialog. The settings test leaves it unset and
        // gets Settings instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Device.answer(activity, asked, false);

        assertEquals(Arrays.asList("denied"), calls);
        assertTrue(activity.getSharedPreferences("permissionPref", Context.MODE_PRIVATE).getBoolean("everDenied", false));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions denied", shadowOf(error).getTitle().toString());
        assertEquals("Retry", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close game", error.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Retry asks the system again for the same permission, with no new explanation dialog.
        Intent askedAgain = click(error, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {STORAGE}, askedPermissions(askedAgain));
        Device.answer(activity, askedAgain, true);
        assertEquals(Arrays.asList("denied", "granted"), calls);

        // Phone state was never asked, so the system is asked for it, not the settings screen.
        granter.request(2);
        // Storage is now granted, so only phone state is asked.
        assertArrayEquals(new String[] {PHONE}, askedPermissions(click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void interruptedRequestIsReportedAsDeniedAndOffersRetry() {
        granter.request(1);
        Intent asked = click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The system delivers empty results when the request is cancelled.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // receiveResult skips the idle that Device.answer does, so the idle runs here before the
        // dialog is read.
        Device.idle();

        // Empty results count as a denial and, with no rationale set, still get the Retry dialog
        // rather than Settings.
        assertEquals(Arrays.asList("denied"), calls);
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void denialForGoodOpensTheSettingsScreenAndRequestsAgainOnReturn() {
        granter.request(1);
        Device.answer(activity, click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE), false);

        AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions denied", shadowOf(settingsDialog).getTitle().toString());
        assertEquals("Settings", settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Close game", settingsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The settings screen is started for result, so coming back delivers a result to the
        // activity.
        Intent settings = click(settingsDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());

        // The player grants storage on the settings screen, then comes back.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // On return, storage is checked again; it is granted now, so granted is reported at once,
        // with no idle needed before the assert.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("denied", "granted"), calls);
    }

    @Test
    public void hasPermissionChecksStorageAndPhoneState() {
        assertFalse(granter.hasPermission(0));
        assertFalse(granter.hasPermission(1));

        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        assertFalse(granter.hasPermission(0));
        assertTrue(granter.hasPermission(1));
    }

    private static String message(AlertDialog dialog) {
        // The message sits as the first child of the dialog's custom view, so it is read there
        // rather than as the dialog's message.
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        return ((TextView) custom.getChildAt(0)).getText().toString();
    }

    /** Presses a dialog button and returns the activity that the press started. */
    private Intent click(AlertDialog dialog, int button) {
        // Button presses reach their listener through the main looper, so idle runs the handler
        // before the started activity is read.
        dialog.getButton(button).performClick();
        Device.idle();
        // Takes the next unread start for result, so each press must be read before the next one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started.intent;
    }

    private static String[] askedPermissions(Intent request) {
        // Checking the action keeps a settings intent from passing as a permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        return request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }
}
