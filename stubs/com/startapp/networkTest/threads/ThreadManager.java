/*
 * Replacement for the network-test SDK's thread manager, which no registry serves: one shared
 * executor, a single background thread, for background work.
 */
package com.startapp.networkTest.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
