package com.hp.mwlabs.dal.io.lbb;

import com.hp.mw.common.io.LocalizedIOException;
import com.hp.mw.common.lang.LocalizedIllegalStateException;
import com.hp.mwlabs.as.io.RequestInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class LBBRequestInputStream
    extends RequestInputStream
{

    private static final int PASSWORD_START_CHAR = 1;
    private static final int PASSWORD_END_CHAR = 254;
    public static final String CLASS = LBBRequestInputStream.class.getName();
    private String m_method;
    private String m_uri;
    private String m_protocol;

    public LBBRequestInputStream()
    {
    }

    public synchronized void setInputStream(InputStream instr, int timeout)
        throws IOException
    {
        super.setInputStream(instr, timeout);
        m_method = "GET";
        m_uri = "/launch";
        m_protocol = "LBB/1.0";
    }

    public String getMethod()
    {
        if (!areHeadersRead())
            throw new LocalizedIllegalStateException(CLASS, 9);
        else
            return m_method;
    }

    public String getURI()
    {
        if (!areHeadersRead())
            throw new LocalizedIllegalStateException(CLASS, 10);
        else
            return m_uri;
    }

    public String getProtocol()
    {
        if (!areHeadersRead())
            throw new LocalizedIllegalStateException(CLASS, 11);
        else
            return m_protocol;
    }

    /*
     * Reads a single "Cmd-Length=<n>" header line, then n bytes of encoded command
     * data holding the application name and its arguments, separated by \u0004.
     */
    protected void readHeadersImpl()
        throws IOException
    {
        int dataLength = -1;
        do
        {
            String line = readLine();
            if (line == null || line.length() <= 0)
                break;
            StringTokenizer st = new StringTokenizer(line, "=");
            if (st.countTokens() != 2)
                throw new LocalizedIOException(CLASS, 2);
            String token = st.nextToken().trim();
            if (!token.equals("Cmd-Length"))
                throw new LocalizedIOException(CLASS, 3, token);
            if (dataLength != -1)
                throw new LocalizedIOException(CLASS, 4, token);
            String strLength = st.nextToken().trim();
            try
            {
                dataLength = Integer.parseInt(strLength);
            }
            catch (NumberFormatException e)
            {
                dataLength = -1;
            }
            if (dataLength <= 0)
                throw new LocalizedIOException(CLASS, 5, strLength);
        } while (true);
        if (dataLength == -1)
            throw new LocalizedIOException(CLASS, 6);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte chunk[] = new byte[Math.min(dataLength, 8192)];
        int numread = 0;
        int bytesRead;
        do
        {
            bytesRead = read(chunk, 0, Math.min(chunk.length, dataLength - numread));
            if (bytesRead > 0)
            {
                received.write(chunk, 0, bytesRead);
                numread += bytesRead;
            }
        } while (bytesRead > 0 && numread < dataLength);
        if (numread != dataLength)
        {
            throw new LocalizedIOException(CLASS, 7, new Integer(dataLength), new Integer(numread));
        } else
        {
            byte buffer[] = received.toByteArray();
            String data = new String(buffer, 0);
            data = decryptBuffer(data);
            String applicationName = null;
            String hostName = null;
            String argName = null;
            String argValue = null;
            int argCount = 1;
            StringTokenizer st = new StringTokenizer(data, new String(new char[] {
                '\004'
            }));
            while (st.hasMoreTokens()) 
            {
                String dataToken = st.nextToken().trim();
                if (applicationName == null)
                {
                    int index = dataToken.lastIndexOf('\\');
                    if (dataToken.startsWith("\\\\") && index > 2)
                    {
                        hostName = dataToken.substring(2, index);
                        applicationName = dataToken.substring(index + 1);
                    } else
                    {
                        hostName = null;
                        applicationName = dataToken;
                    }
                    if (hostName != null)
                        addHeader("DAL-Host", hostName);
                    addHeader("DAL-Application", applicationName);
                    continue;
                }
                if (argName == null)
                {
                    argName = dataToken;
                    if (argName.startsWith("-"))
                        argName = argName.substring(1);
                } else
                {
                    argValue = dataToken;
                    addHeader("DAL-Argument-" + argCount, argName + "=" + argValue);
                    argCount++;
                    argValue = null;
                    argName = null;
                }
            }
            if (argName != null)
                addHeader("DAL-Argument-" + argCount, argName);
            return;
        }
    }

    // Undoes the rolling XOR encoding; the key starts from the length and advances with each encoded char.
    protected String decryptBuffer(String inVal)
    {
        StringBuffer resultStr = new StringBuffer();
        int passLen = inVal.length();
        int index = 0;
        char encInt = (char)(passLen % PASSWORD_END_CHAR + PASSWORD_START_CHAR);
        char origInt;
        char decChar;
        for (; index < passLen; index++)
        {
            origInt = inVal.charAt(index);
            decChar = (char)(origInt ^ encInt);
            encInt = (char)(encInt + origInt);
            encInt = (char)(encInt % PASSWORD_END_CHAR + PASSWORD_START_CHAR);
            resultStr.append(decChar);
        }

        return resultStr.toString();
    }

}
