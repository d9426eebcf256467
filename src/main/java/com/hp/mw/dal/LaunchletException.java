/*
 * Exception type declared alongside IOException by Launchlet.service, LaunchletContext.service and
 * AbstractLaunchlet.service. It extends WrapperException directly, not DALException, so a handler
 * catching DALException does not catch it and the two hierarchies must be handled separately. Its
 * constructors come in an int-code family and a String-detail family, each with a message, a cause
 * and zero to ten extra Object arguments, all forwarded unchanged to the WrapperException
 * constructor of the same shape.
 */
package com.hp.mw.dal;

import com.hp.mw.common.lang.WrapperException;

public class LaunchletException
    extends WrapperException
{

    /**
     * Minimal int-code form with message, code and cause; the cause parameter accepts any
     * Throwable, so a failure raised while launching can be attached to it.
     */
    public LaunchletException(String message, int code, Throwable cause)
    {
        super(message, code, cause);
    }

    /**
     * Each extra argument keeps its slot, so arg0 here arrives as arg0 in WrapperException.
     */
    public LaunchletException(String message, int code, Throwable cause, Object arg0)
    {
        super(message, code, cause, arg0);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1)
    {
        super(message, code, cause, arg0, arg1);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, code, cause, arg0, arg1, arg2);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Top of the int-code family at ten extra arguments; no overload accepts more.
     */
    public LaunchletException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8, Object arg9)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * String-detail family, chosen over the int-code one whenever the second argument is a String.
     */
    public LaunchletException(String message, String detail, Throwable cause)
    {
        super(message, detail, cause);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0)
    {
        super(message, detail, cause, arg0);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1)
    {
        super(message, detail, cause, arg0, arg1);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, detail, cause, arg0, arg1, arg2);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Widest String-detail overload, matching the int-code maximum of ten extra arguments.
     */
    public LaunchletException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8, Object arg9)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * Holds this class's fully qualified name.
     */
    public static final String CLASS = LaunchletException.class.getName();

}
