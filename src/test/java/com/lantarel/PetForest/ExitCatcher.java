package com.lantarel.PetForest;

import java.security.Permission;

/**
 * Stands for the end of the app's process where the app calls System.exit: the exit is refused,
 * its first status is kept, and the thread that asked for it ends quietly, whichever thread it is.
 * Installed with System.setSecurityManager; set null again when done.
 */
class ExitCatcher extends SecurityManager {
    volatile Integer status;

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int status) {
        if (this.status == null) this.status = status;
        // Not handed to the app's crash handler (Bugly): an exit is no crash.
        Thread.currentThread().setUncaughtExceptionHandler((thread, exception) -> { });
        throw new SecurityException("exit " + status);
    }
}
