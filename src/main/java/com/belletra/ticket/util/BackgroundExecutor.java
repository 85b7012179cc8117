package com.belletra.ticket.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread, one task after another, on a single background thread.
 */
public class BackgroundExecutor {

    private static BackgroundExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        // A daemon thread, so pending background work never keeps the process alive.
        Thread thread = new Thread(runnable, "background-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
