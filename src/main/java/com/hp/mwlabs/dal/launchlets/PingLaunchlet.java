/*
 * Marks every response OK in DAL-Status-Code and DAL-Reason-Phrase, reads nothing from the request
 * and writes no body, so any reply simply shows the instance is serving.
 */
package com.hp.mwlabs.dal.launchlets;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;

import java.io.IOException;

public class PingLaunchlet extends AbstractLaunchlet
{
public static final String CLASS = PingLaunchlet.class.getName();

public PingLaunchlet()
{
}


public void service(String resource, LaunchletRequest request, LaunchletResponse response)
	throws LaunchletException, IOException
{
	LogChannel channel = getContext().getChannel();

	channel.debug(CLASS, "MSG_LAUNCHLET_BEGIN");

	// The status is fixed, so the logged status is OK on every call.
	String statusCode = Integer.toString(DAL.SC_OK);
	String reason = "OK";
	response.setHeader("DAL-Status-Code", statusCode);
	response.setHeader("DAL-Reason-Phrase", reason);

	channel.debug(CLASS, "MSG_LAUNCHLET_STATUS", statusCode, reason);
	channel.debug(CLASS, "MSG_LAUNCHLET_END");
} // service()

} // PingLaunchlet
