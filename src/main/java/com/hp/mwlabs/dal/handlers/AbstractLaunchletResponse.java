package com.hp.mwlabs.dal.handlers;

import com.hp.mw.as.ResponseContext;
import com.hp.mw.dal.LaunchletResponse;
import com.hp.mwlabs.as.io.ResponseOutputStream;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Launchlet response backed by a ResponseContext. Header calls go straight to the
 * ResponseOutputStream stored under "$RESPONSE_OUTPUT_STREAM$". That stream is looked up afresh on
 * every call, so the property must be set before any header method is used.
 */
public abstract class AbstractLaunchletResponse extends Object
	implements LaunchletResponse
{
	public static final String CLASS = AbstractLaunchletResponse.class.getName();

	/**
	 * PROPERTY_LAUNCHLET_CONTEXT has the same value as in AbstractLaunchletRequest, so the same
	 * key names the launchlet context on both sides.
	 */
	public static final String
		PROPERTY_LAUNCHLET_CONTEXT
			= "$LAUNCHLET_CONTEXT$"
			,
		PROPERTY_LAUNCHLET_OUTPUT_STREAM
			= "$LAUNCHLET_OUTPUT_STREAM$"
			;


	private ResponseContext m_responseContext;

	public AbstractLaunchletResponse(ResponseContext responseContext)
	{
		super();

		m_responseContext = responseContext;
	}

	/**
	 * Returns the connected response context.
	 */
	protected ResponseContext getResponseContext()
	{
		return(m_responseContext);
	}

	/**
	 * Returns the low-level response output wrapped by this launchlet
	 * response.
	 */
	protected ResponseOutputStream getResponseOutputStream()
	{
		return (ResponseOutputStream)
			m_responseContext.getProperty(
				"$RESPONSE_OUTPUT_STREAM$"
			);
	}

	/**
	 * Adds a response header with the given name and value. This method allows
	 * response headers to have multiple values.
	 *
	 * @param name  The name of the header.
	 * @param value The value of the header.
	 * @see #setHeader
	 */
	public void addHeader(String name, String value)
	{
		getResponseOutputStream().addHeader(name, value);
	}

	/**
	 * Sets a response header with the given name and value. If the header had
	 * already been set, the new value overwrites the previous one.
	 *
	 * @param name  The name of the header.
	 * @param value The value of the header.
	 * @see #addHeader
	 */
	public void setHeader(String name, String value)
	{
		getResponseOutputStream().setHeader(name, value);
	}

	/**
	 * Returns a BufferedOutputStream for writing binary data in the response.
	 * This stream also uses a buffer to facilitate efficient writing.
	 *
	 * @param length The maximum length of the response
	 * @throws IOException If an IOException occurs.
	 */
	public abstract BufferedOutputStream getOutputStream(int length)
		throws IOException;

	/**
	 * Returns a BufferedOutputStream for writing binary data in the response.
	 * This stream also uses a buffer to facilitate efficient writing.
	 *
	 * @throws IOException If an IOException occurs.
	 */
	public BufferedOutputStream getOutputStream()
		throws IOException
	{
		// The default length is 8192 bytes, matching the request-side default.
		return getOutputStream(8192);
	}

	/**
	 * Sets the status code for this response.
	 *
	 * @param code The status code for the response.
	 */
	public abstract void setStatusCode(int code);

	/**
	 * Sets the reason-phrase for this response.
	 *
	 * @param phrase The reason-phrase for the response.
	 */
	public abstract void setReasonPhrase(String phrase);
}
