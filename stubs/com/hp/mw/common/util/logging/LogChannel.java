/*
 * Stand-in for the host framework's LogChannel: writes one line per message at or above the
 * channel's level to standard output, with the time, the level and the source class; the message
 * is read from the source class's resource bundle.
 */
package com.hp.mw.common.util.logging;

import com.hp.mw.common.lang.WrapperException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogChannel
    implements LogConstants
{
    private static final String[] LEVEL_NAMES = { "", "ERROR", "WARNING", "INFO", "DEBUG" };

    private String m_name;
    private int m_level;

    public LogChannel(String name, int level)
    {
        m_name = name;
        m_level = level;
    }

    public void debug(String className, String key, Object... args)
    {
        log(LOG_LEVEL_DEBUG, className, key, args);
    }

    public void log(int level, String className, String key, Object... args)
    {
        if (level <= m_level)
        {
            write(level, className, WrapperException.format(className, key, args));
        }
    }

    public void log(int level, String className, int id, Object... args)
    {
        log(level, className, Integer.toString(id), args);
    }

    public void log(int level, String className, Throwable cause)
    {
        if (level <= m_level)
        {
            StringWriter trace = new StringWriter();
            cause.printStackTrace(new PrintWriter(trace, true));
            write(level, className, trace.toString().trim());
        }
    }

    public void log(int level, Throwable cause)
    {
        log(level, m_name, cause);
    }

    private void write(int level, String className, String message)
    {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        System.out.println(time + " " + LEVEL_NAMES[level] + " [" + className + "] " + message);
    }
}
