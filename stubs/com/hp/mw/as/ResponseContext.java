/*
 * Stand-in for the host framework's ResponseContext: the named properties of one response.
 */
package com.hp.mw.as;

public interface ResponseContext
{
    public Object getProperty(String name);

    public void setProperty(String name, Object value);
}
