/*
 * Serves one LBB request on the inherited socket. It reads the request headers, prepares a
 * response that defaults to LBB/1.0 200 OK, and stores the request line, streams and socket in the
 * paired request and response contexts. It then hands both contexts to the container. A request
 * the container declines becomes 404. Any failure becomes 500: stream setup, a missing context or
 * container, or an exception. Both streams are closed at the end, output first, and close errors
 * are only logged.
 */
package com.hp.mwlabs.dal.services.listeners.lbb;

import com.hp.mw.as.ContainerException;
import com.hp.mw.as.MapperException;
import com.hp.mw.as.services.listeners.BaseRequestHandler;
import com.hp.mw.common.util.ExecutionContext;
import com.hp.mw.common.util.ExecutionException;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mwlabs.dal.io.lbb.LBBRequestInputStream;
import com.hp.mwlabs.dal.io.lbb.LBBResponseOutputStream;

import java.io.IOException;

public class LBBRequestHandler extends BaseRequestHandler
{
  protected void executeImpl(ExecutionContext p_execContext) throws ExecutionException
  {
    // Tracks success across every stage; if it is false at the end, the status is overwritten with
    // 500.
    boolean result = true;

    try
    {
      // The stream is buffered with 8 * 1024 = 8192 bytes.
      m_inputStream.setInputStream(m_socket.getInputStream(), 8 * 1024);
      m_inputStream.readHeaders();
    }
    catch(IOException ioe)
    {
      m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, ioe);
      m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, 103, ioe.getMessage());

      result = false;
    }

    // Runs even when input setup failed, so a 500 response can still be written to the socket.
    try
    {
      m_outputStream.setOutputStream(m_socket.getOutputStream(), 8 * 1024);
      m_outputStream.setProtocol("LBB/1.0");
      m_outputStream.setStatusCode(200);
      m_outputStream.setReasonPhrase("OK");
    }
    catch(IOException ioe)
    {
      m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, ioe);
      m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, 104, ioe.getMessage());

      result = false;
    }

    if(result == true)
    {
      String method = m_inputStream.getMethod();
      String uri = m_inputStream.getURI();

      // A null or empty URI is treated as the root path, so the container always receives a
      // non-empty URI.
      if((uri == null) || (uri.length() == 0))
      {
        uri = "/";
      }

      String protocol = m_inputStream.getProtocol();

      // Echoes the client's protocol, replacing the LBB/1.0 default that was set before the
      // headers were known.
      m_outputStream.setProtocol(protocol);

      if((p_execContext != null) && (m_container != null))
      {
        try
        {
          // Each context holds a reference to the other, so container code starting from either
          // side can reach the socket, the streams and the request line.
          m_requestContext.setProperty("$RESPONSE_CONTEXT$", m_responseContext);
          m_requestContext.setProperty("$SOCKET$", m_socket);
          m_requestContext.setProperty("$METHOD$", method);
          m_requestContext.setProperty("$URI$", uri);
          m_requestContext.setProperty("$PROTOCOL$", protocol);
          m_requestContext.setProperty("$REQUEST_INPUT_STREAM$", m_inputStream);
          m_requestContext.setProperty("$SCHEME$", m_scheme);
          m_requestContext.setProperty("$SECURE$", m_secure);
          m_responseContext.setProperty("$REQUEST_CONTEXT$", m_requestContext);
          m_responseContext.setProperty("$SOCKET$", m_socket);
          m_responseContext.setProperty("$PROTOCOL$", protocol);
          m_responseContext.setProperty("$RESPONSE_OUTPUT_STREAM$", m_outputStream);

          // A false return means no handler took the request; it is turned into 404 below, which
          // keeps the 500 path for real errors only.
          result = m_container.processRequest(m_requestContext, m_responseContext);

          // the container did not handle the request: answer 404 instead of 500
          if(result != true)
          {
            m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, 110);

            m_outputStream.setStatusCode(404);
            m_outputStream.setReasonPhrase("Not Found");

            result = true;
          }
        }
        catch(MapperException me)
        {
          m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, 109);
          m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, me);

          result = false;
        }
        catch(ContainerException ce)
        {
          m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, 110);
          m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, ce);

          result = false;
        }
        catch(Throwable t)
        {
          m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, 111, t.getMessage());
          m_channel.log(LogConstants.LOG_LEVEL_DEBUG, t);

          result = false;
        }
      }
      else
      {
        // Both missing inputs are checked separately, so each one is logged when both are absent.
        result = false;

        if(p_execContext == null)
        {
          m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, 107);
        }

        if(m_container == null)
        {
          m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, 108);
        }
      }
    }

    if(result != true)
    {
      m_outputStream.setStatusCode(500);
      m_outputStream.setReasonPhrase("Internal Server Error");
    }

    try
    {
      // Closing happens after the final status is set; a failure here is only logged, so the input
      // stream below is still closed.
      m_outputStream.close();
    }
    catch(IOException ioe)
    {
      m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, 106, ioe.getMessage());
      m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, ioe);
    }

    try
    {
      m_inputStream.close();
    }
    catch(IOException ioe)
    {
      m_channel.log(LogConstants.LOG_LEVEL_WARNING, CLASS, 105, ioe.getMessage());
      m_channel.log(LogConstants.LOG_LEVEL_DEBUG, CLASS, ioe);
    }
  }

  /**
   * Created once per handler and bound to the socket streams on each call to executeImpl.
   */
  private LBBRequestInputStream m_inputStream = new LBBRequestInputStream();
  private LBBResponseOutputStream m_outputStream = new LBBResponseOutputStream();
  /**
   * Published to the container as $SCHEME$ and $SECURE$; these are protected so a subclass can set
   * other values.
   */
  protected String m_scheme = "lbb";
  protected String m_secure = "false";

  /**
   * Passed as the source name in every log call of this class.
   */
  public static final String CLASS = LBBRequestHandler.class.getName();
}
