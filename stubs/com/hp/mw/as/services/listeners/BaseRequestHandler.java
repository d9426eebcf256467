/*
 * Stand-in for the host framework's BaseRequestHandler: serves one connection of a listener.
 * The kernel makes a new handler for each connection and runs it on its own thread.
 */
package com.hp.mw.as.services.listeners;

import com.hp.mw.as.Container;
import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;
import com.hp.mw.common.util.ExecutionContext;
import com.hp.mw.common.util.ExecutionException;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogConstants;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public abstract class BaseRequestHandler
{
    protected Socket m_socket;
    protected LogChannel m_channel;
    protected Container m_container;
    protected RequestContext m_requestContext = new PropertyContext();
    protected ResponseContext m_responseContext = new PropertyContext();

    /**
     * Serves the connection, then closes it.
     */
    public void handle(Socket socket, LogChannel channel, Container container)
    {
        m_socket = socket;
        m_channel = channel;
        m_container = container;

        try
        {
            executeImpl(new ExecutionContext());
        }
        catch (ExecutionException cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
        finally
        {
            try
            {
                m_socket.close();
            }
            catch (IOException cause)
            {
                m_channel.log(LogConstants.LOG_LEVEL_DEBUG, cause);
            }
        }
    }

    protected abstract void executeImpl(ExecutionContext context)
        throws ExecutionException;

    private static class PropertyContext
        implements RequestContext, ResponseContext
    {
        private HashMap m_properties = new HashMap();

        public synchronized Object getProperty(String name)
        {
            return m_properties.get(name);
        }

        public synchronized void setProperty(String name, Object value)
        {
            m_properties.put(name, value);
        }
    }
}
