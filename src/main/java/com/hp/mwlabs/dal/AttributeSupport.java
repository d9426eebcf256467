/*
 * Keeps named objects in one Hashtable and offers get, list, remove, set and clear operations over
 * it.
 */
package com.hp.mwlabs.dal;

import java.util.Enumeration;
import java.util.Hashtable;

public class AttributeSupport extends Object
{
	public static final String CLASS = AttributeSupport.class.getName();



	/**
	 * Hashtable rejects null names and null values with NullPointerException.
	 */
	private Hashtable m_attributes = new Hashtable();


	public AttributeSupport()
	{
		super();
	}

	public Object getAttribute(String name)
	{
		return m_attributes.get(name);
	}

	public Enumeration getAttributeNames()
	{
		return m_attributes.keys();
	}

	public void removeAttribute(String name)
	{
		m_attributes.remove(name);
	}

	public void setAttribute(String name, Object value)
	{
		// Storing under an existing name replaces the earlier value.
		m_attributes.put(name, value);
	}

	public void clear()
	{
		m_attributes.clear();
	}

	public String toString()
	{
		return
			new StringBuffer()
				.append(getClass().getName())
				.append("[attributes=").append(m_attributes).append(']')
				.toString()
				;
	}
}
