/*
 * Declares the hooks an SDK implementation receives: init with a Context, each Android activity
 * lifecycle and callback event forwarded in turn, and the GLSurfaceView it is handed.
 */
package com.lantarel.PetForest.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    void init(Context context);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onNewIntent(Intent intent);

    /**
     * Receives the GLSurfaceView the game renders into, apart from the lifecycle events above.
     */
    void setGLSurfaceView(GLSurfaceView glSurfaceView);
}
