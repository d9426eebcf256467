/*
 * Stand-in for the host framework's Service: a component the kernel creates by class name and
 * hands its context.
 */
package com.hp.mw.csf;

public interface Service
{
    public void setServiceContext(ServiceContext context);

    public void initializeService() throws ServiceException;

    public void destroyService() throws ServiceException;
}
