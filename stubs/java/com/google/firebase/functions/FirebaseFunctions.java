// Stand-in for Firebase Functions (not served by any registry): the two callables the app names,
// computed in-process. "generateSuzyKey" ({suzyID}) returns {success: true, key: the Suzy's key, a
// random 128-bit key as 32 lowercase hex digits made on the first call for that Suzy and kept for
// the later ones, so a phone without the key gets the one the Suzy holds};
// "getSuzyFirmwareVersion" returns {success, version: the newest version key under
// firmware/suzy-snooze/versions in the FirebaseDatabase stand-in, as the app's Version orders
// them}. Any other name fails. Results complete on the main thread.
package com.google.firebase.functions;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sylavio.android.core.version.Version;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> suzyKeys = new HashMap<>();

    private FirebaseFunctions() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase's getInstance, which throws IllegalStateException when
     * the default app has not been initialized.
     */
    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    void run(String name, Object data, TaskCompletionSource<HttpsCallableResult> source) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        if ("generateSuzyKey".equals(name)) {
            Object suzyId = data instanceof Map ? ((Map<?, ?>) data).get("suzyID") : null;
            if (!(suzyId instanceof String) || ((String) suzyId).isEmpty()) {
                // Failures here are plain FirebaseException with the code in the message, unlike
                // Firebase, which fails with FirebaseFunctionsException whose getCode names it.
                mainThread.post(() -> source.setException(new FirebaseException("INVALID_ARGUMENT: suzyID is required")));
                return;
            }
            String id = ((String) suzyId).toLowerCase();
            String key;
            synchronized (suzyKeys) {
                if (!suzyKeys.containsKey(id)) {
                    byte[] bytes = new byte[16];
                    random.nextBytes(bytes);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : bytes) {
                        hex.append(String.format("%02x", b));
                    }
                    suzyKeys.put(id, hex.toString());
                }
                key = suzyKeys.get(id);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("success", true);
            result.put("key", key);
            mainThread.post(() -> source.setResult(new HttpsCallableResult(result)));
        } else if ("getSuzyFirmwareVersion".equals(name)) {
            FirebaseDatabase.getInstance().getReference().child("firmware/suzy-snooze/versions")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot versions) {
                            String newest = null;
                            for (DataSnapshot version : versions.getChildren()) {
                                if (newest == null || Version.compareVersions(version.getKey(), newest) > 0) {
                                    newest = version.getKey();
                                }
                            }
                            Map<String, Object> result = new HashMap<>();
                            result.put("success", newest != null);
                            if (newest != null) {
                                result.put("version", newest);
                            }
                            source.setResult(new HttpsCallableResult(result));
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            source.setException(error.toException());
                        }
                    });
        } else {
            mainThread.post(() -> source.setException(new FirebaseException("NOT_FOUND: no callable named " + name)));
        }
    }
}
