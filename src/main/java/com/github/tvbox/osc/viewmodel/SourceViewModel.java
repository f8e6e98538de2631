package com.github.tvbox.osc.viewmodel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SourceViewModel {
    /**
     * Runs spider calls off the main thread, one at a time.
     */
    public static final ExecutorService spThreadPool = Executors.newSingleThreadExecutor();
}
