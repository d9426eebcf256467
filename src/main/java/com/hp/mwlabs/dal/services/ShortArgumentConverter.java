package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

/**
 * Convert a value to a Short instance.
 *
 */
public class ShortArgumentConverter
    implements ArgumentConverter
{
    /**
     * The class name.
     */
    public static final String CLASS = ShortArgumentConverter.class.getName();

    /**
     * Convert a value to a Short instance.
     *
     * @param value the value to convert
     * @return converted value
     * @exception com.hp.mw.common.lang.LocalizedIllegalArgumentException if the value could not be converted
     */
    public Object convert(String value)
    {
        try
        {
            // Accepts an optional sign and decimal digits in -32768 to 32767. Anything else,
            // including null, raises NumberFormatException, rethrown as a localized argument
            // error.
            return Short.valueOf(value);
        }
        catch (NumberFormatException ex)
        {
            throw new LocalizedIllegalArgumentException(CLASS, "MSG_INVALID_VALUE", value);
        }
    }
}
