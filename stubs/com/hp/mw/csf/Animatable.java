/*
 * Stand-in for the host framework's Animatable: a service the kernel starts and stops.
 */
package com.hp.mw.csf;

public interface Animatable
{
    public void startService() throws ServiceException;

    public void stopService() throws ServiceException;
}
