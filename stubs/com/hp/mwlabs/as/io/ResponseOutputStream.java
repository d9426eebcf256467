/*
 * Stand-in for the host framework's ResponseOutputStream: a response written to a connection.
 * The subclass's writeHeadersImpl runs once, before the first byte of the body or at close.
 */
package com.hp.mwlabs.as.io;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public abstract class ResponseOutputStream
    extends OutputStream
{
    /**
     * The headers in the order they were added, each a { name, value } pair.
     */
    protected Vector m_headers = new Vector();

    private OutputStream m_outputStream;
    private boolean m_headersWritten;
    private boolean m_closed;

    public void setOutputStream(OutputStream outputStream, int bufferSize)
        throws IOException
    {
        m_outputStream = new BufferedOutputStream(outputStream, bufferSize);
        m_headers.clear();
        m_headersWritten = false;
        m_closed = false;
    }

    public void addHeader(String name, String value)
    {
        m_headers.add(new String[] { name, value });
    }

    /**
     * Replaces every value of the header.
     */
    public void setHeader(String name, String value)
    {
        for (int i = m_headers.size() - 1; i >= 0; i--)
        {
            if (((String[])m_headers.get(i))[0].equalsIgnoreCase(name))
            {
                m_headers.remove(i);
            }
        }
        addHeader(name, value);
    }

    public String getHeader(String name)
    {
        for (int i = 0; i < m_headers.size(); i++)
        {
            String[] header = (String[])m_headers.get(i);

            if (header[0].equalsIgnoreCase(name))
            {
                return header[1];
            }
        }
        return null;
    }

    public boolean areHeadersWritten()
    {
        return m_headersWritten;
    }

    /**
     * Drops the headers set so far.
     */
    public synchronized void reset()
        throws IOException
    {
        m_headers.clear();
    }

    /**
     * Writes text as it is, with no headers before it; writeHeadersImpl writes through it.
     */
    public void write(String text)
        throws IOException
    {
        m_outputStream.write(text.getBytes("ISO-8859-1"));
    }

    protected abstract void writeHeadersImpl()
        throws IOException;

    private void writeHeaders()
        throws IOException
    {
        if (!m_headersWritten)
        {
            m_headersWritten = true;
            writeHeadersImpl();
        }
    }

    public void write(int b)
        throws IOException
    {
        writeHeaders();
        m_outputStream.write(b);
    }

    public void write(byte[] buffer, int offset, int length)
        throws IOException
    {
        writeHeaders();
        m_outputStream.write(buffer, offset, length);
    }

    public void flush()
        throws IOException
    {
        if (m_headersWritten)
        {
            m_outputStream.flush();
        }
    }

    /**
     * Writes the headers if no body did, then closes the connection's stream; a second call does
     * nothing.
     */
    public void close()
        throws IOException
    {
        if (!m_closed && m_outputStream != null)
        {
            m_closed = true;
            writeHeaders();
            m_outputStream.close();
        }
    }
}
