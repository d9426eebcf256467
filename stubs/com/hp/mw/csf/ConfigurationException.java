/*
 * Stand-in for the host framework's ConfigurationException: a configuration that cannot be read.
 */
package com.hp.mw.csf;

public class ConfigurationException
    extends Exception
{
    public ConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
