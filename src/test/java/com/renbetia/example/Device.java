package com.renbetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import java.util.Arrays;

/** What the phone does for the game under Robolectric: knows the permissions, and the player answers. */
public final class Device {
    private Device() {
    }

    /** Makes the permission known, in a group with the given description, as the system has it. */
    public static void describe(Activity activity, String permission, String group, String description) {
        PermissionInfo info = new PermissionInfo();
        info.name = permission;
        info.group = group;
        shadowOf(activity.getPackageManager()).addPermissionInfo(info);
        PermissionGroupInfo groupInfo = new PermissionGroupInfo();
        groupInfo.name = group;
        groupInfo.nonLocalizedDescription = description;
        shadowOf(activity.getPackageManager()).addPermissionGroupInfo(groupInfo);
    }

    /** Answers the system's permission request, granting or denying all it asks, through the activity. */
    public static void answer(Activity activity, Intent request, boolean grant) {
        // Answers exactly the permissions the request named, in its order. A request without this
        // extra gives null, and the next line then throws.
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result array only feeds the callback. Without this grant, a later hasPermission
        // check would still find the permission missing.
        if (grant)
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The answer is delivered as the result of the request intent, as the system's permission
        // screen returns it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // Lets work that the result posts on the main thread run before the caller checks
        // anything.
        idle();
    }

    /** Runs what waits on the main thread, such as a fragment commit or a button's click. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
