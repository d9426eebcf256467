package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

/**
 * Convert a value to an Integer instance.
 *
 */
public class IntegerArgumentConverter
    implements ArgumentConverter
{
    /**
     * The class name.
     */
    public static final String CLASS = IntegerArgumentConverter.class.getName();

    /**
     * Convert a value to an Integer instance.
     *
     * @param value the value to convert
     * @return converted value
     * @exception com.hp.mw.common.lang.LocalizedIllegalArgumentException if the value could not be converted
     */
    public Object convert(String value)
    {
        try
        {
            // Accepts an optional sign and decimal digits only. Whitespace, null, or values
            // outside the int range raise NumberFormatException, rethrown as a localized argument
            // error.
            return Integer.valueOf(value);
        }
        catch (NumberFormatException ex)
        {
            throw new LocalizedIllegalArgumentException(CLASS, "MSG_INVALID_VALUE", value);
        }
    }
}
