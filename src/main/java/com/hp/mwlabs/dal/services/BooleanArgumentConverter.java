package com.hp.mwlabs.dal.services;

/**
 * Never throws: new Boolean yields true only for "true" in any case, so null, "" and "yes" all
 * give false.
 */
public class
BooleanArgumentConverter
implements ArgumentConverter
{
    public static final String CLASS = BooleanArgumentConverter.class.getName();


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public Object
    convert( String value )
    {
        // NOTE:  This method is "optimistic".  Any illegal value
        //        will return false rather than reporting an
        //        exception.
        return new Boolean( value );
    }
}
