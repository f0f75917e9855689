/*
 * Calls a Firebase HTTPS callable function by name with a map payload and returns the reply as an
 * RxJava 1 Single of a map. fetch only builds the Single. FetchSubscriber.call runs again on each
 * subscription, so every subscriber triggers its own network call. The task continuation passes
 * the result map to onSuccess or the failure to onError.
 */
package com.sylavio.android.core.backend

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import rx.Single
import rx.SingleSubscriber

class ConfigFetcher {

    companion object {
        @JvmOverloads
        fun fetch(
            name: String, data: Map<String, Any> = HashMap(),
        ): Single<Map<*, *>> {
            // Any exception raised in this callback, a failed cast to Map included, goes to
            // subscriber.onError(e) instead of being thrown.
            return Single.create(FetchSubscriber(name, data))
        }
    }

    class FetchSubscriber(
        private val name: String,
        private val data: Map<String, Any>,
    ) : Single.OnSubscribe<Map<*, *>> {
        override fun call(subscriber: SingleSubscriber<in Map<*, *>>)  {
            FirebaseFunctions
                .getInstance()
                .getHttpsCallable(name)
                .call(data)
                .continueWith(object: com.google.android.gms.tasks.Continuation<HttpsCallableResult, Unit> {
                    override fun then(it: Task<HttpsCallableResult>) {
                        try {
                            // getResult throws when the callable task failed, so function and
                            // network errors reach onError through the same catch as a bad cast.
                            subscriber.onSuccess(it.getResult().getData() as Map<*, *>)
                        } catch (e: Exception) {
                            subscriber.onError(e)
                        }
                    }
                })
        }
    }
}
