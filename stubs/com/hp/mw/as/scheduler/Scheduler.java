/*
 * Stand-in for the host framework's Scheduler: runs tasks on a timer thread of the kernel.
 */
package com.hp.mw.as.scheduler;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler
{
    private Timer m_timer = new Timer("scheduler", true);

    /**
     * Runs task after delay milliseconds, then every period milliseconds; cancelling the returned
     * task ends it.
     */
    public TimerTask schedule(final Runnable task, long delay, long period)
    {
        TimerTask timerTask = new TimerTask()
        {
            public void run()
            {
                task.run();
            }
        };
        m_timer.schedule(timerTask, delay, period);
        return timerTask;
    }

    public void cancel()
    {
        m_timer.cancel();
    }
}
