package com.sylavio.android.core.backend;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import i.e_2;
import i.i_2;
import i.j_2;
import i.k_2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DatabaseRequests {
    /**
     * Writes value at refPath, a path under the database root. With waitForResult false the write
     * is still issued, but null goes to the emitter at once, so a failure of the write is not
     * passed on.
     */
    public static i_2<Void> setValue(final String refPath, final Object value, final boolean waitForResult) {
        return i_2.a((j_2<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).setValue(value);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.a((Void) null);
        }).a(20, TimeUnit.SECONDS);
    }

    /**
     * Same reporting rule as setValue; removes the whole subtree at refPath.
     */
    public static i_2<Void> removeValue(final String refPath, final boolean waitForResult) {
        return i_2.a((j_2<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).removeValue();
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.a((Void) null);
        }).a(20, TimeUnit.SECONDS);
    }

    /**
     * updateChildren writes only the keys in map under refPath and keeps the other children,
     * whereas setValue replaces the whole node.
     */
    public static i_2<Void> setValueMap(final String refPath, final Map<String, Object> map, final boolean waitForResult) {
        return i_2.a((j_2<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().child(refPath).updateChildren(map);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.a((Void) null);
        }).a(20, TimeUnit.SECONDS);
    }

    /**
     * Keys are paths from the database root, so one call can touch several branches; Firebase
     * applies such an update all together or not at all.
     */
    public static i_2<Void> setRootValueMap(final Map<String, Object> map, final boolean waitForResult) {
        return i_2.a((j_2<? super Void> emitter) -> {
            Task<Void> task = FirebaseDatabase.getInstance().getReference().updateChildren(map);
            if (waitForResult)
                forwardResult(emitter, task);
            else
                emitter.a((Void) null);
        }).a(20, TimeUnit.SECONDS);
    }

    // Completes the emitter with the outcome of the task once it finishes.
    private static void forwardResult(j_2<? super Void> emitter, Task<Void> task) {
        // A Void task has a null result, so success forwards null.
        task.addOnCompleteListener(result -> {
            if (result.isSuccessful())
                emitter.a(result.getResult());
            else
                emitter.a(result.getException());
        });
    }

    /**
     * Delivers one snapshot, then Firebase drops the listener. A missing node still arrives as a
     * snapshot whose value is null.
     */
    public static i_2<DataSnapshot> readOnce(String refPath) {
        return i_2.a((j_2<? super DataSnapshot> emitter) -> {
            FirebaseDatabase.getInstance()
                .getReference()
                .child(refPath)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        emitter.a(dataSnapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        emitter.a(databaseError.toException());
                    }
                });
        }).a(20, TimeUnit.SECONDS);
    }

    /**
     * One listener serves every subscription to the returned stream, and each subscription
     * replaces its emitter. The same listener instance is removed at the end, because Firebase
     * matches listeners by instance.
     */
    public static e_2<DataSnapshot> observe(String refPath) {
        EmitterValueListener listener = new EmitterValueListener();
        return e_2.a((k_2<? super DataSnapshot> emitter) -> {
            // Set before registering, so no snapshot is dropped by the null check while emitter is
            // still unset.
            listener.setEmitter(emitter);
            FirebaseDatabase.getInstance().getReference().child(refPath).addValueEventListener(listener);
        }).d(() -> FirebaseDatabase.getInstance().getReference().child(refPath).removeEventListener(listener));
    }

    /************************************************* Classes *************************************************/

    private static class EmitterValueListener implements ValueEventListener {
        /**
         * Null until setEmitter runs; events that arrive before then are ignored.
         */
        private k_2<? super DataSnapshot> emitter;

        public void setEmitter(k_2<? super DataSnapshot> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (emitter != null)
                emitter.a_(dataSnapshot);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            if (emitter != null)
                emitter.a(databaseError.toException());
        }
    }
}
