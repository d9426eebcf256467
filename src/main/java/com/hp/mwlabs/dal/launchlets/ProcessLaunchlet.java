/*
 * Finds a running process that matches an application and argument set, without starting one.
 * Arguments are parsed from the numbered DAL-Argument-N headers, and the expected command line is
 * rebuilt from the application's command, switch character and declared arguments. The DAL process
 * list is then scanned for a still-running process with the same application name and the same
 * command, ignoring case. The first match's id and launch time are returned; otherwise the reply
 * is Unknown Process with the application name.
 */
package com.hp.mwlabs.dal.launchlets;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;

public class ProcessLaunchlet extends AbstractLaunchlet
{
public static final String CLASS = ProcessLaunchlet.class.getName();

public ProcessLaunchlet()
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
			HashMap appArgs = new HashMap();

			String argVal;
			int i = 1;
			// Reading stops at the first missing number. Text before the first '=' (at index
			// greater than 0) is the name, and a bare name maps to null.
			do {
				argVal = request.getHeader("DAL-Argument-" +
					Integer.toString(i));
				if (argVal != null)
				{
					channel.debug(CLASS, "MSG_ARGUMENT", new Integer(i), argVal);

					String argName = null;
					String argValue = null;

					int index = argVal.indexOf('=');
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

			StringBuffer buff = new StringBuffer();
			buff.append(application.getCommand());

			// Walks the application's declared arguments in their own order, so supplied names the
			// application does not declare are left out of the command. Example: command "srv",
			// switch '-', declared port (default 80) and debug (no default). With only
			// DAL-Argument-1: debug supplied, port takes its default, debug is present but has no
			// value, and the result is "srv -port 80 -debug".
			for (Enumeration e = application.arguments(); e.hasMoreElements(); )
			{
				DAL.Argument argument = (DAL.Argument) e.nextElement();
				String name = argument.getName();

				String value = (String) appArgs.get(name);

				if (value == null)
					value = argument.getDefaultValue();

				// the same rule as DALBean.launch, so the command matches the launched one
				if (argument.isRequired() || appArgs.containsKey(name) || value != null)
				{
					buff.append(' ');
					buff.append(application.getSwitchChar());
					buff.append(name);

					if (value != null)
					{
						buff.append(' ');
						buff.append(value);
					}
				}
			}

			String command = buff.toString();

			channel.debug(CLASS, "MSG_COMMAND", command);

			Enumeration processes;
			DAL.Process process = null;

			int match = 0;

			synchronized(processes = dal.processes())
			{
				// Processes that have exited are skipped, and the scan stops at the first match,
				// leaving process pointing at it.
				for (; processes.hasMoreElements() && match == 0; )
				{
					process = (DAL.Process) processes.nextElement();

					if (process.getExitValue() == DAL.Process.EXIT_VALUE_STILL_RUNNING)
					{
						if (process.getName().equals(application.getName()) &&
							process.getCommand().equalsIgnoreCase(command))
						{
							match = 1;
						}
					}
				}
			}

			if (match != 0)
			{
				channel.debug(CLASS, "MSG_PROCESS", process.getId());

				statusCode = Integer.toString(DAL.SC_OK);
				reason = "OK";
				response.setHeader("DAL-Status-Code", statusCode);
				response.setHeader("DAL-Reason-Phrase", reason);
				response.setHeader("DAL-Process-Id", process.getId());
				// The launch time is sent as the decimal text of the long returned by
				// getLaunchTime.
				response.setHeader("DAL-Launch-Time",
					Long.toString(process.getLaunchTime()));
			} else
			{
				statusCode = Integer.toString(DAL.SC_UNKNOWN_PROCESS);
				reason = "Unknown Process";
				response.setHeader("DAL-Status-Code", statusCode);
				response.setHeader("DAL-Reason-Phrase", reason);
				response.setHeader("DAL-Application", application.getName());
			}
		} else
		{
			statusCode = Integer.toString(DAL.SC_UNKNOWN_APPLICATION);
			reason = "Unknown Application";
			response.setHeader("DAL-Status-Code", statusCode);
			response.setHeader("DAL-Reason-Phrase", reason);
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

} // ProcessLaunchlet
