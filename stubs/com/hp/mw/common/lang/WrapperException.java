/*
 * Stand-in for the host framework's WrapperException: a checked exception whose message is the
 * text under a key in the resource bundle named by a class name, formatted with the arguments.
 */
package com.hp.mw.common.lang;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WrapperException
    extends Exception
{
    public WrapperException(String className, int id, Throwable cause, Object... args)
    {
        this(className, Integer.toString(id), cause, args);
    }

    public WrapperException(String className, String key, Throwable cause, Object... args)
    {
        super(format(className, key, args), cause);
    }

    /**
     * Returns the innermost cause, or null when there is none.
     */
    public Throwable getRootCause()
    {
        Throwable root = getCause();

        while (root != null && root.getCause() != null)
        {
            root = root.getCause();
        }

        return root;
    }

    /**
     * Formats the text under key in the bundle named bundleName with MessageFormat; where the
     * bundle or the key is missing, the key followed by the arguments.
     */
    public static String format(String bundleName, String key, Object[] args)
    {
        try
        {
            return MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), args);
        }
        catch (MissingResourceException e)
        {
            return (args == null || args.length == 0) ? key : key + " " + Arrays.asList(args);
        }
    }
}
