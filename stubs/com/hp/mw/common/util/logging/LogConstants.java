/*
 * Stand-in for the host framework's LogConstants: the levels of a LogChannel, most severe first.
 */
package com.hp.mw.common.util.logging;

public interface LogConstants
{
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARNING = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_DEBUG = 4;
}
