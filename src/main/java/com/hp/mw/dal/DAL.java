/*
 * Declares the launcher contract: applications are looked up by name and describe their command,
 * switch character, instance limit, launch damper and typed arguments, and launch turns one into a
 * Process with a string id that can later be fetched, enumerated or counted per name. Header names
 * and status codes are shared constants for callers carrying these requests and results.
 */
package com.hp.mw.dal;

import com.hp.mw.csf.ProductDescriptor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

public interface DAL
{
    public static interface Process
    {

        public abstract String getName();

        public abstract String getCommand();

        public abstract String getId();

        public abstract void launch()
            throws IOException;

        public abstract long getLaunchTime();

        public abstract int getExitValue();

        public abstract String[] getOutputLog(int count);

        public abstract String[] getErrorLog(int count);

        public abstract void destroy();

        public abstract long getCompletionTime();

        /**
         * Negative sentinels for getExitValue, kept distinct (-1 versus -2) so a caller can tell
         * the not-started case from the still-running one without confusing either with an exit
         * status.
         */
        public static final int EXIT_VALUE_NOT_STARTED = -1;
        public static final int EXIT_VALUE_STILL_RUNNING = -2;
    }

    public static interface Argument
    {

        public abstract String getName();

        public abstract Class getType();

        public abstract boolean isRequired();

        public abstract String getDefaultValue();

        public abstract String getRange();

        public abstract boolean isValidValue(String value);
    }

    public static interface Application
    {

        public abstract String getName();

        public abstract String getCommand();

        public abstract int getInstanceLimit();

        public abstract long getLaunchDamper();

        public abstract char getSwitchChar();

        public abstract boolean hasArgument(String name);

        public abstract Argument getArgument(String name);

        public abstract Enumeration arguments();

        public abstract void updateLastLaunchTime();

        public abstract long getLastLaunchTime();

        /**
         * Instance limit extremes: 0 is the value named unique, and Integer.MAX_VALUE (2147483647)
         * stands for no limit, since no int count can exceed it.
         */
        public static final int INSTANCE_LIMIT_UNIQUE = 0;
        public static final int INSTANCE_LIMIT_UNLIMITED = Integer.MAX_VALUE;
    }


    public abstract ProductDescriptor getProductDescriptor();

    public abstract Application getApplication(String name);

    /**
     * Two entry points: one takes a resolved Application and a Map of argument values, the other
     * only an application name and a single argument string; both take logSize and may throw
     * IOException or DALException.
     */
    public abstract Process launch(Application application, Map arguments, int logSize)
        throws IOException, DALException;

    public abstract Process launch(String name, String argument, int logSize)
        throws IOException, DALException;

    public abstract Process getProcess(String id);

    public abstract Enumeration processes();

    public abstract int getInstanceCount(String name);

    public abstract boolean isCommandActive(String name, String command);

    public static final String HEADER_DAL_APPLICATION = "DAL-Application";
    /**
     * Ends with a hyphen, so it is a prefix that needs a suffix appended, not a complete header
     * name.
     */
    public static final String HEADER_DAL_ARGUMENT = "DAL-Argument-";
    public static final String HEADER_DAL_LOG_SIZE = "DAL-Log-Size";
    public static final String HEADER_DAL_STATUS_CODE = "DAL-Status-Code";
    public static final String HEADER_DAL_REASON_PHRASE = "DAL-Reason-Phrase";
    public static final String HEADER_DAL_PROCESS_ID = "DAL-Process-Id";
    public static final String HEADER_DAL_EXIT_VALUE = "DAL-Exit-Value";
    public static final String HEADER_DAL_LAUNCH_TIME = "DAL-Launch-Time";
    public static final String HEADER_DAL_HEADER = "DAL-Header";
    /**
     * Status codes group as 200 to 202 for the outcomes named OK, already launched and not
     * running, 401 to 411 for request and launch failures, 420 for an unknown process and 499 as
     * the catch-all.
     */
    public static final int SC_OK = 200;
    public static final int SC_ALREADY_LAUNCHED = 201;
    public static final int SC_NOT_RUNNING = 202;
    public static final int SC_REQUIRED_HEADER_MISSING = 401;
    public static final int SC_INVALID_HEADER_VALUE = 402;
    public static final int SC_INSTANCE_LIMIT_EXCEEDED = 403;
    public static final int SC_LAUNCH_DAMPER_VIOLATED = 404;
    public static final int SC_UNKNOWN_APPLICATION = 409;
    public static final int SC_ILLEGAL_ARGUMENTS = 410;
    public static final int SC_LAUNCH_FAILED = 411;
    public static final int SC_UNKNOWN_PROCESS = 420;
    public static final int SC_UNKNOWN_ERROR = 499;
}
