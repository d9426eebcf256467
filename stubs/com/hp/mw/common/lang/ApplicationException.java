/*
 * Stand-in for the host framework's ApplicationException: the failure an embeddor reports when
 * it cannot start.
 */
package com.hp.mw.common.lang;

public class ApplicationException
    extends WrapperException
{
    public ApplicationException(String className, int id, Throwable cause, Object... args)
    {
        super(className, id, cause, args);
    }

    public ApplicationException(String className, String key, Throwable cause, Object... args)
    {
        super(className, key, cause, args);
    }
}
