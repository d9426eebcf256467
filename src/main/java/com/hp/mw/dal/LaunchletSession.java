package com.hp.mw.dal;

import java.util.Enumeration;

/**
 * The Launchlet Session encapsulates what is known about the Launchlet Session.
 * A Launchlet Session is a temporal application store, that allow Launchlet's
 * to transparently share data.
 */
public interface LaunchletSession
{
	/**
	 * Returns the object bound with the specified name in this session, or
	 * null if no object is bound under the name.
	 *
	 * @param name the name of the attribute.
	 * @return the attribute associated with the specified name.
	 */
	public Object getAttribute(String name);

	/**
	 * Returns an Enumeration of String objects containing the names of all
	 * the objects bound to this session.
	 */
	public Enumeration getAttributeNames();

	/**
	 * Removes the object bound with the specified name from this session. If
	 * the session does not have an object bound with the specified name, this
	 * method does nothing.
	 *
	 * @param name the name of the attribute to remove from the session.
	 */
	public void removeAttribute(String name);

	/**
	 * Binds an object to this session, using the name specified.
	 *
	 * @param name the name to identify the attribute to set.
	 * @param value the attribute to set.
	 */
	public void setAttribute(String name, Object value);

	/**
	 * Returns the time when this session was created, measured in
	 * milliseconds since midnight January 1, 1970 GMT.
	 */
	public long getCreationTime();

	/**
	 * Returns the last time the client sent a request associated with this session,
	 * as the number of milliseconds since midnight January 1, 1970 GMT.
	 */
	public long getLastAccessedTime();

	/**
	 * Returns true if the Launchlet session was seen for the first time.
	 */
	public boolean isNew();

	/**
	 * Returns a string containing the unique identifier assigned to this
	 * session.
	 */
	public String getId();

	/**
	 * Returns the maximum inactive time interval.
	 *
	 * @return the maximum inactive time interval of this session.
	 */
	public int getMaxInactiveInterval();

	/**
	 * Sets the maximum inactive time interval.
	 *
	 * @param interval the interval to set.
	 * @see #getMaxInactiveInterval
	 */
	public void setMaxInactiveInterval(int interval);

	/**
	 * Invalidates this session. This removes the session and unbinds any
	 * objects bound to it.
	 */
	public void invalidate();
	
	/**
	 * Returns the LaunchletContext to which the session belongs.
	 */
	public LaunchletContext getLaunchletContext();
}
