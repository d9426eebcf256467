/*
 * Stand-in for the host framework's Container: the service a listener hands its requests to.
 */
package com.hp.mw.as;

public interface Container
{
    /**
     * Returns false when the container does not handle the request.
     */
    public boolean processRequest(RequestContext request, ResponseContext response)
        throws ContainerException;
}
