package com.sylavio.android.core.backend

import com.google.android.gms.e.f_2
import com.google.firebase.a.c_2
import com.google.firebase.a.g_2
import i.i_2
import i.j_2

class ConfigFetcher {

    companion object {
        @JvmOverloads
        fun fetch(
            name: String, data: Map<String, Any> = HashMap(),
        ): i_2<Map<*, *>> {
            // Any exception raised in this callback, a failed cast to Map included, goes to
            // subscriber.a(e) instead of being thrown.
            return i_2.a(FetchSubscriber(name, data))
        }
    }

    class FetchSubscriber(
        private val name: String,
        private val data: Map<String, Any>,
    ) : i_2.a_2<Map<*, *>> {
        override fun a(subscriber: j_2<in Map<*, *>>)  {
            c_2
                .a()
                .a(name)
                .a(data)
                .a(object: com.google.android.gms.e.a_2<g_2, Unit> {
                    override fun a(it: f_2<g_2>) {
                        try {
                            // The result must be a Map; any other type is reported through the
                            // catch below.
                            subscriber.a(it.c().a() as Map<*, *>)
                        } catch (e: Exception) {
                            subscriber.a(e)
                        }
                    }
                })
        }
    }
}
