/*
 * Stand-in for the host framework's States: the life-cycle states of a service.
 */
package com.hp.mw.csf;

public interface States
{
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_RUNNING = "running";
}
