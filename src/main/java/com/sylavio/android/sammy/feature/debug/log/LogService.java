/*
 * A Timber tree that keeps a bounded in-memory copy of every logged line and answers bus requests
 * with it; log appends to the deque, and the bus handlers read or empty it under the same lock.
 */
package com.sylavio.android.sammy.feature.debug.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Keeps the app's recent log (every line logged through Timber, which it also passes on to
 * LogCat) and serves it to the debug screens over the EventBus: a LogRequest is answered with
 * LogLoaded, a ClearLogEvent empties it. start() is called once when the application starts.
 */
public class LogService extends timber.log.Timber.DebugTree {
    /**
     * Oldest lines are dropped once the log holds this many.
     */
    private static final int MAX_LINES = 1000;
    /**
     * The screen shows only the newest lines; the shared text has all of them.
     */
    private static final int DISPLAY_LINES = 200;

    /**
     * Set once under the class lock in start, so two racing calls plant only one tree and register
     * only one subscriber.
     */
    private static LogService instance;

    /**
     * Guarded by its own monitor, because log may run on any thread while the bus handlers run on
     * the thread that posted.
     */
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Plants the log tree and subscribes to the bus; later calls do nothing.
     */
    public static synchronized void start() {
        if (instance == null) {
            instance = new LogService();
            timber.log.Timber.plant(instance);
            EventBus.getDefault().register(instance);
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // A kept line holds the month, day and time to the millisecond, the level letter, the tag
        // and the message; the Throwable is only passed on to super.
        String line = timeFormat.format(new Date()) + " " + level(priority) + "/" + tag + ": " + message;
        synchronized (lines) {
            lines.addLast(line);
            // The deque never holds more than 1000 lines: adding the 1001st pushes out the oldest.
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
        super.log(priority, tag, message, t);
    }

    private static String level(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            // Priorities outside VERBOSE to ERROR, such as ASSERT, show as A.
            default: return "A";
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(LogRequest request) {
        StringBuilder text = new StringBuilder();
        StringBuilder displayText = new StringBuilder();
        synchronized (lines) {
            int skip = lines.size() - DISPLAY_LINES;
            Iterator<String> it = lines.iterator();
            for (int i = 0; it.hasNext(); i++) {
                String line = it.next();
                text.append(line).append('\n');
                if (i >= skip) {
                    displayText.append(line).append('\n');
                }
            }
        }
        // Posted after the lock is released, so LogLoaded subscribers cannot hold up logging.
        EventBus.getDefault().post(new LogLoaded(text.toString(), displayText.toString()));
    }

    @SuppressWarnings("unused")
    public void onEvent(ClearLogEvent event) {
        synchronized (lines) {
            lines.clear();
        }
    }

    /**
     * Asks for the current log; answered with LogLoaded.
     */
    public static class LogRequest {
    }

    /**
     * Empties the kept log.
     */
    public static class ClearLogEvent {
    }

    public static class LogLoaded {
        /**
         * Every kept line, oldest first, for sharing.
         */
        public final String text;
        /**
         * The newest lines only, for the screen.
         */
        public final String displayText;

        public LogLoaded(String text, String displayText) {
            this.text = text;
            this.displayText = displayText;
        }
    }
}
