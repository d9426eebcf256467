/*
 * Stand-in for the host framework's MapperException: a request that no container maps.
 */
package com.hp.mw.as;

public class MapperException
    extends ContainerException
{
}
