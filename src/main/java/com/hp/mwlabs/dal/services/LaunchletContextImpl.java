/*
 * Holds the state that launchlets share: the DAL bean, the log channel, a set of named attributes
 * and a map of sessions keyed by ID. Requests passed to service go straight to the DAL bean.
 * Sessions are created here with random unused IDs and looked up by ID; cleanUpSessions
 * invalidates sessions idle past their limit and drops them from the map. Every access to the
 * session map synchronizes on the map itself.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.LaunchletContext;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;
import com.hp.mwlabs.dal.AttributeSupport;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of the launchlet context.
 *
 * @see com.hp.mw.dal.LaunchletContext
 *
 */
public class LaunchletContextImpl
    implements LaunchletContext
{
    /**
     * The class name.
     */
    public static final String CLASS = LaunchletContextImpl.class.getName();

    /**
     * One shared generator for all contexts; each session ID is the hex form of one random long.
     */
    private static final SecureRandom s_random = new SecureRandom();

    private DALBean m_dal;
    private LogChannel m_channel;
    private AttributeSupport m_attributes;
    private HashMap m_sessions;

    /**
     * Constructor.
     *
     * @param dal the DAL instance
     * @param channel the log channel
     */
    public LaunchletContextImpl(DALBean dal, LogChannel channel)
    {
        m_dal = dal;
        m_channel = channel;

        m_attributes = new AttributeSupport();
        m_sessions = new HashMap();
    }

    public DAL getDAL()
    {
        return m_dal;
    }

    public LogChannel getChannel()
    {
        return m_channel;
    }

    public void service(String name, LaunchletRequest request, LaunchletResponse response)
        throws LaunchletException, IOException
    {
        m_dal.service(name, request, response);
    }

    public Object getAttribute(String key)
    {
        return m_attributes.getAttribute(key);
    }

    public Enumeration getAttributeNames()
    {
        return m_attributes.getAttributeNames();
    }

    public void removeAttribute(String key)
    {
        m_attributes.removeAttribute(key);
    }

    public void setAttribute(String key, Object value)
    {
        m_attributes.setAttribute(key, value);
    }

    /**
     * Create a new launchlet session.
     *
     * @return session the new session
     */
    public LaunchletSessionImpl createSession()
    {
        synchronized (m_sessions)
        {
            String id;

            do
            {
                // Long.toHexString treats the value as unsigned, so -1 gives "ffffffffffffffff"
                // and IDs have up to 16 hex digits. The loop draws again if the ID is already in
                // the map.
                id = Long.toHexString(s_random.nextLong());
            } while (m_sessions.containsKey(id));

            LaunchletSessionImpl session = new LaunchletSessionImpl(this, id);

            m_sessions.put(id, session);

            return session;
        }
    }

    /**
     * Return the session with the specified ID.
     *
     * @param id the id
     * @return session the session
     */
    public LaunchletSessionImpl getSession(String id)
    {
        synchronized (m_sessions)
        {
            LaunchletSessionImpl session = (LaunchletSessionImpl)m_sessions.get(id);

            // A session that was invalidated but not yet removed by cleanUpSessions is reported as
            // missing, the same as an unknown ID.
            if (session != null && !session.isValid())
            {
                session = null;
            }

            return session;
        }
    }

    /**
     * Clean up the sessions.
     *
     * Invalidates sessions that have been inactive for longer than their
     * maximum inactive interval and removes invalid sessions.
     */
    public void cleanUpSessions()
    {
        synchronized (m_sessions)
        {
            Iterator iterator = m_sessions.keySet().iterator();

            // Removal goes through the iterator, because removing from the map while iterating
            // over its keys would break the iteration.
            while (iterator.hasNext())
            {
                String id = (String)iterator.next();
                LaunchletSessionImpl session = (LaunchletSessionImpl)m_sessions.get(id);

                if (session.isValid())
                {
                    // The interval is in seconds and 1000L makes the product a long, so a large
                    // interval cannot overflow int. Example: last accessed at 1,000,000 ms with
                    // the default 300 seconds expires once the time reaches 1,300,000 ms.
                    if (session.getLastAccessedTime() + (session.getMaxInactiveInterval() * 1000L) <= System.currentTimeMillis())
                    {
                        session.invalidate();

                        iterator.remove();
                    }
                }
                else
                {
                    // Sessions invalidated elsewhere are only taken out of the map here.
                    iterator.remove();
                }
            }
        }
    }

    public String toString()
    {
        return getClass().getName();
    }
}
