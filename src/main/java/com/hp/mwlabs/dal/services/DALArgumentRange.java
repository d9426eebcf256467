/*
 * Parses a comma-separated range specification such as "1..5,8,10..12" into single-value and
 * inclusive-interval entries, then tests converted argument values against them. Every bound and
 * single value is converted up front with the supplied converter, so a malformed specification
 * fails in the constructor with a localized illegal-argument exception rather than during
 * validation. A value is accepted when any entry matches it.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

import java.util.StringTokenizer;

public class
DALArgumentRange
{
    public static final String  CLASS = DALArgumentRange.class.getName();

    /**
     * The raw specification text, kept for getRange and toString.
     */
    private String          m_range;
    private Class           m_type;
    private ArgumentConverter   m_converter;
    /**
     * One entry per comma-separated token, in specification order.
     */
    private Value[]         m_values;


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public
    DALArgumentRange( String range, Class type, ArgumentConverter converter )
    {
        m_range = range;
        m_type = type;
        m_converter = converter;

        // Parsing runs here, so m_values is filled before any isValidValue call.
        initialize();
    }

    public String
    getRange()
    {
        return m_range;
    }

    protected void
    initialize()
    {
        StringTokenizer tokenizer = new StringTokenizer( m_range, "," );
        // countTokens skips empty tokens, so "1,,3" gives two entries, and the loop below fills
        // every slot sized here.
        m_values = new Value[tokenizer.countTokens()];

        int i = 0;

        while( tokenizer.hasMoreTokens() ) {
            // Trimmed because converters do not skip white space
            String token = tokenizer.nextToken().trim();

            // Only a ".." after the first character marks an interval; a token starting with ".."
            // is handed whole to the converter as a single value. Only the whole token was
            // trimmed, so spaces around ".." reach the converter.
            int index = token.indexOf( ".." );

            if( index > 0 ) {
                // Means we are likely to have a value range

                String token2 = token.substring( 0, index );

                Object value1 = null;

                try {
                    value1 = m_converter.convert( token2 );
                }
                catch( IllegalArgumentException e ) {
                    Object[] args = new Object[] { token2, token, m_range, m_type };
                    throw new LocalizedIllegalArgumentException( CLASS, "MSG_RANGE_VALUE_NOT_COMPATIBLE", args );
                }

                // For "10..12" index is 2, so the lower text is "10" and the upper text, starting
                // two characters after the index, is "12".
                String token3 = token.substring( index + 2 );

                Object value2 = null;

                try {
                    value2 = m_converter.convert( token3 );
                }
                catch( IllegalArgumentException e ) {
                    Object[] args = new Object[] { token3, token, m_range, m_type };
                    throw new LocalizedIllegalArgumentException( CLASS, "MSG_RANGE_VALUE_NOT_COMPATIBLE", args );
                }

                // Both bounds must be Comparable because ValueRange orders the tested value
                // against them with compareTo.
                if( !(value1 instanceof Comparable) ) {
                    Object[] args = new Object[] { value1, token, m_range };
                    throw new LocalizedIllegalArgumentException( CLASS, "MSG_VALUE_NOT_COMPARABLE", args );
                }

                if( !(value2 instanceof Comparable) ) {
                    Object[] args = new Object[] { value2, token, m_range };
                    throw new LocalizedIllegalArgumentException( CLASS, "MSG_VALUE_NOT_COMPARABLE", args );
                }

                Comparable comp1 = (Comparable)value1;
                Comparable comp2 = (Comparable)value2;

                // Bounds are kept as written; with "5..1" the lower bound exceeds the upper, and
                // the interval matches nothing.
                m_values[i] = new ValueRange( comp1, comp2 );
            }
            else {
                // Means we are likely to have a single value

                Object value = null;

                try {
                    value = m_converter.convert( token );

                    m_values[i] = new SingleValue( value );
                }
                catch( IllegalArgumentException e ) {
                    Object[] args = new Object[] { token, m_range, m_type };
                    throw new LocalizedIllegalArgumentException( CLASS, "MSG_SINGLE_VALUE_NOT_COMPATIBLE", args );
                }
            }

            i++;
        }
    }

    public String
    toString()
    {
        StringBuffer result = new StringBuffer();

        result.append( getClass().getName() );
        result.append( "[range=");
        result.append( getRange() );
        result.append( "]" );

        return result.toString();
    }

    public boolean
    isValidValue( Object value )
    {
        boolean result = false;

        // Entries are tried in order and the loop stops at the first match; a specification with
        // no tokens leaves the array empty, so every value is rejected.
        for( int i = 0; i < m_values.length && !result; i++ ) {
            result = m_values[i].isValid( value );
        }

        return result;
    }


    //////////////////////////////////////////////////////////////////
    //
    // ValueRange Class
    //
    //////////////////////////////////////////////////////////////////

    private class
    ValueRange
    extends Value
    {
        private Comparable  m_lower;
        private Comparable  m_upper;

        public
        ValueRange( Comparable lower, Comparable upper )
        {
            super();

            m_lower = lower;
            m_upper = upper;
        }

        public boolean
        isValid( Object value )
        {
            // A value that is not Comparable never falls in an interval.
            boolean result = value instanceof Comparable;

            if( result ) {
                Comparable compValue = (Comparable)value;

                // Both bounds are inclusive: for 1..5 and value 5, lower.compareTo(5) is negative
                // and upper.compareTo(5) is zero, so it matches.
                result = (m_lower.compareTo( compValue ) <= 0) && (m_upper.compareTo( compValue ) >= 0);
            }

            return result;
        }
    }


    //////////////////////////////////////////////////////////////////
    //
    // SingleValue Class
    //
    //////////////////////////////////////////////////////////////////

    private class
    SingleValue
    extends Value
    {
        private Object  m_value;

        public
        SingleValue( Object value )
        {
            super();

            m_value = value;
        }

        public boolean
        isValid( Object value )
        {
            // Matching relies on the stored value's equals, so a specification value of 8 matches
            // only an equal object.
            return m_value.equals( value );
        }
    }


    //////////////////////////////////////////////////////////////////
    //
    // Value Class
    //
    //////////////////////////////////////////////////////////////////

    private abstract class
    Value
    {
        public
        Value()
        {
        }

        /**
         * Each entry kind answers whether one converted value satisfies it.
         */
        abstract public boolean
        isValid( Object value );
    }
}
