/*
 * Reports on a launched process entirely through response headers, leaving the plain-text body
 * empty. The caller names the process in the DAL-Process-Id request header, the DAL taken from the
 * launchlet context looks it up, and the outcome comes back as DAL-Status-Code and
 * DAL-Reason-Phrase plus one detail header: the exit value, the unknown id, or the name of the
 * missing header. Debug messages on the context's log channel mark the start, the chosen status
 * and the end.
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
import java.net.HttpURLConnection;

public class
StatusLaunchlet
extends AbstractLaunchlet
{
    public static final String CLASS = StatusLaunchlet.class.getName();


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public void
    service( String name, LaunchletRequest request, LaunchletResponse response )
    throws LaunchletException, IOException
    {
        response.setHeader("Content-Type", "text/plain");

        // Auto-flushing writer over the response stream; nothing is printed through it, and it is
        // closed only once every header has been set.
        PrintWriter out = new PrintWriter( response.getOutputStream(), true );

        DAL dal = getContext().getDAL();

        LogChannel channel = getContext().getChannel();

        channel.debug( CLASS, "MSG_LAUNCHLET_BEGIN" );

        String pid = request.getHeader( "DAL-Process-Id" );
        String statusCode;
        String reasonPhrase;

        if( pid != null ) {
            channel.debug( CLASS, "MSG_PROCESS", pid );

            DAL.Process process = dal.getProcess( pid );

            if( process != null ) {
                statusCode = Integer.toString( HttpURLConnection.HTTP_OK );
                reasonPhrase = "OK";
                response.setHeader( "DAL-Status-Code", statusCode );
                response.setHeader( "DAL-Reason-Phrase", reasonPhrase );

                // Only a found process gets a DAL-Exit-Value header, holding the exit value as
                // decimal text.
                int exitValue = process.getExitValue();

                response.setHeader( "DAL-Exit-Value", "" + exitValue );
            }
            else {
                // DAL specific status: unknown process
                statusCode = Integer.toString( DAL.SC_UNKNOWN_PROCESS );
                reasonPhrase = "Unknown Process";
                response.setHeader( "DAL-Status-Code", statusCode );
                response.setHeader( "DAL-Reason-Phrase", reasonPhrase );
                // The unknown id is echoed back in the reply.
                response.setHeader( "DAL-Process-Id", pid );
            }
        }
        else {
            // A request without the process id header gets status 401, with DAL-Header naming the
            // absent header.
            statusCode = Integer.toString( HttpURLConnection.HTTP_UNAUTHORIZED );
            reasonPhrase = "Required Header Missing";
            response.setHeader( "DAL-Status-Code", statusCode );
            response.setHeader( "DAL-Reason-Phrase", reasonPhrase );
            response.setHeader( "DAL-Header", "DAL-Process-Id" );
        }

        out.close();

        // statusCode and reasonPhrase are assigned on every branch above, so this line logs
        // whichever outcome was chosen.
        channel.debug( CLASS, "MSG_LAUNCHLET_STATUS", statusCode, reasonPhrase );
        channel.debug( CLASS, "MSG_LAUNCHLET_END" );
    }
}
