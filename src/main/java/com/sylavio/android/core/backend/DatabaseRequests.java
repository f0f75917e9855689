/*
 * Wraps Firebase Realtime Database writes, deletes and reads as RxJava 1 Singles and Observables,
 * each addressed by a child path under the database root. Each write method starts its task inside
 * Single.create, so the write runs again for every subscription. It then either succeeds at once
 * or hands the task to forwardResult, which mirrors the task's outcome. The one-shot calls fail
 * with a timeout if nothing is emitted within 20 seconds, while observe keeps a listener attached
 * until its subscription ends and never completes on its own.
 */
package com.sylavio.android.core.backend;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DatabaseRequests {
    /**
     * When waitForResult is false the Single succeeds right after the write is queued and the
     * task's outcome is not observed; when true it succeeds or fails together with the task.
     */
    public static Single<Void> setValue(final String refPath, final Object value, final boolean waitForResult) {
        return Single.create((SingleSubscriber<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).setValue(value);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.onSuccess((Void) null);
        }).timeout(20, TimeUnit.SECONDS);
    }

    /**
     * Deletes the node at refPath under the same waiting and timeout rules as setValue.
     */
    public static Single<Void> removeValue(final String refPath, final boolean waitForResult) {
        return Single.create((SingleSubscriber<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).removeValue();
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.onSuccess((Void) null);
        }).timeout(20, TimeUnit.SECONDS);
    }

    /**
     * updateChildren writes only the keys in map beneath refPath and leaves the other children
     * there untouched, whereas setValue replaces the whole node.
     */
    public static Single<Void> setValueMap(final String refPath, final Map<String, Object> map, final boolean waitForResult) {
        return Single.create((SingleSubscriber<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).updateChildren(map);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.onSuccess((Void) null);
        }).timeout(20, TimeUnit.SECONDS);
    }

    /**
     * Same as setValueMap but applied at the root, so each map key is a full path and one update
     * can touch several unrelated locations.
     */
    public static Single<Void> setRootValueMap(final Map<String, Object> map, final boolean waitForResult) {
        return Single.create((SingleSubscriber<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().updateChildren(map);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.onSuccess((Void) null);
        }).timeout(20, TimeUnit.SECONDS);
    }

    // Completes the emitter with the outcome of the task once it finishes.
    private static void forwardResult(SingleSubscriber<? super Void> emitter, Task<Void> task) {
        task.addOnCompleteListener(result -> {
            // A Void task's getResult() is null, so success emits null, just as the branch that
            // does not wait does.
            if (result.isSuccessful())
                emitter.onSuccess(result.getResult());
            else
                emitter.onError(result.getException());
        });
    }

    /**
     * Emits the node's current snapshot once; a path with no data still succeeds, with a snapshot
     * whose value is null, and a rejected read arrives through onCancelled as an error.
     */
    public static Single<DataSnapshot> readOnce(String refPath) {
        return Single.create((SingleSubscriber<? super DataSnapshot> emitter) -> {
            FirebaseDatabase.getInstance()
                .getReference()
                .child(refPath)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        emitter.onSuccess(dataSnapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        emitter.onError(databaseError.toException());
                    }
                });
        }).timeout(20, TimeUnit.SECONDS);
    }

    /**
     * Each subscription to the returned stream gets its own listener. The same listener instance
     * is removed when that subscription ends, because Firebase matches listeners by instance.
     */
    public static Observable<DataSnapshot> observe(String refPath) {
        return Observable.create((Subscriber<? super DataSnapshot> emitter) -> {
            EmitterValueListener listener = new EmitterValueListener();
            // The emitter is set before the listener is registered, so even the first callback
            // finds it.
            listener.setEmitter(emitter);
            FirebaseDatabase.getInstance().getReference().child(refPath).addValueEventListener(listener);
            // Removing this same instance on unsubscribe detaches it from the reference; without
            // this the listener would stay attached and keep pushing snapshots to an ended
            // subscriber.
            emitter.add(Subscriptions.create(() -> FirebaseDatabase.getInstance().getReference().child(refPath).removeEventListener(listener)));
        });
    }

    /************************************************* Classes *************************************************/

    private static class EmitterValueListener implements ValueEventListener {
        /**
         * Null until setEmitter runs; the null checks in both callbacks drop any event that
         * arrives earlier.
         */
        private Subscriber<? super DataSnapshot> emitter;

        public void setEmitter(Subscriber<? super DataSnapshot> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (emitter != null)
                emitter.onNext(dataSnapshot);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            if (emitter != null)
                emitter.onError(databaseError.toException());
        }
    }
}
