package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

public class
CharacterArgumentConverter
implements ArgumentConverter
{
    public static final String CLASS = CharacterArgumentConverter.class.getName();


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public Object
    convert( String value )
    {
        // Exactly one character is accepted, and null, "" and "ab" all throw. Nothing is trimmed,
        // so " " becomes a space character.
        if( value != null && value.length() == 1 ) {
            return new Character( value.charAt( 0 ) );
        }

        // NOTE:  Transform into DAL illegal argument exception
        //        so the caller knows what type of exception
        //        indicates the a provided argument value is
        //        wrong.
        throw new LocalizedIllegalArgumentException( CLASS, "MSG_INVALID_VALUE", value );
    }
}
