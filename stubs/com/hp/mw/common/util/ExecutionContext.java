/*
 * Stand-in for the host framework's ExecutionContext: the context a request handler runs in.
 * The project only checks that one is handed in.
 */
package com.hp.mw.common.util;

public class ExecutionContext
{
}
