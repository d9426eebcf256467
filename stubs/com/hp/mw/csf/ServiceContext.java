/*
 * Stand-in for the host framework's ServiceContext: what the kernel hands each service.
 */
package com.hp.mw.csf;

import com.hp.mw.common.util.logging.LogChannel;

public interface ServiceContext
{
    public LogChannel getLogChannel();

    public Kernel getKernel();

    public String getFullName();

    /**
     * The MBean server of the kernel.
     */
    public Object getAgent();

    public Object acquireService(Class type, long timeout, Object hint);

    public void releaseService(Object service);

    /**
     * Reads the service's configuration afresh.
     */
    public Configuration cloneConfiguration() throws ConfigurationException;
}
