/*
 * Stand-in for the host framework's HTTP request handler: reads one HTTP request from the
 * connection, hands it to the container with the context properties of the LBB handler that
 * the project reads, and answers 404 when the container does not handle it. The response closes the connection.
 */
package com.hp.mw.as.services.listeners;

import com.hp.mw.common.net.HttpUtils;
import com.hp.mw.common.util.ExecutionContext;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mwlabs.as.io.http.HttpRequestInputStream;
import com.hp.mwlabs.as.io.http.HttpResponseOutputStream;

import java.io.IOException;

public class HttpRequestHandler
    extends BaseRequestHandler
{
    public static final String CLASS = HttpRequestHandler.class.getName();

    private HttpRequestInputStream m_inputStream = new HttpRequestInputStream();
    private HttpResponseOutputStream m_outputStream = new HttpResponseOutputStream();

    protected void executeImpl(ExecutionContext context)
    {
        int statusCode = 200;

        try
        {
            m_outputStream.setOutputStream(m_socket.getOutputStream(), 8 * 1024);
            m_outputStream.setHeader("Connection", "close");
            m_inputStream.setInputStream(m_socket.getInputStream(), 8 * 1024);
            m_inputStream.readHeaders();
            m_outputStream.setProtocol(m_inputStream.getProtocol());

            m_requestContext.setProperty("$RESPONSE_CONTEXT$", m_responseContext);
            m_requestContext.setProperty("$SOCKET$", m_socket);
            m_requestContext.setProperty("$METHOD$", m_inputStream.getMethod());
            m_requestContext.setProperty("$URI$", m_inputStream.getURI());
            m_requestContext.setProperty("$PROTOCOL$", m_inputStream.getProtocol());
            m_requestContext.setProperty("$REQUEST_INPUT_STREAM$", m_inputStream);
            m_responseContext.setProperty("$RESPONSE_OUTPUT_STREAM$", m_outputStream);

            if (!m_container.processRequest(m_requestContext, m_responseContext))
            {
                statusCode = 404;
            }
        }
        catch (IOException cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, cause);
            statusCode = 400;
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, cause);
            statusCode = 500;
        }

        try
        {
            if (statusCode != 200 && !m_outputStream.areHeadersWritten())
            {
                m_outputStream.setStatusCode(statusCode);
                m_outputStream.setReasonPhrase(HttpUtils.getReasonPhrase(statusCode));
            }
            m_outputStream.close();
        }
        catch (IOException cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, cause);
        }
    }
}
