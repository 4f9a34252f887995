package com.renbetia.unityplugin;

/**
 * Implemented by the game and handed in through {@link PermissionGranter#setListener}: told whether
 * the requested permissions were granted.
 */
public interface IPermissonCallbacks {
    /**
     * Also called straight away when no requested permission is missing.
     */
    void onPermissionGranted();

    void onPermissonDenied();
}
