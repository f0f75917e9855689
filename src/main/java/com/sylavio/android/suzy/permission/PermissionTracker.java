/*
 * Reports runtime permission states and lets callers observe them per permission. checkPermission
 * maps the system check to GRANTED, to DENIED_NEVER_ASK if handleResult recorded the permission,
 * or else to DENIED. observePermission keeps one BehaviorSubject per permission and pushes the
 * current state on each call. handleResult, fed with the activity's permission results, records
 * never-ask denials and pushes fresh states to any subject for those permissions.
 */
package com.sylavio.android.suzy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionTracker {

    public enum PermissionState {
        GRANTED,
        DENIED,
        DENIED_NEVER_ASK
    }

    private final Context context;
    /**
     * Permissions denied without a rationale to show. A permission leaves the set once a check
     * finds it granted.
     */
    private Set<String> deniedPermissions = new HashSet<>();
    private Map<String, rx.subjects.BehaviorSubject<PermissionState>> requestSubjects = new HashMap<>();

    public PermissionTracker(Context context) {
        this.context = context;
    }

    public PermissionState checkPermission(String permission) {

        final int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.remove(permission);
            return PermissionState.GRANTED;
        } else if (deniedPermissions.contains(permission)) {
            return PermissionState.DENIED_NEVER_ASK;
        }
        return PermissionState.DENIED;
    }

    public void handleResult(Activity activity, String[] permissions, int[] grantResults) {
        // a denial without a rationale to show means the user chose never to be asked again
        for (int i = 0; i < permissions.length; i++) {
            // Reads grantResults at the same index as permissions, so a shorter results array
            // throws.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                deniedPermissions.add(permissions[i]);
            }
            // Updated after the set changes, so a never-ask denial is reported in the same pass.
            final rx.subjects.BehaviorSubject<PermissionState> subject = requestSubjects.get(permissions[i]);
            if (subject != null) {
                subject.onNext(checkPermission(permissions[i]));
            }
        }
    }

    public Observable<PermissionState> observePermission(String permission) {

        rx.subjects.BehaviorSubject<PermissionState> subject = requestSubjects.get(permission);
        if (subject == null) {
            subject = rx.subjects.BehaviorSubject.create();
            requestSubjects.put(permission, subject);
        }
        // Emits on every call, even when the state is unchanged, so existing subscribers see
        // repeats, while new subscribers get the latest value.
        subject.onNext(checkPermission(permission));
        return subject.asObservable();
    }
}
