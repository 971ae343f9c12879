/*
 * Rate-limits an action: isIntervalElapsed returns true at most once per interval and, when it
 * does, records the current time as the start of the next interval.
 */
package seo.spider.ui;

/**
 * A timer for limiting the frequency in which an action can occur.
 */
public final class ThrottleTimer
{
        /** The fixed interval between actions. */
        private final long mIntervalMillis;

        /** The last time of an action. */
        private long mLastTimeMillis = 0;

        /**
         * Constructor. The interval is fixed at the given number of milliseconds.
         * 
         * @param millis
         *                the millis
         */
        public ThrottleTimer(final int millis)
        {
                mIntervalMillis = millis;
        }

        /**
         * Checks if is interval elapsed and if it has sets the last tick to be this
         * time.
         * 
         * @return true, if is interval elapsed
         */
        public final boolean isIntervalElapsed()
        {
                boolean ret;
                long now;
                // mLastTimeMillis starts at 0, so the first call returns true. Example with a
                // 500 ms interval: after a
                // true result at time t, a call at t+300 returns false and leaves the stored time
                // at t, and a call at t+500 returns true and stores t+500.
                if (ret = (now = System.currentTimeMillis()) - mLastTimeMillis >= mIntervalMillis)
                {
                        mLastTimeMillis = now;
                }
                return ret;
        }
}
