/*
 * Plays a file of calls against AppActivity under Robolectric. After each line it prints the
 * notifications posted or cancelled, the vibrations and the activities started since the last
 * report. A line is either a built-in action standing for the user or the host, or a Class.method
 * call found by reflection with its arguments converted from text. A line that runs is followed by
 * runServices and a drain of the main looper, and ExitCatcher turns the app's System.exit into the
 * end of the run.
 */
package com.lantarel.PetForest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: runs AppActivity under Robolectric, the host, and plays the calls of the file that
 * -Dcalls names, one a line (README). After each line it prints what the phone would show.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Matches either a double-quoted word, whose backslash escapes stay in group 1 for run to
     * undo, or a run of non-space characters in group 2. For example, AppActivity.Share "Pet
     * Forest" x gives three words.
     */
    private static final Pattern ARGUMENT = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Holds one controller per service component, so a later start goes to the same running
     * instance.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The notifications of the last report, by id; they are compared by identity to spot a repost
     * under the same id.
     */
    private Map<Integer, Notification> shown = new HashMap<>();
    private long[] vibration;
    /**
     * The latest permission request the app started, kept for grant or deny and cleared once
     * answered.
     */
    private Intent permissionRequest;
    private int startId;
    private ActivityController<AppActivity> controller;
    private final ExitCatcher exits = new ExitCatcher();

    /** A line that can't be read. */
    private static class Unreadable extends Exception {
        Unreadable(String message) {
            super(message);
        }
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        ShadowAlarmManager.setAutoSchedule(true);
        // The phone's camera folder, and the app's process ending where the app exits.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        System.setSecurityManager(exits);
        controller = Robolectric.buildActivity(AppActivity.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added between create and start, so it exists before onStart and
        // onResume run and shake has a sensor to send to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.start().postCreate(null).resume().visible();
        report();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                // Skips blank lines and lines whose first character is #; an indented # is not a
                // comment.
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    run(line.trim());
                } catch (Unreadable e) {
                    System.out.println("can't read the line, skipped: " + e.getMessage());
                } catch (Throwable e) {
                    // Reflection wraps what the app throws in InvocationTargetException; the cause
                    // is what the app threw.
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    // Once an exit has been caught, the SecurityException it raised is expected
                    // and not reported.
                    if (exits.status == null) System.out.println("the app threw " + cause);
                }
                report();
                if (exits.status != null) {
                    System.out.println("the app's process ended");
                    return;
                }
            }
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void run(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher matcher = ARGUMENT.matcher(line);
        while (matcher.find()) {
            // A quoted word has each backslash pair reduced to the escaped character, so a
            // backslash before a quote leaves just the quote.
            words.add(matcher.group(1) != null ? matcher.group(1).replaceAll("\\\\(.)", "$1") : matcher.group(2));
        }
        String word = words.remove(0);
        AppActivity activity = controller.get();
        // Each action matches only with its exact argument count. For example, pause with an
        // argument falls through, matches no Class.method, and is Unreadable.
        if (word.equals("pause") && words.isEmpty()) {
            controller.pause();
        } else if (word.equals("resume") && words.isEmpty()) {
            controller.resume();
        } else if (word.equals("back") && words.isEmpty()) {
            // Goes through the full key dispatch rather than straight to onKeyDown.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (word.equals("shake") && words.isEmpty()) {
            SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{25, 0, 9.8f}).build());
        } else if (word.equals("tap") && words.size() == 1) {
            app.sendBroadcast(new Intent(words.get(0)));
        } else if ((word.equals("grant") || word.equals("deny")) && words.isEmpty()) {
            answerPermissions(activity, word.equals("grant"));
        } else if (word.equals("notifications") && words.size() == 1 && words.get(0).matches("on|off")) {
            shadowOf(notificationManager).setNotificationsEnabled(words.get(0).equals("on"));
        } else if (word.equals("wait") && words.size() == 1 && words.get(0).matches("\\d+")) {
            long ms = Long.parseLong(words.get(0));
            // Moves the shadow clock for main-looper work and alarms, then sleeps the same real
            // time so that other threads move too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            Thread.sleep(ms);
        } else if (word.matches("[\\w.]+\\.\\w+")) {
            call(word, words);
        } else {
            throw new Unreadable("no such call or action");
        }
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The permission controller's answer to the pending request. */
    private void answerPermissions(AppActivity activity, boolean grant) throws Unreadable {
        if (permissionRequest == null) throw new Unreadable("no permission request is pending");
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(names);
        shadowOf(activity).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        permissionRequest = null;
    }

    private void call(String target, List<String> arguments) throws Exception {
        int dot = target.lastIndexOf('.');
        String className = target.substring(0, dot);
        Class<?> type;
        try {
            // A class name with no dot is taken from this package, so AppActivity means
            // com.lantarel.PetForest.AppActivity.
            type = Class.forName(className.contains(".") ? className : getClass().getPackage().getName() + "." + className);
        } catch (ClassNotFoundException e) {
            throw new Unreadable("no class " + className);
        }
        // Only methods declared on the class itself count, and the first one with the right name
        // and number of parameters is used. A failed conversion ends the search instead of trying
        // another overload.
        for (Method method : type.getDeclaredMethods()) {
            if (!method.getName().equals(target.substring(dot + 1)) || method.getParameterCount() != arguments.size()) continue;
            Object[] values = new Object[arguments.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(arguments.get(i), method.getParameterTypes()[i]);
            }
            method.setAccessible(true);
            // Static methods need no receiver; instance methods run on the current activity.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : controller.get(), values);
            if (method.getReturnType() != void.class) System.out.println("returned " + result);
            return;
        }
        throw new Unreadable("no method " + target + " with " + arguments.size() + " arguments");
    }

    private static Object convert(String value, Class<?> type) throws Unreadable {
        try {
            if (type == String.class) return value;
            if (type == int.class) return Integer.parseInt(value);
            if (type == long.class) return Long.parseLong(value);
            if (type == float.class) return Float.parseFloat(value);
            if (type == double.class) return Double.parseDouble(value);
            // Only the exact words true or false are accepted, since parseBoolean turns any other
            // text into false.
            if (type == boolean.class && value.matches("true|false")) return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
            // reported below
        }
        // Any other parameter type, or text that doesn't parse, ends here; for example, 3s for a
        // long gives "3s is no long".
        throw new Unreadable(value + " is no " + type.getSimpleName());
    }

    /** Does the host's part that Robolectric only records: runs started services, destroys stopped ones. */
    private void runServices() throws ClassNotFoundException {
        Intent intent;
        // Stops are handled before starts, whatever their order in the line, so after a line that
        // stops and starts a service a new instance is running.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent());
            // A stop for a service that never ran here is ignored.
            if (service != null) service.destroy();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent());
            if (service == null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                service = Robolectric.buildService(type, intent).create();
                services.put(intent.getComponent(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private void report() {
        Map<Integer, Notification> now = new HashMap<>();
        for (StatusBarNotification posted : shadowOf(notificationManager).getActiveNotifications()) {
            now.put(posted.getId(), posted.getNotification());
        }
        for (Map.Entry<Integer, Notification> entry : now.entrySet()) {
            // Compares by identity, not equality, so a new object under an id already shown is
            // printed as posted again.
            if (shown.get(entry.getKey()) != entry.getValue()) {
                Notification notification = entry.getValue();
                System.out.println("notification " + entry.getKey() + " posted: title "
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ", text "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (notification.contentView != null ? ", custom view" : ""));
            }
        }
        for (Integer id : shown.keySet()) {
            if (!now.containsKey(id)) System.out.println("notification " + id + " cancelled");
        }
        shown = now;
        long[] pattern = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        // A reference comparison, so each new pattern array is printed once.
        if (pattern != vibration) {
            vibration = pattern;
            System.out.println("vibrated " + Arrays.toString(pattern));
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + started + " " + started.getExtras());
            // Permission requests among the drained starts are kept for grant and deny, the latest
            // replacing any earlier one.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) permissionRequest = started;
        }
    }
}
