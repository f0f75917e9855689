/*
 * Checks that one stream from DatabaseRequests.observe feeds two subscribers at once and keeps
 * feeding the remaining one after the other unsubscribes. Values are written straight through
 * FirebaseDatabase to the same path the stream watches. Delivery is asynchronous, so the test
 * waits with until rather than asserting right after each write.
 */
package com.sylavio.android.core.backend;

import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRequestsTest {

    @Test
    public void aStreamSubscribedTwiceKeepsFeedingOneSubscriberAfterTheOtherLeaves() {
        Observable<DataSnapshot> stream = DatabaseRequests.observe("tests/shared");
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        // The first subscription is kept so it can be dropped later; the second is never
        // unsubscribed.
        Subscription leaving = stream.subscribe(snapshot -> first.add(snapshot.getValue()));
        stream.subscribe(snapshot -> second.add(snapshot.getValue()));

        FirebaseDatabase.getInstance().getReference().child("tests/shared").setValue("one");
        // Only the second subscriber is awaited; the first is then checked without waiting.
        until(() -> second.contains("one"), "the second subscriber gets the value");
        assertTrue(first.contains("one"));

        leaving.unsubscribe();
        // With one subscriber gone, this write must still reach the other, or the wait below
        // fails.
        FirebaseDatabase.getInstance().getReference().child("tests/shared").setValue("two");
        until(() -> second.contains("two"), "the remaining subscriber gets the next value");
    }
}
