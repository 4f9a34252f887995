// Stand-in for Unity's player class, which the Unity engine provides at run time: it holds only the
// activity that the game runs in, which the engine sets and the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Nothing here sets it, unlike Unity's player; tests assign it.
     */
    public static Activity currentActivity;
}
