/*
 * Stand-in for the host framework's SchemaTypeUtil: converts XML Schema values.
 */
package com.hp.mwlabs.common.util;

import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public class SchemaTypeUtil
{
    /**
     * Returns an XML Schema duration such as "PT5S" or "PT1M30S" in milliseconds; anything else
     * throws IllegalArgumentException.
     */
    public static long durationToMillis(String duration)
    {
        try
        {
            return DatatypeFactory.newInstance().newDuration(duration.trim()).getTimeInMillis(new Date(0));
        }
        catch (DatatypeConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
