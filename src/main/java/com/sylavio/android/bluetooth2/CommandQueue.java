package com.sylavio.android.bluetooth2;

import java.util.LinkedList;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs one command at a time. The head of the list is the running command and stays there until
 * onCommandComplete() removes it.
 */
public class CommandQueue {
    private boolean paused;
    private ScheduledFuture<?> timeoutTask;
    private long timeoutMillis = 6000;
    private final LinkedList<QueuedCommand> commands = new LinkedList<>();
    private long currentTimeout = timeoutMillis;
    /**
     * The head's callback is read before onCommandComplete() removes it, so the next command
     * starts before the callback runs.
     */
    private Runnable timeoutRunnable = new TimerTask() {
        @Override
        public void run() {
            timber.log.Timber.e("Message response has timed out. Forcing a callback event to resume the queue.");
            TimeoutListener current;
            synchronized (CommandQueue.this) {
                // An interrupt means this timeout was cancelled while it waited for the lock.
                if (Thread.interrupted() || commands.isEmpty()) {
                    return;
                }
                current = commands.peekFirst().callback;
                onCommandComplete();
            }

            if (current != null) {
                current.onTimeout();
            }
        }
    };
    /**
     * Two threads, so a timeout can fire while an action is still running.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public synchronized void enqueue(Runnable action, TimeoutListener callback) {
        // Put the new command in the queue.
        // If the queue was previously empty and the queue isn't paused, initiate the command.

        QueuedCommand queuedCommand = new QueuedCommand(action, callback);

        // Otherwise the command waits, and the running head or setPaused(false) starts it later.
        if (commands.isEmpty() && !paused) {
            commands.addLast(queuedCommand);
            startCommand(queuedCommand.action);
        } else {
            commands.addLast(queuedCommand);
        }

        timber.log.Timber.d("Queue size: " + commands.size());
    }

    public synchronized void setPaused(boolean paused) {
        // Change the queue's paused state.
        // If the queue is not paused and there is a command in the queue, initiate the first command.

        this.paused = paused;

        if (commands.isEmpty() || this.paused || timeoutTask != null) {
            return;
        }

        startCommand(commands.peekFirst().action);
    }

    private synchronized void startCommand(Runnable action) {
        // Schedule the timeout for the command.
        // Fire the command.

        timeoutTask = scheduler.schedule(timeoutRunnable, currentTimeout, TimeUnit.MILLISECONDS);

        // The timeout is scheduled before the action is submitted, so a completion that arrives at
        // once still finds a timeout to cancel.
        scheduler.submit(action);
    }

    private synchronized void cancelTimeout() {
        // Cancel the timeout task if there is one scheduled.

        if (timeoutTask != null) {
            // cancel(true) interrupts the timeout if it is already running.
            timeoutTask.cancel(true);
            timeoutTask = null;
        }
    }

    public synchronized void onCommandComplete() {
        // A command has finished.
        // Remove the finished command from the queue.
        // Run the next command in the queue unless the queue is paused or empty.

        // Cancel the timeout first.
        cancelTimeout();

        // Remove the completed command from the queue.
        if (!commands.isEmpty()) {
            commands.removeFirst();
        }

        // Start the next command in the queue unless the queue is empty or paused.
        if (!commands.isEmpty() && !paused) {
            startCommand(commands.peekFirst().action);
        }

        timber.log.Timber.d("Queue size: " + commands.size());
    }

    public synchronized void clear() {
        // The pause state is left as it is, and an action already submitted is not stopped.
        cancelTimeout();

        timber.log.Timber.d("Cleared queue of size: " + commands.size());
        commands.clear();
    }

    private class QueuedCommand {
        private Runnable action;
        private TimeoutListener callback;

        private QueuedCommand(Runnable action, TimeoutListener callback) {
            this.action = action;
            this.callback = callback;
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
