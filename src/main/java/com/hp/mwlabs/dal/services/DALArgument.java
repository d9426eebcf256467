/*
 * Describes one declared argument and decides whether a supplied string is acceptable for it.
 * Validation converts the string with the argument's converter and, when a range is set, asks the
 * range whether the converted object falls within it; the stored type and default value are only
 * reported, never used in the check.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.dal.DAL;

public class
DALArgument
implements DAL.Argument
{
    private String  m_name;
    private Class   m_type;
    private boolean m_required;
    private String  m_defaultValue;
    private DALArgumentRange    m_range;
    private ArgumentConverter   m_converter;


    //////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    //////////////////////////////////////////////////////////////////

    public
    DALArgument( String name, Class type, boolean required, String defaultValue, DALArgumentRange range, ArgumentConverter converter )
    {
        m_name = name;
        m_type = type;
        m_required = required;
        m_defaultValue = defaultValue;
        m_range = range;
        m_converter = converter;
    }


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public String
    getName()
    {
        return m_name;
    }

    public Class
    getType()
    {
        return m_type;
    }

    public boolean
    isRequired()
    {
        return m_required;
    }

    public String
    getDefaultValue()
    {
        return m_defaultValue;
    }

    public String
    getRange()
    {
        String range;

        // With no range configured the range string is null, which toString prints as null.
        if( m_range != null ) {
            range = m_range.getRange();
        }
        else {
            range = null;
        }

        return range;
    }

    public boolean
    isValidValue( String value )
    {
        boolean valid;

        // Null and empty strings are not converted; they pass only when the argument is optional.
        if( value != null && value.length() > 0 ) {
            try {
                // Example: with range "1..10" over Byte values, "5" converts to 5 and falls in
                // range, so it is valid; a converter that rejects the text with an
                // IllegalArgumentException makes it invalid instead.
                Object convertedValue = m_converter.convert( value );

                if( m_range != null ) {
                    valid = m_range.isValidValue( convertedValue );
                }
                else {
                    // Without a range, any value the converter accepts is valid.
                    valid = true;
                }
            }
            catch( IllegalArgumentException e ) {
                valid = false;
            }
        }
        else {
            valid = !m_required;
        }

        return valid;
    }

    public String
    toString()
    {
        StringBuffer result = new StringBuffer();

        result.append( getClass().getName() );
        result.append( "[name=");
        result.append( getName() );
        result.append( ", type=" );
        result.append( getType() );
        result.append( ", required=" );
        result.append( isRequired() );
        result.append( ", defaultValue=" );
        result.append( getDefaultValue() );
        result.append( ", range=" );
        result.append( getRange() );
        result.append( "]" );

        return result.toString();
    }
}
