/*
 * Runs Android runtime permission requests from a headless, retained Fragment and reports the
 * outcome through an IPermissonCallbacks listener. getInstance creates the shared instance,
 * initialize attaches it to the host activity, and setListener should come before request, since
 * the grant and deny paths call the listener. request turns an integer into one or two permissions
 * and hands off to checkPermission, which either reports a grant at once, shows an explanation
 * dialog before the system prompt, or sends the user to the app's settings screen. Denials arrive
 * in onRequestPermissionsResult, are recorded in the "permissionPref" preferences and feed the
 * next checkPermission run; coming back from settings re-enters request. Below API 23, request
 * always reports a grant.
 */
package com.renbetia.unityplugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no view of its own; it lives in the activity's fragment manager under TAG only so it can
 * receive permission and activity results.
 */
public class PermissionGranter extends Fragment {
    public static final String TAG = "PermissionGranter";
    /**
     * The static instance is what initialize attaches, so callers should go through getInstance
     * rather than constructing another.
     */
    private static PermissionGranter mInstance;

    private Activity _currentActivity;
    private static String permissionStringFromEnumInt;
    private IPermissonCallbacks _listener;
    List<String> _permissionsGroupInfo;
    /**
     * Static, so the last requested number survives and is reused by onActivityResult after the
     * settings round trip.
     */
    private static int requestedPermissionEnum = 0;

    /**
     * Links each requestPermissions call to the check in onRequestPermissionsResult; results with
     * any other code are ignored.
     */
    private static int PERMISSIONS_REQUEST_CODE = 124;
    private static int SETTING_REQUEST_CODE = 100;

    /**
     * These are resource names, not IDs, resolved in the host app's package by getResourceString,
     * so each must exist there.
     */
    private static final String R_String_Title = "permission_title";
    private static final String R_String_Msg = "permission_msg";
    private static final String R_String_Retry = "retry";
    private static final String R_String_Close_Game = "close_game";
    private static final String R_String_Setting = "setting";
    private static final String R_String_Title_Error = "permission_title_error";

    public static synchronized PermissionGranter getInstance() {
        if (mInstance == null)
            mInstance = new PermissionGranter();
        return mInstance;
    }

    /**
     * Adds the shared mInstance, not necessarily this, so getInstance must have run first.
     * commitAllowingStateLoss commits even after the activity saved its state, and the add is
     * applied later, so the fragment may not be attached right after this returns.
     */
    public void initialize(Activity activity) {
        _currentActivity = activity;
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(mInstance, TAG);
        transaction.commitAllowingStateLoss();
    }

    public void setListener(IPermissonCallbacks listener) {
        _listener = listener;
    }

    public void request(int permissionEnum) {
        Log.i(TAG, "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
        // Below API 23 permissions come with installation, so success is reported at once; any
        // exception from the listener, including a missing listener, is swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");
            try {
                _listener.onPermissionGranted();
            } catch (Exception e) {
               return;
            }
        } else {
           // Stored statically because checkPermission and the settings round trip read it instead
           // of taking a parameter.
           requestedPermissionEnum = permissionEnum;
           checkPermission(false);
        }
    }

    /**
     * Unknown numbers make the lookup below throw, and the catch turns that into false; below API
     * 23 the result is always true.
     */
    public boolean hasPermission(int permissionEnum) {
        boolean _hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissionString = null;
            try {
                permissionString = getPermissionStringFromEnumInt(permissionEnum);
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }

            if (_currentActivity.checkSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED) {
                _hasPermission = false;
            }
        }
        return _hasPermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener, the activity reference and the group list
        // across configuration changes instead of recreating the fragment.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            boolean allPermissionGranted = verifyPermissions(grantResults);
            if (allPermissionGranted)
                _listener.onPermissionGranted();
            else {
                // Denial is reported first, then the flags are written, then checkPermission(true)
                // shows either the Retry/Close dialog or, when every missing permission is flagged
                // and none wants a rationale, the settings dialog.
                _listener.onPermissonDenied();
                SharedPreferences settings = _currentActivity.getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Besides the overall flag, each denied permission is flagged under its own name,
                // which checkPermission reads. Nothing in this class resets them to false.
                editor.putBoolean("everDenied", true);
                for (int i = 0; i < grantResults.length; i++)
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        editor.putBoolean(permissions[i], true);
                // commit applies the changes before returning, so checkPermission below reads the
                // new flags.
                editor.commit();

                checkPermission(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the app details screen opened from the never-ask dialog returns; the result
        // code is only logged and the whole request is re-run to check the state afresh.
        if (requestCode == SETTING_REQUEST_CODE) {
            Log.i(TAG, "onActivityResult : " + resultCode);
            request(requestedPermissionEnum);
        }
    }

    /**
     * An empty array, as from an interrupted request, counts as not granted.
     */
    public boolean verifyPermissions(int... grantResults) {
        // For example, {GRANTED, DENIED} returns false at the second entry, while {GRANTED} falls
        // through and returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return grantResults.length > 0;
    }

    /**
     * Here 1 means storage write and 2 means storage write plus phone state; other values request
     * nothing. permissionsList collects each missing permission, and permissionsNeeded the group
     * description of each missing one for which the system wants a rationale.
     * _permissionsGroupInfo holds descriptions for every requested permission, granted or not, and
     * is rebuilt on each call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission(boolean isDenied) {
        final List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();

        _permissionsGroupInfo = new ArrayList<>();
        if (requestedPermissionEnum == 1) {
            String groupInfoWriteExternalStorage = getPermissionGroupInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            _permissionsGroupInfo.add(groupInfoWriteExternalStorage);
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add(groupInfoWriteExternalStorage);
        }

        if (requestedPermissionEnum == 2) {
            String groupInfoWriteExternalStorage = getPermissionGroupInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            _permissionsGroupInfo.add(groupInfoWriteExternalStorage);
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add(groupInfoWriteExternalStorage);

            String groupInfoReadPhoneState = getPermissionGroupInfo(Manifest.permission.READ_PHONE_STATE);
            _permissionsGroupInfo.add(groupInfoReadPhoneState);
            if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
                permissionsNeeded.add(groupInfoReadPhoneState);
        }
        if (this._currentActivity == null)
            System.exit(0);

        SharedPreferences settings = _currentActivity.getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
        // True when every missing permission has been denied before; one never asked leaves it false.
        boolean everDenied = true;
        // Example: storage flagged from an earlier denial and phone state never asked gives true
        // AND false, so everDenied is false. An empty permissionsList leaves it true.
        for (String permission : permissionsList)
            everDenied &= settings.getBoolean(permission, false);

        // No missing permission wants a rationale, yet the user has denied each before. The system
        // dialog would likely not appear again, so the only route left is the app's settings
        // screen.
        if (permissionsNeeded.size() == 0 && permissionsList.size() > 0 && everDenied) {
            Log.w(TAG, "Never Ask Again");
            String message = getResourceString(R_String_Msg);
            // get(0) needs at least one entry. This holds here because a non-empty permissionsList
            // only arises when requestedPermissionEnum is 1 or 2, and both add group
            // descriptions.
            String groupDescriptions = "<b><u>" + _permissionsGroupInfo.get(0) + "</u></b>";
            for (int i = 1; i < _permissionsGroupInfo.size(); i++) {
                groupDescriptions += ", <b><u>" + _permissionsGroupInfo.get(i) + "</u></b>";
            }
            message += " - " + groupDescriptions;
            showMessageOKCancel(getResourceString(R_String_Title_Error),
                    message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", _currentActivity.getPackageName(), null);
                            intent.setData(uri);
                            // The settings screen returns through onActivityResult with
                            // SETTING_REQUEST_CODE, and that re-runs
                            // request(requestedPermissionEnum).
                            startActivityForResult(intent, SETTING_REQUEST_CODE);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Close game finishes the activity and then ends the whole process.
                            _currentActivity.finish();
                            System.exit(0);
                        }
                    },
                    true);
            return;
        }


        // An empty list means every requested permission is already granted, or
        // requestedPermissionEnum matched no case.
        if (permissionsList.size() == 0) {
            _listener.onPermissionGranted();
        }

        if (permissionsList.size() > 0) {
            // An explanation dialog comes first when some permission wants a rationale, or when
            // some missing one has not been denied yet. Otherwise the system dialog is requested
            // directly.
            if (permissionsNeeded.size() > 0 || !everDenied) {
                List<String> _permissionGroupInfoStrings;
                // With no rationale wanted, this branch is reached only through !everDenied, so
                // the message lists every requested group, granted ones included. Example: number
                // 2 with storage granted and phone state never asked gives permissionsList
                // [READ_PHONE_STATE], permissionsNeeded empty, everDenied false, and a message
                // naming both groups.
                if (permissionsNeeded.size() == 0)
                    _permissionGroupInfoStrings = _permissionsGroupInfo;
                else
                    _permissionGroupInfoStrings = permissionsNeeded;

                String message = getResourceString(R_String_Msg);
                String groupDescriptions = "<b><u>" + _permissionGroupInfoStrings.get(0) + "</u></b>";
                for (int i = 1; i < _permissionGroupInfoStrings.size(); i++) {
                    groupDescriptions += ", <b><u>" + _permissionGroupInfoStrings.get(i) + "</u></b>";
                }
                message += " - " + groupDescriptions;
                // isDenied is true only when called after a denial: the error dialog offers Retry,
                // which asks the system again, or Close game, which exits. A first request gets a
                // single OK button that leads straight to the system prompt.
                if (isDenied) {
                    showMessageOKCancel(getResourceString(R_String_Title_Error),
                            message,
                            new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    _currentActivity.finish();
                                    System.exit(0);
                                }
                            },
                            false);
                } else {
                    showMessageOK(getResourceString(R_String_Title),
                            message,
                            new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
                                    }
                                }
                            });
                }
            } else if (everDenied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (_currentActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);

                SharedPreferences settings = _currentActivity.getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
                // Logs the overall denial flag only; it plays no part in the return value.
                Log.i("everDenied : ", String.valueOf(settings.getBoolean("everDenied", false)));
                if (shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    private Boolean checkNeverAsk(String permission) {
        SharedPreferences settings = _currentActivity.getSharedPreferences("permissionPref", Context.MODE_PRIVATE);
        Boolean everDenied = settings.getBoolean(permission, false);
        Log.i("everDenied : ", everDenied.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowRequestPermissionRationale(permission) && everDenied)
                return true;
        }
        return false;
    }

    /**
     * Used by hasPermission: 0 is external storage write, 1 is phone state, and anything else is
     * logged and thrown.
     */
    private String getPermissionStringFromEnumInt(int permissionEnum) throws Exception {
        switch (permissionEnum) {
            default:
                Log.e(TAG, "Error. Unknown permissionEnum " + permissionEnum);
                throw new Exception(String.format("Error. Unknown permissionEnum %d", permissionEnum));

            case 1:
                return Manifest.permission.READ_PHONE_STATE;

            case 0:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    /**
     * The message is parsed as HTML so the bold, underlined group names render, and it sits in a
     * TextView set as the dialog view with 60 pixels of spacing on each side. The dialog cannot be
     * cancelled, so the OK listener is the only way on.
     */
    private void showMessageOK(String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog dlg =new AlertDialog.Builder(new ContextThemeWrapper(_currentActivity, GetTheme()))
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, okListener)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)

                .create();
        TextView tv = new TextView(dlg.getContext());
        tv.setText(Html.fromHtml(message));
        dlg.setView(tv, 60, 60, 60, 60);
        dlg.show();
    }

    private void showMessageOKCancel(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, Boolean isSetting) {
        // isSetting picks the positive label: the settings label for the never-ask dialog, retry
        // otherwise.
        String buttonPositiveTextID = isSetting ? R_String_Setting : R_String_Retry;
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(_currentActivity, GetTheme()))
                .setTitle(title)
                .setPositiveButton(getResourceString(buttonPositiveTextID), okListener)
                .setNegativeButton(getResourceString(R_String_Close_Game), cancelListener)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_menu_close_clear_cancel)
                .create();
        TextView tv = new TextView(dlg.getContext());
        tv.setText(Html.fromHtml(message));
        dlg.setView(tv, 60, 60, 60, 60);
        dlg.show();
    }

    /**
     * Resolves a string by name in the host app's package; getIdentifier returns 0 for a missing
     * name, and getString(0) then throws Resources.NotFoundException. getResources needs the
     * fragment attached to an activity.
     */
    private String getResourceString(String type) {
        Resources resources = getResources();
        int resID = resources.getIdentifier(type, "string", _currentActivity.getPackageName());
        return getString(resID);
    }

    /**
     * Material light dialog from API 21 on, Holo dialog before it.
     */
    private static int GetTheme() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Light_Dialog : android.R.style.Theme_Holo_Dialog;
    }

    /**
     * Goes from the permission to its group and returns that group's description; a
     * NameNotFoundException from either lookup is printed and null is returned.
     */
    private String getPermissionGroupInfo(String permission) {
        PackageManager pm = _currentActivity.getPackageManager();
        String permInfoString = null;
        try {
            PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            PermissionGroupInfo pgi = pm.getPermissionGroupInfo(pi.group, PackageManager.GET_META_DATA);
            permInfoString = pgi.loadDescription(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permInfoString;
    }
}
