/*
 * Answers a request with a small HTML status page. It marks the response OK in the DAL-Status-Code
 * and DAL-Reason-Phrase headers, then writes a greeting naming the server host and port, followed
 * by a table built from the product descriptor of the DAL found in the launchlet context. Neither
 * the status nor the page content depends on the request headers or on the resource path.
 */
package com.hp.mwlabs.dal.launchlets;

import com.hp.mw.common.lang.ProductInfo;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class DefaultLaunchlet extends AbstractLaunchlet
{
/**
 * Fully qualified class name, passed as the source to every debug call on the log channel.
 */
public static final String CLASS = DefaultLaunchlet.class.getName();

public DefaultLaunchlet()
{
}


public void service(String resource, LaunchletRequest request, LaunchletResponse response)
	throws LaunchletException, IOException
{
	response.setHeader("Content-Type", "text/html");

	DAL dal = getContext().getDAL();
	LogChannel channel = getContext().getChannel();

	channel.debug(CLASS, "MSG_LAUNCHLET_BEGIN");

	// The second argument turns on auto-flush, so each println pushes its line to the response
	// stream.
	PrintWriter out = new PrintWriter(response.getOutputStream(), true);

	int statusCode = DAL.SC_OK;
	response.setHeader("DAL-Status-Code", Integer.toString(statusCode));
	response.setHeader("DAL-Reason-Phrase", "OK");

	out.println("<HTML>");
	out.println("\t<HEAD>");
	out.println("\t\t<TITLE>HP-DAL - Dynamic Application Launcher</TITLE>");
	out.println("\t</HEAD>");
	out.println("\t<BODY>");
	out.println("\t\t<H2>HP-DAL - Dynamic Application Launcher</H2>");
	out.println("\t\t<P>Hello. You have reached the HP-DAL instance on "
		+ request.getServerName() + ":" + request.getServerPort() + ".<BR>");

	ProductInfo pinfo = dal.getProductDescriptor();

	out.println("\t\t<TABLE>");
	out.println("\t\t\t<TR>" +
		"<TH ALIGN='RIGHT'></TH>" +
		"<TH ALIGN='LEFT'></TH>" +
		"</TR>");
	out.println("\t\t\t<TR>" +
		"<TD>Name:</TD>" +
		"<TD>" +  pinfo.getProductName() + "</TD>" +
		"</TR>");
	out.println("\t\t\t<TR>" +
		"<TD>Version:</TD>" +
		"<TD>" +  pinfo.getMajorVersion() + "." +
		 pinfo.getMinorVersion() + "." + pinfo.getPatchVersion() + "</TD>" +
		"</TR>");
	// new Date(long) takes the build date as milliseconds since the epoch and prints it in Date's
	// default text form for the local time zone.
	out.println("\t\t\t<TR>" +
		"<TD>Build:</TD>" +
		"<TD>" +  pinfo.getBuildNumber() + " on " +
		 new Date(pinfo.getBuildDate()) + "</TD>" +
		"</TR>");
	out.println("\t\t\t<TR>" +
		"<TD>Copyright</TD>" +
		"<TD>" +  pinfo.getCopyright() + "</TD>" +
		"</TR>");
	out.println("\t\t</TABLE>");
	out.println("\t</BODY>");
	out.println("</HTML>");
	// Closing the writer also closes the response output stream, so nothing can be written after
	// this.
	out.close();

	channel.debug(CLASS, "MSG_LAUNCHLET_END");
} // service()

} // DefaultLaunchlet
