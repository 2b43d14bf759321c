package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos bridge into the game's script. There is no script engine here, so each
 * script is logged under the tag "JS" to show what reaches the game.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("JS", value);
    }
}
