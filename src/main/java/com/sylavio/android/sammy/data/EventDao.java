/*
 * Static queries on the Event table: save one row, list all rows newest first by RecordedTime, or
 * delete every row.
 */
package com.sylavio.android.sammy.data;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class EventDao {
    public static void save(Event event) {
        event.save();
    }

    public static List<Event> getAll() {
        return new Select()
                .from(Event.class)
                .orderBy("RecordedTime DESC")
                .execute();
    }

    public static void deleteAll() {
        new Delete().from(Event.class).execute();
    }
}
