/*
 * Stand-in for the host framework's LocalizedIOException: its message is read from the resource
 * bundle named by the class-name argument.
 */
package com.hp.mw.common.io;

import com.hp.mw.common.lang.WrapperException;

import java.io.IOException;

public class LocalizedIOException
    extends IOException
{
    public LocalizedIOException(String className, int id, Object... args)
    {
        super(WrapperException.format(className, Integer.toString(id), args));
    }
}
