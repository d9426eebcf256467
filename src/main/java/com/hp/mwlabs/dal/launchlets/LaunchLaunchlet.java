/*
 * Starts the application named by the DAL-Application header. Numbered DAL-Argument-N headers are
 * read into a name-to-value map, and the optional DAL-Log-Size header into an integer. Both go
 * with the looked-up application to DAL.launch. On success the new process id is returned in
 * DAL-Process-Id. Each kind of exception the launch can throw maps to its own status code and
 * reason, and all but the unique-instance case also print the stack trace as the plain-text body.
 */
package com.hp.mwlabs.dal.launchlets;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.InstanceLimitException;
import com.hp.mw.dal.LaunchDamperException;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class LaunchLaunchlet extends AbstractLaunchlet
{
public static final String CLASS = LaunchLaunchlet.class.getName();

public LaunchLaunchlet()
{
}


public void service(String resource, LaunchletRequest request, LaunchletResponse response)
	throws LaunchletException, IOException
{
	response.setHeader("Content-Type", "text/plain");

	PrintWriter out = new PrintWriter(response.getOutputStream(), true);

	DAL dal = getContext().getDAL();
	LogChannel channel = getContext().getChannel();

	channel.debug(CLASS, "MSG_LAUNCHLET_BEGIN");

	String statusCode = null;
	String reason = null;

	String appName = request.getHeader("DAL-Application");
	channel.debug(CLASS, "MSG_APPLICATION", appName);

	if (appName != null)
	{
		DAL.Application application = dal.getApplication(appName);
		if (application != null)
		{
			// process arguments.

			String argVal;
			// Arguments are numbered from 1 and read until the first missing number, so a gap ends
			// the list: with headers 1, 2 and 4 present, header 4 is never read.
			int i = 1;

			HashMap appArgs = new HashMap();

			do {
				argVal = request.getHeader("DAL-Argument-" +
					Integer.toString(i));
				if (argVal != null)
				{
					channel.debug(CLASS, "MSG_ARGUMENT", new Integer(i), argVal);

					String argName = null;
					String argValue = null;

					int index = argVal.indexOf('=');
					// Splits at the first '='. "port=8080" gives name "port" and value "8080";
					// "verbose" gives name "verbose" with a null value; "=x" has index 0, so the
					// whole text "=x" becomes the name with no value. A repeated name keeps the
					// later value.
					if (index > 0)
					{
						argName = argVal.substring(0, index);
						argValue = argVal.substring(index + 1);
					} else
					{
						argName = argVal;
					}

					appArgs.put(argName, argValue);
				}
				i++;
			} while (argVal != null);

			// determine the supplied log size, set the value before launch.

			int logSize = 0;

			// If the header is absent, the log size stays 0. Text that does not parse, including
			// an empty value, becomes -1 and fails the check below, as does a parsed negative
			// number such as "-5".
			String logSizeString = request.getHeader("DAL-Log-Size");
			if (logSizeString != null)
			{
				try {
					logSize = Integer.parseInt(logSizeString);
				} catch (Throwable t) {
					logSize = -1;
				}
			}

			if (logSize >= 0)
			{

				try {
					DAL.Process process = dal.launch(application, appArgs, logSize);

					statusCode = Integer.toString(DAL.SC_OK);
					reason = "OK";
					response.setHeader("DAL-Status-Code", statusCode);
					response.setHeader("DAL-Reason-Phrase", reason);
					response.setHeader("DAL-Process-Id", process.getId());
				} catch (IllegalArgumentException iae)
				{
					statusCode = Integer.toString(DAL.SC_ILLEGAL_ARGUMENTS);
					reason = "Illegal Arguments";
					response.setHeader("DAL-Status-Code", statusCode);
					response.setHeader("DAL-Reason-Phrase", reason);
					iae.printStackTrace(out);
				} catch (IOException ioe)
				{
					statusCode = Integer.toString(DAL.SC_LAUNCH_FAILED);
					reason = "Launch Failed";
					response.setHeader("DAL-Status-Code", statusCode);
					response.setHeader("DAL-Reason-Phrase", reason);
					ioe.printStackTrace(out);
				} catch (InstanceLimitException ile)
				{
					// When the application allows only one instance, the limit is reported as
					// Already Launched with no stack trace; any other limit gives Instance Limit
					// Exceeded with the trace in the body.
					if (application.getInstanceLimit() == DAL.Application.INSTANCE_LIMIT_UNIQUE)
					{
						statusCode = Integer.toString(DAL.SC_ALREADY_LAUNCHED);
						reason = "Already Launched";
						response.setHeader("DAL-Status-Code", statusCode);
						response.setHeader("DAL-Reason-Phrase", reason);
					} else
					{
						statusCode = Integer.toString(DAL.SC_INSTANCE_LIMIT_EXCEEDED);
						reason = "Instance Limit Exceeded";
						response.setHeader("DAL-Status-Code", statusCode);
						response.setHeader("DAL-Reason-Phrase", reason);
						ile.printStackTrace(out);
					}
				} catch (LaunchDamperException lde)
				{
					statusCode = Integer.toString(DAL.SC_LAUNCH_DAMPER_VIOLATED);
					reason = "Launch Damper Violated";
					response.setHeader("DAL-Status-Code", statusCode);
					response.setHeader("DAL-Reason-Phrase", reason);
					lde.printStackTrace(out);
				} catch (Throwable t)
				{
					// Catches anything else the launch throws, so the caller still gets a status
					// (Unknown Error) plus the trace.
					statusCode = Integer.toString(DAL.SC_UNKNOWN_ERROR);
					reason = "Unknown Error";
					response.setHeader("DAL-Status-Code", statusCode);
					response.setHeader("DAL-Reason-Phrase", reason);
					t.printStackTrace(out);
				}
			} else
			{
				statusCode = Integer.toString(DAL.SC_INVALID_HEADER_VALUE);
				reason = "Invalid Header Value";
				response.setHeader("DAL-Status-Code", statusCode);
				response.setHeader("DAL-Reason-Phrase", reason);
				// DAL-Header names the header whose value was rejected.
				response.setHeader("DAL-Header", "DAL-Log-Size");
			}
		} else
		{
			statusCode = Integer.toString(DAL.SC_UNKNOWN_APPLICATION);
			reason = "Unknown Application";
			response.setHeader("DAL-Status-Code", statusCode);
			response.setHeader("DAL-Reason-Phrase", reason);
			// The unknown name is echoed back exactly as given.
			response.setHeader("DAL-Application", appName);
		}
	} else
	{
		statusCode = Integer.toString(DAL.SC_REQUIRED_HEADER_MISSING);
		reason = "Required Header Missing";
		response.setHeader("DAL-Status-Code", statusCode);
		response.setHeader("DAL-Reason-Phrase", reason);
		response.setHeader("DAL-Header", "DAL-Application");
	}

	out.close();

	channel.debug(CLASS, "MSG_LAUNCHLET_STATUS", statusCode, reason);
	channel.debug(CLASS, "MSG_LAUNCHLET_END");
} // service()

} // LaunchLaunchlet
