package com.hp.mw.dal;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * The directive to the dynamic serving server on how to process the request.
 *
 * @see com.hp.mw.dal.LaunchletRequest
 */
public interface LaunchletResponse
{
	/**
	 * Adds a response header with the given name and value. This method allows
	 * response headers to have multiple values.
	 *
	 * @param name  The name of the header.
	 * @param value The value of the header.
	 * @see #setHeader
	 */
	public void addHeader(String name, String value);

	/**
	 * Sets a response header with the given name and value. If the header had
	 * already been set, the new value overwrites the previous one.
	 *
	 * @param name  The name of the header.
	 * @param value The value of the header.
	 * @see #addHeader
	 */
	public void setHeader(String name, String value);

	/**
	 * Returns a BufferedOutputStream for writing binary data in the response.
	 * This stream also uses a buffer to facilitate efficient writing.
	 *
	 * @param length The maximum length of the response
	 * @throws IOException If an IOException occurs.
	 */
	public BufferedOutputStream getOutputStream(int length) throws IOException;

	/**
	 * Returns a BufferedOutputStream for writing binary data in the response.
	 * This stream also uses a buffer to facilitate efficient writing.
	 *
	 * @throws IOException If an IOException occurs.
	 */
	public BufferedOutputStream getOutputStream() throws IOException;

	/**
	 * Sets the status code for this response.
	 *
	 * @param code The status code for the response.
	 */
	public void setStatusCode(int code);

	/**
	 * Sets the reason-phrase for this response.
	 *
	 * @param phrase The reason-phrase for the response.
	 */
	public void setReasonPhrase(String phrase);
}
