package com.sylavio.android.core.backend;

import android.os.Build;

import com.sylavio.android.core.Preferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.s;
import com.google.firebase.database.f_2;
import com.google.firebase.iid.FirebaseInstanceId;

import i.e_2;
import i.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the FirebaseAuth sign-in state and keeps the users/ and devices/ database records in step
 * with it.
 */
public class AuthManager {

  /**
   * Seeded in the constructor and updated only by createAccount, signIn and signOut. Sign-in
   * changes made directly through FirebaseAuth are not published here.
   */
  private final i.j.a_2<Boolean> signedIn = i.j.a_2.b();
  private final Preferences prefs;

  public AuthManager(Preferences prefs) {
    this.prefs = prefs;
    signedIn.a_(isSignedIn());
  }

  public boolean isSignedIn() {
    return FirebaseAuth.getInstance().a() != null;
  }

  /**
   * Returns null while signed out. The same holds for getEmail and getDisplayName.
   */
  public String getUid() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().a().a();
    } else {
      return null;
    }
  }

  public String getEmail() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().a().g();
    } else {
      return null;
    }
  }

  public String getDisplayName() {
    if (isSignedIn()) {
      return FirebaseAuth.getInstance().a().f();
    } else {
      return null;
    }
  }

  /**
   * The steps run in order: create the account, set the display name, write users/{uid}, register
   * this device, then publish true and emit the uid. If any step fails, the chain ends with that
   * error before signedIn is set.
   */
  public i_2<String> createAccount(String displayName, String email, String password) {
    return AuthTasks.createEmailAccount(email, password)
            .a(authResult -> AuthTasks
                    .updateUserProfile(authResult.a(),
                            new s.a_2().a(displayName).a())
                    .c(ignore -> authResult))
            .c(authResult -> authResult.a().a())
            .a(uid -> DatabaseRequests
                    .setValue("users/" + uid, createDeviceRecord(displayName), true)
                    .a(ignore -> registerDevice(uid, getDeviceUid()))
                    .c(ignore -> {
                      signedIn.a_(true);
                      return uid;
                    }));
  }

  /**
   * Unlike createAccount, this only refreshes date-last-seen under users/{uid}. The name and
   * date-created are left as they are.
   */
  public i_2<String> signIn(String email, String password) {
    return AuthTasks.signInWithEmail(email, password)
            .c(authResult -> authResult.a().a())
            .a(uid -> DatabaseRequests.setValue("users/" + uid, lastSeenRecord(), true)
                    .a(ignore -> registerDevice(uid, getDeviceUid()))
                    .c(ignore -> {
                      signedIn.a_(true);
                      return uid;
                    }));
  }

  public void signOut() {
    // false is published before the Firebase sign-out call.
    signedIn.a_(false);
    FirebaseAuth.getInstance().c();
  }

  public e_2<Boolean> observeSignedIn() {
    return signedIn;
  }

  private i_2<Void> registerDevice(String uid, String deviceId) {
    // read devices/{deviceId}, unlink it from a previous owner, then write the
    // user link and the device info in one update
    return DatabaseRequests
            .readOnce("devices/" + deviceId)
            .c(snapshot -> {
              Map<String, Object> updates = new HashMap<>();
              if (snapshot.b("user")) {
                String previousOwner = SnapshotReader.getString(snapshot, "user");
                // A device already linked to this uid keeps its entry. Only a different previous
                // owner's link is cleared.
                if (!previousOwner.equals(uid)) {
                  // The null value makes the single root update clear the previous owner's link in
                  // the same write.
                  updates.put("users/" + previousOwner + "/devices/" + deviceId, null);
                }
              }
              updates.put("users/" + uid + "/devices/" + deviceId, true);
              updates.put("devices/" + deviceId, deviceInfoRecord(uid));
              return updates;
            })
            .a(updates -> DatabaseRequests.setRootValueMap(updates, true));
  }

  public i_2<Void> sendPasswordReset(String email) {
    return AuthTasks.sendPasswordReset(email);
  }

  /**
   * Generated under the "devices" reference only when prefs hold no id. It is then stored, so
   * later calls return the same id.
   */
  private String getDeviceUid() {
    String uid = prefs.getString("device_uid", null);
    if (uid == null) {
      uid = f_2.a().b()
              .a("devices")
              .a()
              .d();
      prefs.putString("device_uid", uid);
    }
    return uid;
  }

  private Map<String, Object> createDeviceRecord(String displayName) {
    Map<String, Object> hashMap = new HashMap<>();
    hashMap.put("name", displayName);
    // Values are seconds since the epoch: 5,999 ms becomes 5. The clock is read twice, so created
    // and last-seen can differ by one second.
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
    hashMap.put("registration-token", FirebaseInstanceId.a().d());
    hashMap.put("type", "android");
    hashMap.put("user", uid);

    return hashMap;
  }
}
