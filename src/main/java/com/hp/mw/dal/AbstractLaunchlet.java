package com.hp.mw.dal;

import java.io.IOException;

/**
 * Base for launchlets that only need to keep the context handed to init. Subclasses supply
 * service.
 */
public abstract class AbstractLaunchlet
implements Launchlet
{
    /**
     * Resolves this class by name once and keeps it in cachedClass. A failed lookup surfaces as
     * NoClassDefFoundError during class initialization.
     */
    public static final String CLASS = (AbstractLaunchlet.cachedClass == null ? AbstractLaunchlet.cachedClass = loadClass("com.hp.mw.dal.AbstractLaunchlet") : AbstractLaunchlet.cachedClass).getName();

    public void init(LaunchletContext context)
    {
        m_context = context;
    }

    /**
     * Returns null before init and again after destroy, so subclasses must not rely on it in their
     * constructor.
     */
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
    static Class cachedClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, because a static field initializer
     * cannot throw checked exceptions.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public AbstractLaunchlet()
    {
        m_context = null;
    }
}
