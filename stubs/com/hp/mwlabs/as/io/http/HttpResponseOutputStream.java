/*
 * Stand-in for the host framework's HttpResponseOutputStream: writes the status line, the
 * headers and a blank line before the body of an HTTP response.
 */
package com.hp.mwlabs.as.io.http;

import com.hp.mwlabs.as.io.ResponseOutputStream;

import java.io.IOException;

public class HttpResponseOutputStream
    extends ResponseOutputStream
{
    private String m_protocol = "HTTP/1.0";
    private int m_statusCode = 200;
    private String m_reasonPhrase = "OK";

    public void setProtocol(String protocol)
    {
        m_protocol = protocol;
    }

    public void setStatusCode(int statusCode)
    {
        m_statusCode = statusCode;
    }

    public void setReasonPhrase(String reasonPhrase)
    {
        m_reasonPhrase = reasonPhrase;
    }

    protected void writeHeadersImpl()
        throws IOException
    {
        write(m_protocol + " " + m_statusCode + " " + m_reasonPhrase + "\r\n");

        for (int i = 0; i < m_headers.size(); i++)
        {
            String[] header = (String[])m_headers.get(i);
            write(header[0] + ": " + header[1] + "\r\n");
        }

        write("\r\n");
    }
}
