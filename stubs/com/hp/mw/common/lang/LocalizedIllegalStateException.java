/*
 * Stand-in for the host framework's LocalizedIllegalStateException: its message is read from
 * the resource bundle named by the class-name argument.
 */
package com.hp.mw.common.lang;

public class LocalizedIllegalStateException
    extends IllegalStateException
{
    public LocalizedIllegalStateException(String className, String key, Object... args)
    {
        super(WrapperException.format(className, key, args));
    }

    public LocalizedIllegalStateException(String className, int id, Object... args)
    {
        this(className, Integer.toString(id), args);
    }
}
