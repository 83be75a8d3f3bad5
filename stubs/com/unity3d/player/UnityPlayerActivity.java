// Stand-in for the host program's game activity (the game engine's player can't be had here): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, with no Unity player.
 */
public class UnityPlayerActivity extends Activity {
}
