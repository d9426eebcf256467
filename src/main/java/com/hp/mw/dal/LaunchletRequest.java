package com.hp.mw.dal;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * The representation of a Launchlet request.
 *
 * @see com.hp.mw.dal.LaunchletResponse
 */
public interface LaunchletRequest
{
	/**
	 * Returns the value of the named attribute as an Object, or null if no
	 * attribute of the given name exists.
	 *
	 * @param name A String specifying the name of the attribute.
	 */
	public Object getAttribute(String name);

	/**
	 * Returns an Enumeration containing the names of the attributes available
	 * to this request. This method returns an empty Enumeration if the request
	 * has no attributes available to it.
	 */
	public Enumeration getAttributeNames();

	/**
	 * Removes an attribute from this request.
	 *
	 * @param name A String specifying the name of the attribute to remove.
	 */
	public void removeAttribute(String name);

	/**
	 * Stores an attribute in this request. Attributes are reset between
	 * requests.
	 *
	 * @param name A String specifying the name of the attribute.
	 * @param o A Object to be stored.
	 */
	public void setAttribute(String name, Object o);

	/**
	 * Returns the name of the HTTP method with which this request was made, for
	 * example, GET, POST, or PUT.
	 */
	public String getMethod();

	/**
	 * Returns the part of this request's URI that is before the query string.
	 */
	public String getURI();

	/**
	 * Returns the name and version of the protocol the request uses in the form
	 * protocol/majorVersion.minorVersion, for example, HTTP/1.1.
	 */
	public String getProtocol();

	/**
	 * Returns a BufferedInputStream for reading binary data in the request
	 * body. This stream also uses a buffer to facilitate efficient
	 * reading.
	 *
	 * @param length The maximum bytes a Launchlet can retrieve.
	 * @throws IOException If an input exception occurs.
	 */
	public BufferedInputStream getInputStream(int length) throws IOException;

	/**
	 * Returns a BufferedInputStream for reading binary data in the request
	 * body. This stream also uses a buffer to facilitate efficient
	 * reading.
	 *
	 * @throws IOException If an input exception occurs.
	 */
	public BufferedInputStream getInputStream() throws IOException;

	/**
	 * Returns the value of the named header as a string, or null if the request
	 * did not include a header of the specified name.
	 * <p>
	 * The header name is case insensitive. You can use this method with any
	 * request header.
	 *
	 * @param name A String specifying the header name.
	 */
	public String getHeader(String name);

	/**
	 * Returns an Enumeration of all the header names this request contains. If
	 * the request has no headers, this method returns an empty Enumeration.
	 */
	public Enumeration getHeaderNames();

	/**
	 * Returns all the values of the specified request header as an Enumeration
	 * of String objects.
	 * <p>
	 * Some headers, such as Accept-Language can send more than one value, which
	 * can come in as a comma separated list of values, part of it, or as
	 * multiple headers of the same name. This method finds them all and returns
	 * them as an Enumeration object. If the request did not include any
	 * headers of the specified name, an empty Enumeration object is returned.
	 * The header name is case insensitive. You can use this method with any
	 * request header.
	 *
	 * @param name A String specifying the header name.
	 */
	public Enumeration getHeaders(String name);

	/**
	 * Returns the Internet Protocol (IP) address of the client that sent the
	 * request. The value returned is dotted notation of the address, for
	 * example 127.0.0.1.
	 */
	public String getRemoteAddr();

	/**
	 * Returns the fully qualified name of the client that sent the request.
	 */
	public String getRemoteHost();

	/**
	 * Returns the host name of the server that received the request.
	 */
	public String getServerName();

	/**
	 * Returns the port number on which this request was received.
	 */
	public int getServerPort();

	/**
	 * Returns the current session associated with this request, optionally
	 * creating a new session if one does not exist for this request.
	 *
	 * @param create <code>true</code> to create a new session for this request
	 *               if necessary; <code>false</code> to return <code>null</code>
	 *               if there's no current session.
	 */
	public LaunchletSession getSession(boolean create);

	/**
	 * Returns the current session associated with this request. If the request
	 * does not have a session, creates one.
	 *
	 * @return LaunchletSession the launchlet session associated with this request.
	 */
	public LaunchletSession getSession();
}
