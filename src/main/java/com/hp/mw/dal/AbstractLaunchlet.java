/*
 * Base for Launchlet implementations: init stores the context, subclasses read it through
 * getContext and supply service, and destroy drops it, so getContext returns null before init and
 * after destroy.
 */
package com.hp.mw.dal;

import java.io.IOException;

public abstract class AbstractLaunchlet
implements Launchlet
{
    public static final String CLASS = AbstractLaunchlet.class.getName();

    public void init(LaunchletContext context)
    {
        m_context = context;
    }

    protected LaunchletContext getContext()
    {
        return m_context;
    }

    public abstract void service(String name, LaunchletRequest request, LaunchletResponse response)
        throws LaunchletException, IOException;

    public void destroy()
    {
        m_context = null;
    }

    private LaunchletContext m_context;

    public AbstractLaunchlet()
    {
        m_context = null;
    }
}
