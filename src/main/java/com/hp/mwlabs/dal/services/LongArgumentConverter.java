package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

/**
 * Convert value to a Long instance.
 *
 */
public class LongArgumentConverter
    implements ArgumentConverter
{
    /**
     * The class name.
     */    
    public static final String CLASS = LongArgumentConverter.class.getName();

    /**
     * Convert value to a Long instance.
     *
     * @param value the value to convert
     * @return converted value
     * @exception com.hp.mw.common.lang.LocalizedIllegalArgumentException if the value could not be converted successfully
     */
    public Object convert(String value)
    {
        try
        {
            // Accepts an optional sign and decimal digits only. Whitespace, null, or values
            // outside the long range raise NumberFormatException, rethrown as a localized argument
            // error.
            return Long.valueOf(value);
        }
        catch (NumberFormatException ex)
        {
            throw new LocalizedIllegalArgumentException(CLASS, "MSG_INVALID_VALUE", value);
        }
    }
}
