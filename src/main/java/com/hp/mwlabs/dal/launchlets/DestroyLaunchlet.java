/*
 * Stops a running process chosen by the DAL-Process-Id request header. The id is looked up in the
 * DAL from the context, and only a process whose exit value is still the running sentinel is
 * destroyed. Every outcome is reported only through the DAL-Status-Code and DAL-Reason-Phrase
 * headers, with an empty plain-text body. The chosen code and reason are logged once, after the
 * writer is closed.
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

public class DestroyLaunchlet extends AbstractLaunchlet
{
public static final String CLASS = DestroyLaunchlet.class.getName();

public DestroyLaunchlet()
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

	String pid = request.getHeader("DAL-Process-Id");
	if (pid != null)
	{
		channel.debug(CLASS, "MSG_PROCESS", pid);

		DAL.Process process = dal.getProcess(pid);
		if (process != null)
		{
			// A process that has already exited is left alone; the reply is Not Running and echoes
			// the id back to the caller.
			if (process.getExitValue() == DAL.Process.EXIT_VALUE_STILL_RUNNING)
			{
				process.destroy();

				statusCode = Integer.toString(DAL.SC_OK);
				reason = "OK";
				response.setHeader("DAL-Status-Code", statusCode);
				response.setHeader("DAL-Reason-Phrase", reason);
			} else
			{
				statusCode = Integer.toString(DAL.SC_NOT_RUNNING);
				reason = "Not Running";
				response.setHeader("DAL-Status-Code", statusCode);
				response.setHeader("DAL-Reason-Phrase", reason);
				response.setHeader("DAL-Process-Id", pid);
			}
		} else
		{
			statusCode = Integer.toString(DAL.SC_UNKNOWN_PROCESS);
			reason = "Unknown Process";
			response.setHeader("DAL-Status-Code", statusCode);
			response.setHeader("DAL-Reason-Phrase", reason);
			response.setHeader("DAL-Process-Id", pid);
		}
	} else
	{
		statusCode = Integer.toString(DAL.SC_REQUIRED_HEADER_MISSING);
		reason = "Required Header Missing";
		response.setHeader("DAL-Status-Code", statusCode);
		response.setHeader("DAL-Reason-Phrase", reason);
		// DAL-Header names the header that was missing, here the process id.
		response.setHeader("DAL-Header", "DAL-Process-Id");
	}

	// No branch writes to the body; closing the writer ends the response stream.
	out.close();

	channel.debug(CLASS, "MSG_LAUNCHLET_STATUS", statusCode, reason);
	channel.debug(CLASS, "MSG_LAUNCHLET_END");
} // service()

} // DestroyLaunchlet
