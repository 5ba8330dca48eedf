/*
 * Wraps an Android CountDownTimer so that a countdown can be paused and resumed. start builds a
 * fresh CountDownTimer from the remaining time, and each tick stores the new remaining time before
 * calling the subclass's onTick2. stop cancels without touching that time, while reset cancels and
 * restores the full total.
 */
package com.dravetec.core.utils;

import android.os.CountDownTimer;

public abstract class AbstractCountdownTimer {
    public CountDownTimer timer;
    /**
     * True until start runs. stop and reset set it back to true.
     */
    public boolean stopped = true;
    public long totalMillis;
    public long intervalMillis;
    public long remainingMillis;

    public AbstractCountdownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = totalMillis;
    }

    /**
     * Cancels and restores remainingMillis to the total, so the next start counts down all of it.
     */
    public final void reset() {
        if (timer != null) {
            timer.cancel();
        }

        remainingMillis = totalMillis;
        stopped = true;
    }

    public final void createTimer() {
        // Built from remainingMillis, not totalMillis: with 10000 total, stopping after a tick of
        // 6000 makes the next start count down 6000.
        timer = new CountDownTimer(remainingMillis, intervalMillis) {
            @Override
            public void onFinish() {
                // Finishing does not set stopped back to true, so start does nothing afterwards
                // until stop or reset is called.
                onFinished();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Stored first so getRemainingMillis already matches the tick value when onTick2
                // runs.
                setRemainingMillis(millisUntilFinished);
                onTick2(millisUntilFinished);
            }
        };
    }

    public final long getRemainingMillis() {
        return remainingMillis;
    }

    public abstract void onTick2(long remainingMillis);

    public abstract void onFinished();

    public final void stop() {
        if (!stopped) {
            if (timer != null) {
                timer.cancel();
            }
        }
        stopped = true;
    }

    public final void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public final synchronized AbstractCountdownTimer start() {
        if (stopped) {
            createTimer();
            if (timer != null) {
                timer.start();
            }

            stopped = false;
        }
        return this;
    }
}
