/*
 * Exception type for launcher failures, named in the throws clause of both DAL.launch overloads.
 * Its constructors fall into two families, one taking an int code and one a String detail, each
 * with a message, a cause and from zero to ten extra Object arguments. Every constructor forwards
 * its parameters unchanged and in order to the WrapperException constructor of the same shape. It
 * holds no state of its own and adds only a distinct type to catch, which InstanceLimitException
 * and LaunchDamperException refine further.
 */
package com.hp.mw.dal;

import com.hp.mw.common.lang.WrapperException;

public class DALException
    extends WrapperException
{

    /**
     * Base form of the int-code family with message, numeric code and cause only; the overloads
     * below add arg0 onward one at a time, so a caller picks the one whose arity matches the
     * number of values supplied.
     */
    public DALException(String message, int code, Throwable cause)
    {
        super(message, code, cause);
    }

    /**
     * Each extra argument keeps its positional slot, so the order given here is the order
     * WrapperException receives.
     */
    public DALException(String message, int code, Throwable cause, Object arg0)
    {
        super(message, code, cause, arg0);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1)
    {
        super(message, code, cause, arg0, arg1);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, code, cause, arg0, arg1, arg2);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
    }

    /**
     * Overloads stop at arg9, so a caller with more than ten extra values has no constructor to
     * match, as there is no varargs form.
     */
    public DALException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8, Object arg9)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
    }

    /**
     * Base form of the String-detail family; it mirrors the int-code family one for one, so a
     * String in second position binds to these overloads and an int binds to the ones above.
     */
    public DALException(String message, String detail, Throwable cause)
    {
        super(message, detail, cause);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0)
    {
        super(message, detail, cause, arg0);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1)
    {
        super(message, detail, cause, arg0, arg1);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, detail, cause, arg0, arg1, arg2);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Widest String-detail overload at ten extra arguments, matching the int-code maximum.
     */
    public DALException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8, Object arg9)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * Holds this class's fully qualified name. Subclasses declare their own CLASS that hides this
     * one, so the value read depends on the class named at the access.
     */
    public static final String CLASS = DALException.class.getName();

}
