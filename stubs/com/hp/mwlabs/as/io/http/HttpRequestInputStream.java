/*
 * Stand-in for the host framework's HTTP request stream: reads the request line and the header
 * lines of one HTTP request.
 */
package com.hp.mwlabs.as.io.http;

import com.hp.mwlabs.as.io.RequestInputStream;

import java.io.IOException;

public class HttpRequestInputStream
    extends RequestInputStream
{
    private String m_method;
    private String m_uri;
    private String m_protocol;

    protected void readHeadersImpl()
        throws IOException
    {
        String line = readLine();
        String[] parts = (line == null) ? new String[0] : line.trim().split(" +");

        if (parts.length != 3)
        {
            throw new IOException("Bad request line: " + line);
        }

        m_method = parts[0];
        // the part of the URI before the query string
        int query = parts[1].indexOf('?');
        m_uri = (query < 0) ? parts[1] : parts[1].substring(0, query);
        m_protocol = parts[2];

        for (line = readLine(); line != null && line.length() > 0; line = readLine())
        {
            int colon = line.indexOf(':');

            if (colon <= 0)
            {
                throw new IOException("Bad header line: " + line);
            }

            addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
    }

    public String getMethod()
    {
        return m_method;
    }

    public String getURI()
    {
        return m_uri;
    }

    public String getProtocol()
    {
        return m_protocol;
    }
}
