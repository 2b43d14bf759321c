/*
 * Fans each activity lifecycle and host callback out to a list of SDKInterface services held by
 * one shared instance. The list is built once, from the class names in the sdk_services string
 * array, by whichever of init or setGLSurfaceView runs first. Each other method walks that same
 * list in array order and expects it to exist already, so one of those two must be called before
 * any other forwarding.
 */
package com.lantarel.PetForest;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.lantarel.PetForest.service.SDKInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each call from AppActivity on to the app's SDK services. The services are named by class
 * in the string-array sdk_services and created with the first context that reaches this wrapper.
 */
public class SDKWrapper {
    private static SDKWrapper Instance;
    /**
     * Stays null until loadSDKClass runs; once set, it is never replaced.
     */
    private List<SDKInterface> sdkClasses;

    public static SDKWrapper getInstance() {
        if (Instance == null) {
            Instance = new SDKWrapper();
        }
        return Instance;
    }

    private void loadSDKClass(Context context) {
        // Returns early once the list exists, so the array is read and the services are created
        // only on the first call, even though both init and setGLSurfaceView come here.
        if (sdkClasses != null) return;
        sdkClasses = new ArrayList<SDKInterface>();
        for (String name : context.getResources().getStringArray(R.array.sdk_services)) {
            try {
                // Needs a public no-argument constructor. A name that can't be found, created or
                // cast to SDKInterface is logged and skipped, so the list can be shorter than the
                // array.
                sdkClasses.add((SDKInterface) Class.forName(name).newInstance());
            } catch (Exception e) {
                Log.e("SDKWrapper", "loadSDKClass: " + name, e);
            }
        }
    }

    public void init(Context context) {
        loadSDKClass(context);
        for (SDKInterface sdk : sdkClasses) sdk.init(context);
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        loadSDKClass(context);
        // The context serves only the first load; only the view reaches the services.
        for (SDKInterface sdk : sdkClasses) sdk.setGLSurfaceView(view);
    }

    public void onResume() {
        for (SDKInterface sdk : sdkClasses) sdk.onResume();
    }

    public void onPause() {
        for (SDKInterface sdk : sdkClasses) sdk.onPause();
    }

    public void onDestroy() {
        for (SDKInterface sdk : sdkClasses) sdk.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKInterface sdk : sdkClasses) sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        for (SDKInterface sdk : sdkClasses) sdk.onNewIntent(intent);
    }

    public void onRestart() {
        for (SDKInterface sdk : sdkClasses) sdk.onRestart();
    }

    public void onStop() {
        for (SDKInterface sdk : sdkClasses) sdk.onStop();
    }

    public void onBackPressed() {
        for (SDKInterface sdk : sdkClasses) sdk.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKInterface sdk : sdkClasses) sdk.onConfigurationChanged(newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKInterface sdk : sdkClasses) sdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKInterface sdk : sdkClasses) sdk.onSaveInstanceState(outState);
    }

    public void onStart() {
        for (SDKInterface sdk : sdkClasses) sdk.onStart();
    }
}
