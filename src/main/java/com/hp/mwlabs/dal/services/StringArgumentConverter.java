/*
 * Implements ArgumentConverter as an identity conversion that returns each string argument
 * unchanged.
 */
package com.hp.mwlabs.dal.services;

public class StringArgumentConverter implements ArgumentConverter
{
  public Object convert(String p_arg)
  {
    return p_arg;
  }

  public static final String CLASS = StringArgumentConverter.class.getName();
}
