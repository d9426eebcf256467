/*
 * DALException subtype that adds no state or behavior, only a distinct type, so a handler can
 * catch it apart from other launcher errors while a catch of DALException still takes it. It
 * repeats the parent's full constructor set, the int-code and String-detail families each with a
 * message, a cause and zero to ten extra Object arguments. Each constructor hands its parameters
 * unchanged to the DALException constructor of the same shape.
 */
package com.hp.mw.dal;

public class InstanceLimitException
    extends DALException
{

    /**
     * Each overload here exists because Java does not inherit constructors; without it, callers
     * could not build this subtype with that parameter list.
     */
    public InstanceLimitException(String message, int code, Throwable cause)
    {
        super(message, code, cause);
    }

    /**
     * Extra values go straight to DALException in the given order, which in turn forwards them to
     * WrapperException, so neither step in the chain alters them.
     */
    public InstanceLimitException(String message, int code, Throwable cause, Object arg0)
    {
        super(message, code, cause, arg0);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1)
    {
        super(message, code, cause, arg0, arg1);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, code, cause, arg0, arg1, arg2);
    }

    /**
     * Adding an overload to DALException does not add it here; each arity must be declared in this
     * class for callers to reach it.
     */
    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Ten extra arguments is the maximum, as in DALException; no varargs form takes more.
     */
    public InstanceLimitException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8, Object arg9)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * String-detail family: the second parameter is text, so a String in that position selects
     * these overloads and an int selects the ones above.
     */
    public InstanceLimitException(String message, String detail, Throwable cause)
    {
        super(message, detail, cause);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0)
    {
        super(message, detail, cause, arg0);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1)
    {
        super(message, detail, cause, arg0, arg1);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, detail, cause, arg0, arg1, arg2);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Widest String-detail overload, forwarding arg0 through arg9 to the DALException constructor
     * with the same list.
     */
    public InstanceLimitException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8, Object arg9)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * Hides DALException.CLASS, so InstanceLimitException.CLASS yields this class's own name.
     */
    public static final String CLASS = InstanceLimitException.class.getName();

}
