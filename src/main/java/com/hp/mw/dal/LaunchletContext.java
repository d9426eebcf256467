/*
 * Gives a Launchlet the DAL, a log channel, a service entry point shaped like Launchlet.service,
 * and a name-keyed attribute store with get, list, set and remove operations.
 */
package com.hp.mw.dal;

import com.hp.mw.common.util.logging.LogChannel;

import java.io.IOException;
import java.util.Enumeration;

public interface LaunchletContext
{

    public abstract DAL getDAL();

    public abstract LogChannel getChannel();

    public abstract void service(String name, LaunchletRequest request, LaunchletResponse response)
        throws LaunchletException, IOException;

    public abstract Object getAttribute(String name);

    public abstract Enumeration getAttributeNames();

    public abstract void removeAttribute(String name);

    public abstract void setAttribute(String name, Object value);
}
