/*
 * Turns one textual argument value into a typed object that validation and range checks then
 * compare.
 */
package com.hp.mwlabs.dal.services;

public interface
ArgumentConverter
{
    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public Object
    convert( String value );
}
