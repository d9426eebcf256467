/*
 * DALException subtype with no fields or methods beyond its constructors and CLASS, giving a
 * separate type that a handler can single out while any catch of DALException still receives it.
 * Constructors come in an int-code family and a String-detail family, each taking a message, a
 * cause and zero to ten extra Object arguments. Every one forwards its parameters unchanged and in
 * order to the DALException constructor with the same shape.
 */
package com.hp.mw.dal;

public class LaunchDamperException
    extends DALException
{

    /**
     * Needed because constructors are not inherited; removing an overload here leaves that
     * argument shape unavailable for this type even though DALException has it.
     */
    public LaunchDamperException(String message, int code, Throwable cause)
    {
        super(message, code, cause);
    }

    /**
     * Values are passed through without inspection, so any formatting of arg0 and later happens in
     * WrapperException, two levels up.
     */
    public LaunchDamperException(String message, int code, Throwable cause, Object arg0)
    {
        super(message, code, cause, arg0);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1)
    {
        super(message, code, cause, arg0, arg1);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, code, cause, arg0, arg1, arg2);
    }

    /**
     * A new arity added to DALException must also be declared here before callers can use it with
     * this type.
     */
    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Largest int-code overload; more than ten extra values have no matching constructor.
     */
    public LaunchDamperException(String message, int code, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, 
            Object arg8, Object arg9)
    {
        super(message, code, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * String-detail family: a String in second position binds here, an int binds to the int-code
     * overloads above.
     */
    public LaunchDamperException(String message, String detail, Throwable cause)
    {
        super(message, detail, cause);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0)
    {
        super(message, detail, cause, arg0);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1)
    {
        super(message, detail, cause, arg0, arg1);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2)
    {
        super(message, detail, cause, arg0, arg1, arg2);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8);
    }

    /**
     * Widest String-detail overload, forwarding arg0 through arg9 in the order given.
     */
    public LaunchDamperException(String message, String detail, Throwable cause, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, 
            Object arg7, Object arg8, Object arg9)
    {
        super(message, detail, cause, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, 
            arg8, arg9);
    }

    /**
     * Hides DALException.CLASS, so LaunchDamperException.CLASS yields this class's own name.
     */
    public static final String CLASS = LaunchDamperException.class.getName();

}
