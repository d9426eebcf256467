package com.hp.mwlabs.dal.handlers;

import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletSession;
import com.hp.mwlabs.as.io.RequestInputStream;
import com.hp.mwlabs.as.io.ResponseOutputStream;
import com.hp.mwlabs.dal.AttributeSupport;
import com.hp.mwlabs.dal.services.LaunchletContextImpl;
import com.hp.mwlabs.dal.services.LaunchletSessionImpl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Launchlet request backed by a RequestContext. Derived values are computed once per request and
 * stored back into the context's properties, so later calls reuse them. These values are the
 * remote address and host, the server name and port, and the session. Attributes live only in this
 * object.
 */
public abstract class AbstractLaunchletRequest extends Object
	implements LaunchletRequest
{
	public static final String CLASS = AbstractLaunchletRequest.class.getName();

	/**
	 * Property keys in the request context. PROPERTY_LAUNCHLET_CONTEXT has the same value as in
	 * AbstractLaunchletResponse.
	 */
	public static final String
		PROPERTY_LAUNCHLET_CONTEXT
			= "$LAUNCHLET_CONTEXT$"
			,
		PROPERTY_LAUNCHLET_INPUT_STREAM
			= "$LAUNCHLET_INPUT_STREAM$"
			,
		PROPERTY_LAUNCHLET_SESSION
			= "$LAUNCHLET_SESSION$"
			;



	private RequestContext m_requestContext;
	private AttributeSupport m_attributes;


	public AbstractLaunchletRequest(RequestContext requestContext)
	{
		super();

		m_requestContext = requestContext;
		m_attributes = new AttributeSupport();
	}

	/**
	 * Returns the connected request context.
	 */
	protected RequestContext getRequestContext()
	{
		return(m_requestContext);
	}

	/**
	 * Returns the low-level request input stream wrapped by this launchlet
	 * request.
	 */
	protected RequestInputStream getRequestInputStream()
	{
		// All header lookups go through this stream. It must be stored under this key before any
		// header or session method is called.
		return (RequestInputStream) m_requestContext.getProperty("$REQUEST_INPUT_STREAM$");
	}

	/**
	 * Returns the value of the named attribute as an Object, or null if no
	 * attribute of the given name exists.
	 *
	 * @param name A String specifying the name of the attribute.
	 */
	public Object getAttribute(String name)
	{
		return m_attributes.getAttribute(name);
	}

	/**
	 * Returns an Enumeration containing the names of the attributes available
	 * to this request. This method returns an empty Enumeration if the request
	 * has no attributes available to it.
	 */
	public Enumeration getAttributeNames()
	{
		return m_attributes.getAttributeNames();
	}

	/**
	 * Removes an attribute from this request.
	 *
	 * @param name A String specifying the name of the attribute to remove.
	 */
	public void removeAttribute(String name)
	{
		m_attributes.removeAttribute(name);
	}

	/**
	 * Stores an attribute in this request. Attributes are reset between
	 * requests.
	 *
	 * @param name A String specifying the name of the attribute.
	 * @param o A Object to be stored.
	 */
	public void setAttribute(String name, Object o)
	{
		m_attributes.setAttribute(name, o);
	}

	/**
	 * Returns the name of the HTTP method with which this request was made, for
	 * example, GET, POST, or PUT.
	 */
	public String getMethod()
	{
		return((String) m_requestContext.getProperty("$METHOD$"));
	}

	/**
	 * Returns the part of this request's URI that is before the query string.
	 */
	public String getURI()
	{
		return((String) m_requestContext.getProperty("$URI$"));
	}

	/**
	 * Returns the name and version of the protocol the request uses in the form
	 * protocol/majorVersion.minorVersion, for example, HTTP/1.1.
	 */
	public String getProtocol()
	{
		return((String) m_requestContext.getProperty("$PROTOCOL$"));
	}

	/**
	 * Returns a BufferedInputStream for reading binary data in the request
	 * body. This stream also uses a buffer to facilitate efficient
	 * reading.
	 *
	 * @param length The maximum bytes a Launchlet can retrieve.
	 * @throws IOException If an input exception occurs.
	 */
	public abstract BufferedInputStream getInputStream(int length)
		throws IOException;

	/**
	 * Returns a BufferedInputStream for reading binary data in the request
	 * body. This stream also uses a buffer to facilitate efficient
	 * reading.
	 *
	 * @throws IOException If an input exception occurs.
	 */
	public BufferedInputStream getInputStream()
		throws IOException
	{
		// The default read limit is 8192 bytes.
		return getInputStream(8192);
	}

	/**
	 * Returns the value of the named header as a string, or null if the request
	 * did not include a header of the specified name.
	 * <p>
	 * The header name is case insensitive. You can use this method with any
	 * request header.
	 *
	 * @param name A String specifying the header name.
	 */
	public String getHeader(String name)
	{
		return getRequestInputStream().getHeader(name);
	}

	/**
	 * Returns an Enumeration of all the header names this request contains. If
	 * the request has no headers, this method returns an empty Enumeration.
	 */
	public Enumeration getHeaderNames()
	{
		return getRequestInputStream().getHeaderNames();
	}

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
	public Enumeration getHeaders(String name)
	{
		return getRequestInputStream().getHeaders(name);
	}

	/**
	 * Returns the Internet Protocol (IP) address of the client that sent the
	 * request. The value returned is dotted notation of the address, for
	 * example 127.0.0.1.
	 */
	public String getRemoteAddr()
	{
		String remoteAddr = (String) m_requestContext.getProperty("$REMOTE_ADDR$");

		if (remoteAddr == null)
		{
			Socket socket = (Socket) m_requestContext.getProperty("$SOCKET$");

			if (socket != null)
				remoteAddr = socket.getInetAddress().getHostAddress();

			else
				remoteAddr = "0.0.0.0";

			m_requestContext.setProperty("$REMOTE_ADDR$", remoteAddr);
		}

		return(remoteAddr);
	}

	/**
	 * Returns the fully qualified name of the client that sent the request.
	 */
	public String getRemoteHost()
	{
		String remoteHost = (String) m_requestContext.getProperty("$REMOTE_HOST$");

		// InetAddress.getHostName may perform a reverse name lookup, so its result is cached for
		// the rest of the request. Without a socket the host is "<unknown>".
		if (remoteHost == null)
		{
			Socket socket = (Socket) m_requestContext.getProperty("$SOCKET$");

			if (socket != null)
				remoteHost = socket.getInetAddress().getHostName();

			else
				remoteHost = "<unknown>";

			m_requestContext.setProperty("$REMOTE_HOST$", remoteHost);
		}

		return(remoteHost);
	}

	/**
	 * Returns the host name of the server that received the request.
	 */
	public String getServerName()
	{
		String serverName = (String) m_requestContext.getProperty("$SERVER_NAME$");

		if (serverName == null)
		{
			Socket socket = (Socket) m_requestContext.getProperty("$SOCKET$");

			if (socket != null)
			{
				serverName = socket.getLocalAddress().getHostName();

				if (serverName.equals("0.0.0.0"))
					serverName = "localhost";
			}

			else
				serverName = "localhost";

			m_requestContext.setProperty("$SERVER_NAME$", serverName);
		}

		return(serverName);
	}

	/**
	 * Returns the port number on which this request was received.
	 */
	public int getServerPort()
	{
		Integer serverPort = (Integer)
			m_requestContext.getProperty(
				"$SERVER_PORT$"
			);

		if (serverPort == null)
		{
			Socket socket = (Socket)
				m_requestContext.getProperty(
					"$SOCKET$"
				);

			// When there is no socket, -1 marks the port as unknown. It is cached just like a real
			// port.
			if (socket != null)
				serverPort = new Integer(socket.getLocalPort());

			else
				serverPort = new Integer(-1);

			m_requestContext.setProperty(
				"$SERVER_PORT$",
				serverPort
			);
		}

		return(serverPort);
	}

	/**
	 * Returns the current session associated with this request, optionally
	 * creating a new session if one does not exist for this request.
	 *
	 * @param create <code>true</code> to create a new session for this request
	 *               if necessary; <code>false</code> to return <code>null</code>
	 *               if there's no current session.
	 */
	public LaunchletSession getSession(boolean create)
	{
		LaunchletSessionImpl session = (LaunchletSessionImpl)
			m_requestContext.getProperty(
				PROPERTY_LAUNCHLET_SESSION
			);

		// Lookup order: a session already cached in the context, then an LSESSIONID cookie, then a
		// new session if create is true. Only a found or newly created session is cached. With
		// create false and no session, null is returned, and the next call scans the cookies
		// again.
		if (session == null)
		{
			// We need to find the session id by determining
			// if there is a cookie set for us. If not, we
			// will get the session from the context and set
			// the cookie.

			String sessionId = null;

			// First get the context, which is the app-store.

			LaunchletContextImpl context = (LaunchletContextImpl)
				m_requestContext.getProperty(
					PROPERTY_LAUNCHLET_CONTEXT
				);

			// Get cookies from the local request header.

			Enumeration cookies = getHeaders("Cookie");

			// Loop through the cookie headers and tokenize the
			// information. Break up the tokens into name values,
			// and look for "LSESSIONID".

			while (cookies.hasMoreElements() && (sessionId == null))
			{
				String cookie = (String) cookies.nextElement();

				StringTokenizer cookieTokenizer = new StringTokenizer(cookie, ";");

				while (cookieTokenizer.hasMoreTokens())
				{
					String token = cookieTokenizer.nextToken().trim();

					// Tokens with no '=', or with '=' first (an empty name), are skipped. Names
					// match case-insensitively. The inner loop keeps going after a match, so the
					// last LSESSIONID in the first header holding one wins. For example, "a=1;
					// LSESSIONID=x; lsessionid=y" gives "y".
					int index = token.indexOf('=');

					if (index > 0)
					{
						String name = token.substring(0, index).trim();
						String value = token.substring(index + 1).trim();

						if (name.equalsIgnoreCase("LSESSIONID"))
							sessionId = value;
					}
				}
			}

			// At this point we have a session id, or not.

			if (sessionId != null)
				session = context.getSession(sessionId);

			// Figure out if we need to do something else.

			if (session == null)
			{
				// We don't have a valid session, so if
				// create is true, then add it.

				if (create)
				{
					// Reached both when there is no cookie and when the context returns no session
					// for the cookie's id. In either case a fresh session replaces it.
					session = context.createSession();
					m_requestContext.setProperty(PROPERTY_LAUNCHLET_SESSION, session);

					// Get the response output stream.
					ResponseContext responseContext = (ResponseContext)
						m_requestContext.getProperty("$RESPONSE_CONTEXT$");
					// The Set-Cookie header lets the next request find this session through the
					// cookie scan above. Unlike the found and cached paths, a newly created
					// session does not get updateLastAccessedTime here.
					ResponseOutputStream responseOutputStream = (ResponseOutputStream)
						responseContext.getProperty("$RESPONSE_OUTPUT_STREAM$");

					// Add the session cookie.

					responseOutputStream.addHeader(
						"Set-Cookie",
						"LSESSIONID=" + session.getId()
						);
				}
			}

			else
			{
				// If the session looks good, set the property
				// so that we don't have to do this lookup all
				// over again.

				m_requestContext.setProperty(PROPERTY_LAUNCHLET_SESSION, session);

				// Update the last access time.

				session.updateLastAccessedTime();
			}
		}

		else
			// The session was cached earlier; using it
			// again updates the last access time.
			session.updateLastAccessedTime();

		return session;
	}

	/**
	 * Returns the current session associated with this request. If the request
	 * does not have a session, creates one.
	 *
	 * @return LaunchletSession the launchlet session associated with this request.
	 */
	public LaunchletSession getSession()
	{
		return getSession(true);
	}
}
