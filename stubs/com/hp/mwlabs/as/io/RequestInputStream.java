/*
 * Stand-in for the host framework's RequestInputStream: a request read from a connection, its
 * headers first (by the subclass's readHeadersImpl), then its body through the InputStream
 * methods. Header names are case-insensitive and a repeated header keeps every value.
 */
package com.hp.mwlabs.as.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Vector;

public abstract class RequestInputStream
    extends InputStream
{
    private InputStream m_inputStream;
    private boolean m_headersRead;
    private Vector m_headers = new Vector();

    public void setInputStream(InputStream inputStream, int bufferSize)
        throws IOException
    {
        m_inputStream = new BufferedInputStream(inputStream, bufferSize);
        m_headersRead = false;
        m_headers.clear();
    }

    /**
     * Reads the headers on the first call only.
     */
    public void readHeaders()
        throws IOException
    {
        if (!m_headersRead)
        {
            readHeadersImpl();
            m_headersRead = true;
        }
    }

    protected abstract void readHeadersImpl()
        throws IOException;

    public boolean areHeadersRead()
    {
        return m_headersRead;
    }

    /**
     * Returns the next line without its CR LF or LF, or null at the end of the stream.
     */
    public String readLine()
        throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c = read();

        while (c != -1 && c != '\n')
        {
            line.write(c);
            c = read();
        }

        if (c == -1 && line.size() == 0)
        {
            return null;
        }

        String text = line.toString("ISO-8859-1");
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    public void addHeader(String name, String value)
    {
        m_headers.add(new String[] { name, value });
    }

    public String getHeader(String name)
    {
        Enumeration values = getHeaders(name);
        return values.hasMoreElements() ? (String)values.nextElement() : null;
    }

    public Enumeration getHeaders(String name)
    {
        Vector values = new Vector();

        for (int i = 0; i < m_headers.size(); i++)
        {
            String[] header = (String[])m_headers.get(i);

            if (header[0].equalsIgnoreCase(name))
            {
                values.add(header[1]);
            }
        }

        return values.elements();
    }

    public Enumeration getHeaderNames()
    {
        LinkedHashSet names = new LinkedHashSet();

        for (int i = 0; i < m_headers.size(); i++)
        {
            names.add(((String[])m_headers.get(i))[0]);
        }

        return Collections.enumeration(names);
    }

    public abstract String getMethod();

    public abstract String getURI();

    public abstract String getProtocol();

    public int read()
        throws IOException
    {
        return m_inputStream.read();
    }

    public int read(byte[] buffer, int offset, int length)
        throws IOException
    {
        return m_inputStream.read(buffer, offset, length);
    }

    public void close()
        throws IOException
    {
        if (m_inputStream != null)
        {
            m_inputStream.close();
        }
    }
}
