/*
 * Runs posted blocks one at a time, in posting order, on a single background thread, and hands UI
 * work back to the main looper.
 */
package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object CASHandler {
    /**
     * The thread is a daemon, so an idle worker never keeps the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    /** Runs the block off the main thread, after the blocks posted before it. */
    fun post(block: () -> Unit) {
        worker.execute(block)
    }

    /** Runs the block on the main thread. */
    fun main(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
