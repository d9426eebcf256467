/*
 * Stand-in for the host framework's ContainerException: a container's failure on a request.
 */
package com.hp.mw.as;

public class ContainerException
    extends Exception
{
}
