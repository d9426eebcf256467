/*
 * Response stream for the LBB protocol whose header section is one status line, "<protocol>
 * <status> <reason>\r\n". Protocol, status and reason may be changed after setOutputStream and
 * only until headers are written, after which each setter throws. DAL-Status-Code and
 * DAL-Reason-Phrase headers override the stored values when the line is written.
 */
package com.hp.mwlabs.dal.io.lbb;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;
import com.hp.mw.common.lang.LocalizedIllegalStateException;
import com.hp.mwlabs.as.io.ResponseOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class LBBResponseOutputStream
    extends ResponseOutputStream
{

    public static final String CLASS = LBBResponseOutputStream.class.getName();
    private String m_protocol;
    private int m_statusCode;
    private String m_reasonPhrase;

    public LBBResponseOutputStream()
    {
    }

    public void setOutputStream(OutputStream outstr, int timeout)
        throws IOException
    {
        // Binding a stream restores LBB/1.0, 200 and OK, so values from an earlier response on
        // this object don't carry over.
        super.setOutputStream(outstr, timeout);
        m_protocol = "LBB/1.0";
        m_statusCode = 200;
        m_reasonPhrase = "OK";
    }

    protected void writeHeadersImpl()
        throws IOException
    {
        // A header wins over the field: with DAL-Status-Code set to 404 after setStatusCode(500),
        // the line reads "LBB/1.0 404 OK".
        String status = getHeader("DAL-Status-Code");
        if (status == null)
            status = String.valueOf(m_statusCode);
        String reason = getHeader("DAL-Reason-Phrase");
        if (reason == null)
        {
            reason = m_reasonPhrase;
            // The field is null only before setOutputStream or reset, since the setter rejects
            // null and empty phrases.
            if (reason == null)
                reason = "Error";
        }
        write(m_protocol + " " + status + " " + reason + "\r\n");
    }

    public synchronized void reset()
        throws IOException
    {
        // m_protocol is not restored here, so a protocol set with setProtocol survives a reset.
        super.reset();
        m_statusCode = 200;
        m_reasonPhrase = "OK";
    }

    public void setProtocol(String protocol)
    {
        if (areHeadersWritten())
            throw new LocalizedIllegalStateException(CLASS, 1);
        if (protocol == null || protocol.length() <= 0)
        {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 5, "protocol");
        } else
        {
            m_protocol = protocol;
            return;
        }
    }

    public void setStatusCode(int statusCode)
    {
        if (areHeadersWritten())
            throw new LocalizedIllegalStateException(CLASS, 3);
        // Only codes from 100 through 999 are accepted, so 99 or 1000 throws.
        if (statusCode < 100 || statusCode > 999)
        {
            throw new LocalizedIllegalArgumentException(CLASS, 2, new Integer(statusCode));
        } else
        {
            m_statusCode = statusCode;
            return;
        }
    }

    public void setReasonPhrase(String reasonPhrase)
    {
        if (areHeadersWritten())
            throw new LocalizedIllegalStateException(CLASS, 4);
        if (reasonPhrase == null || reasonPhrase.length() <= 0)
        {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 5, "reasonPhrase");
        } else
        {
            m_reasonPhrase = reasonPhrase;
            return;
        }
    }

}
