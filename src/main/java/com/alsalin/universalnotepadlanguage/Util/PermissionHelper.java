/*
 * Runs runtime permission requests with one callback per request. requestPermissions gives each
 * call a fresh request code and parks its callback in a static map. It then either answers at
 * once, when every permission is already held, or asks the system. The activity's
 * permission-result handler must pass results to dispatchResult, which takes the callback out of
 * the map and calls it once with the granted and denied names.
 */
package com.alsalin.universalnotepadlanguage.Util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionHelper {

    public interface PermissionCallback {
        void onResult(boolean allGranted, int requestCode, ArrayList<String> granted, ArrayList<String> denied);
    }

    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    /**
     * Codes are pre-incremented, so the first request gets 1001.
     */
    private static int requestCounter = 1000;

    private static int nextRequestCode() {
        return ++requestCounter;
    }

    /**
     * An empty array, as an interrupted request gives, counts as not matching.
     */
    private static boolean allMatch(@NonNull int[] grantResults, int expected) {
        if (grantResults.length == 0) return false;
        for (int r : grantResults) if (r != expected) return false;
        return true;
    }

    private static boolean hasAllPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void dispatchResult(int requestCode, @Nullable String[] permissions, @NonNull int[] grantResults) {
        PermissionCallback cb = callbacks.get(requestCode);
        // Unknown or already answered codes are ignored. Removing the entry before the call means
        // a repeated result never reaches the callback twice.
        if (cb == null) return;
        callbacks.remove(requestCode);

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        splitByGrant(permissions, grantResults, granted, denied);
        // Example: permissions {A, B} with results {GRANTED, DENIED} give allGranted false,
        // granted [A] and denied [B].
        cb.onResult(allMatch(grantResults, PackageManager.PERMISSION_GRANTED), requestCode, granted, denied);
    }

    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, @NonNull PermissionCallback callback) {
        int code = nextRequestCode();
        // Stored before the check so that the immediate dispatch below can find the callback.
        callbacks.put(code, callback);

        if (hasAllPermissions(activity, permissions)) {
            // When all permissions are already held, this fakes an all-granted result and calls
            // back synchronously. An empty permissions array also lands here, but allMatch then
            // reports false with two empty lists.
            int[] synthetic = new int[permissions.length];
            Arrays.fill(synthetic, PackageManager.PERMISSION_GRANTED);
            dispatchResult(code, permissions, synthetic);
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    private static void splitByGrant(@Nullable String[] permissions, @NonNull int[] grantResults,
                                     @NonNull ArrayList<String> granted, @NonNull ArrayList<String> denied) {
        // Unless the names match the results one to one, both lists stay empty while allGranted is
        // still computed from the results alone.
        if (permissions == null || permissions.length != grantResults.length) return;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
    }
}
