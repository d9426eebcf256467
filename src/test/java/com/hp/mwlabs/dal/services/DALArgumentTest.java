/*
 * Checks argument validation directly. A DALArgument built from a type, a required flag, an
 * optional range and a converter accepts or refuses string values, and a malformed range text is
 * refused when its DALArgumentRange is built.
 */
package com.hp.mwlabs.dal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DALArgumentTest
{
    @Test
    public void rangeAcceptsListedValuesAndInclusiveBounds()
    {
        // The range 1, 3..5 lists 1 plus the inclusive interval 3 to 5, so 2 and 6 fail, as do 128
        // and x. An empty value passes because the argument is optional.
        DALArgument argument = new DALArgument("n", Byte.TYPE, false, null,
            new DALArgumentRange("1, 3..5", Byte.TYPE, new ByteArgumentConverter()), new ByteArgumentConverter());

        assertTrue(argument.isValidValue("1"));
        assertTrue(argument.isValidValue("3"));
        assertTrue(argument.isValidValue("5"));
        assertFalse(argument.isValidValue("2"));
        assertFalse(argument.isValidValue("6"));
        assertFalse(argument.isValidValue("128"));
        assertFalse(argument.isValidValue("x"));
        assertTrue(argument.isValidValue(""));
    }

    @Test
    public void requiredArgumentNeedsValueAndTypeChecksWithoutRange()
    {
        // A required char accepts exactly one character and refuses null and empty. The String
        // range below compares case-sensitively.
        DALArgument letter = new DALArgument("c", Character.TYPE, true, null, null, new CharacterArgumentConverter());
        assertTrue(letter.isValidValue("a"));
        assertFalse(letter.isValidValue("ab"));
        assertFalse(letter.isValidValue(null));
        assertFalse(letter.isValidValue(""));

        DALArgument name = new DALArgument("s", String.class, false, null,
            new DALArgumentRange("red,green", String.class, new StringArgumentConverter()), new StringArgumentConverter());
        assertTrue(name.isValidValue("green"));
        assertFalse(name.isValidValue("Green"));
    }

    @Test
    public void badRangeIsRejectedWithItsBundleText()
    {
        try
        {
            new DALArgumentRange("1..x", Integer.TYPE, new IntegerArgumentConverter());
            fail();
        }
        catch (IllegalArgumentException e)
        {
            // The message names the bad bound, its interval and the whole range, and spells the
            // type as int or long.
            assertEquals("Bound x of 1..x in range 1..x is not a int", e.getMessage());
        }
        try
        {
            new DALArgumentRange("1,y", Long.TYPE, new LongArgumentConverter());
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("Value y in range 1,y is not a long", e.getMessage());
        }
    }
}
