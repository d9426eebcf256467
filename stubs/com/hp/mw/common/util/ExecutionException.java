/*
 * Stand-in for the host framework's ExecutionException: a failure of a request handler's run.
 */
package com.hp.mw.common.util;

public class ExecutionException
    extends Exception
{
}
