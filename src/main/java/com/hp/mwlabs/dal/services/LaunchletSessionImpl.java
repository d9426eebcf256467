/*
 * Holds one launchlet session: its ID, attributes, creation and last-access times, and an
 * inactivity limit in seconds. A session starts valid with a 300-second limit. Once it is
 * invalidated, every method except getId, isValid and toString throws
 * LocalizedIllegalStateException through checkValid. LaunchletContextImpl creates sessions, reads
 * the last-access time and limit to expire them, and calls invalidate.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;
import com.hp.mw.common.lang.LocalizedIllegalStateException;
import com.hp.mw.dal.LaunchletContext;
import com.hp.mw.dal.LaunchletSession;
import com.hp.mwlabs.dal.AttributeSupport;

import java.util.Enumeration;

/**
 * Implementation of the session contract.
 *
 * @see com.hp.mw.dal.LaunchletSession
 *
 */
public class LaunchletSessionImpl
    implements LaunchletSession
{
    /**
     * The class name.
     */
    public static final String CLASS = LaunchletSessionImpl.class.getName();

    private LaunchletContextImpl m_context;
    private String m_id;
    private AttributeSupport m_attributes;
    private long m_creationTime;
    private long m_lastAccessedTime;
    private int m_maxInactiveInterval;
    private boolean m_valid;

    /**
     * Constructor.
     *
     * @param context the context
     * @param id the id
     */
    public LaunchletSessionImpl(LaunchletContextImpl context, String id)
    {
        m_context = context;
        m_id = id;

        m_attributes = new AttributeSupport();

        m_creationTime = System.currentTimeMillis();
        m_lastAccessedTime = m_creationTime;
        m_maxInactiveInterval = 300; // 5 minutes.

        m_valid = true;
    }

    public Object getAttribute(String key)
    {
        checkValid();

        return m_attributes.getAttribute(key);
    }

    public Enumeration getAttributeNames()
    {
        checkValid();

        return m_attributes.getAttributeNames();
    }

    public void removeAttribute(String key)
    {
        checkValid();

        m_attributes.removeAttribute(key);
    }

    public void setAttribute(String key, Object value)
    {
        checkValid();

        m_attributes.setAttribute(key, value);
    }

    public long getCreationTime()
    {
        checkValid();

        return m_creationTime;
    }

    public long getLastAccessedTime()
    {
        checkValid();

        return m_lastAccessedTime;
    }

    /**
     * Update the last accessed time.
     */
    public void updateLastAccessedTime()
    {
        // Bumping an equal timestamp by 1 makes isNew false after the first update even within the
        // same millisecond; created at 5000 and updated at 5000, the time becomes 5001.
        checkValid();

        long value = System.currentTimeMillis();

        if (value == m_creationTime)
        {
            value += 1;
        }
        
        m_lastAccessedTime = value;
    }

    public boolean isNew()
    {
        checkValid();

        // Stays true until the first updateLastAccessedTime call, because that call always moves
        // the access time away from the creation time.
        return m_creationTime == m_lastAccessedTime;
    }

    public String getId()
    {
        return m_id;
    }

    public int getMaxInactiveInterval()
    {
        checkValid();

        return m_maxInactiveInterval;
    }

    public void setMaxInactiveInterval(int interval)
    {
        checkValid();

        // Values below 1 are rejected, so the expiry check in LaunchletContextImpl always adds at
        // least 1000 ms.
        if (interval >= 1)
        {
            m_maxInactiveInterval = interval;
        }
        else
        {
            throw new LocalizedIllegalArgumentException(CLASS, "MSG_INVALID_MAX_INACTIVE_INTERVAL", new Integer(interval));
        }
    }

    public boolean isValid()
    {
        return m_valid;
    }

    public void invalidate()
    {
        // Because of this check, a second invalidate throws instead of being ignored.
        checkValid();

        m_valid = false;
        // The references are dropped once the session is invalid; afterwards getId and toString
        // report a null ID.
        m_context = null;
        m_id = null;
        m_attributes.clear();
        m_attributes = null;
    }

    public LaunchletContext getLaunchletContext()
    {
        checkValid();

        return m_context;
    }

    /**
     * Check if the session is still valid.
     */
    protected void checkValid()
    {
        if (!m_valid)
        {
            throw new LocalizedIllegalStateException(CLASS, "MSG_SESSION_INVALID");
        }
    }

    public String toString()
    {
        return getClass().getName() + "[id=" + m_id + "]";
    }
}
