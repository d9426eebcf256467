/*
 * Stand-in for the host framework's RequestContext: the named properties of one request.
 */
package com.hp.mw.as;

public interface RequestContext
{
    public Object getProperty(String name);

    public void setProperty(String name, Object value);
}
