/*
 * Daemon thread that watches for a blocked main thread. Each cycle it posts a counter increment to
 * the main looper, sleeps five seconds, and logs an ANRException at error level if the counter has
 * not moved.
 */
package com.syvenor.laborshare.application.anr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 每隔5秒向主线程投递一次计数，若主线程未执行则记录ANR（带主线程调用栈）
 */
public class ANRWatchDog extends Thread {
    private static final String TAG = "ANRWatchDog";
    private static final int TIMEOUT = 5000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the ticker on the main thread writes this, and only the watchdog thread reads it;
     * volatile makes each read see the latest increment.
     */
    private volatile int tick = 0;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 when tick is Integer.MAX_VALUE - 1, so the counter never turns negative.
            tick = (tick + 1) % Integer.MAX_VALUE;
        }
    };

    public ANRWatchDog() {
        super("ANRWatchDog");
        // A daemon thread does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            int lastTick = tick;
            mainHandler.post(ticker);
            try {
                Thread.sleep(TIMEOUT);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the thread here.
                return;
            }
            // An unchanged tick means the posted ticker did not run within TIMEOUT. A long block
            // therefore logs once per five-second cycle.
            if (tick == lastTick) {
                Log.e(TAG, "ANR", new ANRException());
            }
        }
    }
}
