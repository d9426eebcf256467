package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

public class
ByteArgumentConverter
implements ArgumentConverter
{
    public static final String CLASS = ByteArgumentConverter.class.getName();


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public Object
    convert( String value )
    {
        // Accepts decimal values from -128 to 127. "128", "0x10", " 5" and null all raise
        // NumberFormatException here.
        try {
            return Byte.valueOf( value );
        }
        catch( NumberFormatException e ) {
            // NOTE:  Transform into DAL illegal argument exception
            //        so the caller knows what type of exception
            //        indicates the a provided argument value is
            //        wrong.
            throw new LocalizedIllegalArgumentException( CLASS, "MSG_INVALID_VALUE", value );
        }
    }
}
