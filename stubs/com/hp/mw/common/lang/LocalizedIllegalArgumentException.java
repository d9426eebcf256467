/*
 * Stand-in for the host framework's LocalizedIllegalArgumentException: its message is read from
 * the resource bundle named by the class-name argument.
 */
package com.hp.mw.common.lang;

public class LocalizedIllegalArgumentException
    extends IllegalArgumentException
{
    public static final String CLASS = LocalizedIllegalArgumentException.class.getName();

    public LocalizedIllegalArgumentException(String className, String key, Object... args)
    {
        super(WrapperException.format(className, key, args));
    }

    public LocalizedIllegalArgumentException(String className, int id, Object... args)
    {
        this(className, Integer.toString(id), args);
    }
}
