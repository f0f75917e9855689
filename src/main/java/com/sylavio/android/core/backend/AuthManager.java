/*
 * Wraps Firebase Authentication and the Realtime Database to sign users up, in and out, and to
 * link this handset to the signed-in account. Sign-up and sign-in are Rx Singles that, once the
 * auth call succeeds, write the user's record, register the device under a stable id kept in
 * Preferences, and only then push true to the signedIn subject. observeSignedIn exposes that
 * subject, while the plain getters read the current Firebase user directly each time.
 */
package com.sylavio.android.core.backend;

import android.os.Build;

import com.sylavio.android.core.Preferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.Observable;
import rx.Single;

import java.util.HashMap;
import java.util.Map;

public class AuthManager {

  /**
   * Replays the latest value to new subscribers; seeded in the constructor so observers get the
   * state at creation without waiting for a sign-in.
   */
  private final rx.subjects.BehaviorSubject<Boolean> signedIn = rx.subjects.BehaviorSubject.create();
  private final Preferences prefs;

  public AuthManager(Preferences prefs) {
    this.prefs = prefs;
    signedIn.onNext(isSignedIn());
  }

  public boolean isSignedIn() {
    return FirebaseAuth.getInstance().getCurrentUser() != null;
  }

  /**
   * Returns null when no user is signed in, like getEmail and getDisplayName.
   */
  public String getUid() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().getCurrentUser().getUid();
    } else {
      return null;
    }
  }

  public String getEmail() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().getCurrentUser().getEmail();
    } else {
      return null;
    }
  }

  public String getDisplayName() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
    } else {
      return null;
    }
  }

  public Single<String> createAccount(String displayName, String email, String password) {
    // Steps run in sequence: create the account, set its display name, write the user's record,
    // register the device; a failure at any step fails the Single and signedIn is not updated.
    return AuthTasks.createEmailAccount(email, password)
            .flatMap(authResult -> AuthTasks
                    .updateUserProfile(authResult.getUser(),
                            new UserProfileChangeRequest.Builder().setDisplayName(displayName).build())
                    .map(ignore -> authResult))
            .map(authResult -> authResult.getUser().getUid())
            .flatMap(uid -> DatabaseRequests
                    .setValue("users/" + uid, createDeviceRecord(displayName), true)
                    .flatMap(ignore -> registerDevice(uid, getDeviceUid()))
                    .map(ignore -> {
                      signedIn.onNext(true);
                      return uid;
                    }));
  }

  public Single<String> signIn(String email, String password) {
    // Unlike createAccount, this merges only the last-seen time into the existing user record.
    return AuthTasks.signInWithEmail(email, password)
            .map(authResult -> authResult.getUser().getUid())
            .flatMap(uid -> DatabaseRequests.setValueMap("users/" + uid, lastSeenRecord(), true)
                    .flatMap(ignore -> registerDevice(uid, getDeviceUid()))
                    .map(ignore -> {
                      signedIn.onNext(true);
                      return uid;
                    }));
  }

  public void signOut() {
    // Observers see false before Firebase itself signs out.
    signedIn.onNext(false);
    FirebaseAuth.getInstance().signOut();
  }

  public Observable<Boolean> observeSignedIn() {
    return signedIn;
  }

  private Single<Void> registerDevice(String uid, String deviceId) {
    // read devices/{deviceId}, unlink it from a previous owner, then write the
    // user link and the device info in one update
    return DatabaseRequests
            .readOnce("devices/" + deviceId)
            .map(snapshot -> {
              Map<String, Object> updates = new HashMap<>();
              // If another account owned this device, its link to the device is removed by the
              // null entry in the same update; if the owner is this uid, nothing is removed.
              if (snapshot.hasChild("user")) {
                String previousOwner = SnapshotReader.getString(snapshot, "user");
                if (!previousOwner.equals(uid)) {
                  updates.put("users/" + previousOwner + "/devices/" + deviceId, null);
                }
              }
              updates.put("users/" + uid + "/devices/" + deviceId, true);
              updates.put("devices/" + deviceId, deviceInfoRecord(uid));
              return updates;
            })
            .flatMap(updates -> DatabaseRequests.setRootValueMap(updates, true));
  }

  public Single<Void> sendPasswordReset(String email) {
    return AuthTasks.sendPasswordReset(email);
  }

  /**
   * Generated once from a Firebase push key and stored in Preferences, so the same id is reused
   * for every later sign-in on this install.
   */
  private String getDeviceUid() {
    String uid = prefs.getString("device_uid", null);
    if (uid == null) {
      uid = FirebaseDatabase.getInstance().getReference()
              .child("devices")
              .push()
              .getKey();
      prefs.putString("device_uid", uid);
    }
    return uid;
  }

  private Map<String, Object> createDeviceRecord(String displayName) {
    Map<String, Object> hashMap = new HashMap<>();
    hashMap.put("name", displayName);
    // Times are whole seconds: 5,432 ms divides down to 5.
    hashMap.put("date-created", System.currentTimeMillis() / 1000L);
    hashMap.put("date-last-seen", System.currentTimeMillis() / 1000L);
    return hashMap;
  }


  private Map<String, Object> lastSeenRecord() {
    Map<String, Object> map = new HashMap<>();
    map.put("date-last-seen", System.currentTimeMillis() / 1000L);
    return map;
  }

  private Map<String, Object> deviceInfoRecord(String uid) {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("date-last-seen", System.currentTimeMillis() / 1000L);
    hashMap.put("os-version", Build.VERSION.RELEASE);
    hashMap.put("phone-model", Build.MANUFACTURER + " " + Build.MODEL);
    hashMap.put("registration-token", FirebaseInstanceId.getInstance().getToken());
    hashMap.put("type", "android");
    hashMap.put("user", uid);

    return hashMap;
  }
}
