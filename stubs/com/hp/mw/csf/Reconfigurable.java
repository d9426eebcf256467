/*
 * Stand-in for the host framework's Reconfigurable: a service that reloads its configuration on
 * request (through JMX).
 */
package com.hp.mw.csf;

public interface Reconfigurable
{
    public void reconfigureService() throws ServiceException;
}
