/*
 * Handler contract: init receives a LaunchletContext, service handles a named request and
 * response, destroy releases it.
 */
package com.hp.mw.dal;

import java.io.IOException;

public interface Launchlet
{

    public abstract void init(LaunchletContext context);

    public abstract void service(String name, LaunchletRequest request, LaunchletResponse response)
        throws LaunchletException, IOException;

    public abstract void destroy();
}
