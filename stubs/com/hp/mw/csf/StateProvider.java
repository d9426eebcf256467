/*
 * Stand-in for the host framework's StateProvider: tells the life-cycle state of a service.
 */
package com.hp.mw.csf;

public interface StateProvider
{
    public String getState();
}
