/*
 * Returns the captured standard output and standard error of the process named by the
 * DAL-Process-Id header as a plain-text body. Once the id is resolved through the DAL, the body
 * holds a heading line, then an STDOUT section and an STDERR section. Each section is filled from
 * the process's chunked log, or holds the word Empty. A missing header or an unknown id produces
 * only status headers, and the outcome is logged after the writer is closed.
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

public class GetLogLaunchlet extends AbstractLaunchlet
{
public static final String CLASS = GetLogLaunchlet.class.getName();

public GetLogLaunchlet()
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
		// No exit-value check is made, so logs are returned for finished processes as long as the
		// DAL still returns them by id.
		DAL.Process process = dal.getProcess(pid);
		if (process != null)
		{
			statusCode = Integer.toString(DAL.SC_OK);
			reason = "OK";
			response.setHeader("DAL-Status-Code", statusCode);
			response.setHeader("DAL-Reason-Phrase", reason);

			out.println("Log for " + pid);

			out.println("STDOUT:\n");

			// The same value is passed to both getOutputLog and getErrorLog; each returned chunk
			// is printed on its own line, in array order.
			final int CHUNKSIZE = 1000;
			String[] out_chunks = process.getOutputLog(CHUNKSIZE);
			// A null array and a zero-length array are handled alike: the section reads Empty and
			// the logged size is "0".
			if (out_chunks != null && out_chunks.length > 0)
			{
				channel.debug(CLASS, "MSG_LOG_SIZE", new Integer(out_chunks.length), "STDOUT");

				for (int i = 0; i < out_chunks.length; i++)
					out.println(out_chunks[i]);
			} else
			{
				channel.debug(CLASS, "MSG_LOG_SIZE", "0", "STDOUT");

				out.println("Empty");
			}

			out.println("\nSTDERR:\n");

			String[] err_chunks = process.getErrorLog(CHUNKSIZE);
			if (err_chunks != null && err_chunks.length > 0)
			{
				channel.debug(CLASS, "MSG_LOG_SIZE", new Integer(err_chunks.length), "STDERR");

				for (int i = 0; i < err_chunks.length; i++)
					out.println(err_chunks[i]);
			} else
			{
				channel.debug(CLASS, "MSG_LOG_SIZE", "0", "STDERR");

				out.println("Empty");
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
		response.setHeader("DAL-Header", "DAL-Process-Id");
	}

	out.close();

	channel.debug(CLASS, "MSG_LAUNCHLET_STATUS", statusCode, reason);
	channel.debug(CLASS, "MSG_LAUNCHLET_END");
} // service()

} // GetLogLaunchlet
