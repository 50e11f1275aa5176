/*
 * Wraps an executor so that shutdown() stops all further work. New tasks are dropped at
 * submission, and tasks already queued do nothing when they start. The flag cannot be cleared, so
 * work can resume only through a new instance.
 */
package com.velnevel.android2.qrscanner;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScopedExecutor implements Executor {
    private final Executor delegate;
    private final AtomicBoolean shutdownRequested = new AtomicBoolean();

    public ScopedExecutor(Executor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(Runnable command) {
        // Dropped silently, so the caller gets no sign the task was rejected.
        if (shutdownRequested.get()) {
            return;
        }

        delegate.execute(() -> runIfActive(command));
    }

    public void shutdown() {
        shutdownRequested.set(true);
    }

    // Tasks queued before shutdown are skipped if they start running afterwards
    private void runIfActive(final Runnable runnable) {
        if (shutdownRequested.get()) {
            return;
        }

        runnable.run();
    }
}
