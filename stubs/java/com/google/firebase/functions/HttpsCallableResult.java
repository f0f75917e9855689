// Stand-in for Firebase Functions' HttpsCallableResult (not served by any registry): the data a
// callable of the in-process FirebaseFunctions returned.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
