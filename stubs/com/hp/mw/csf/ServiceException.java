/*
 * Stand-in for the host framework's ServiceException: a failure of a service's life cycle.
 */
package com.hp.mw.csf;

public class ServiceException
    extends Exception
{
}
