/*
 * Writes one plain-text line saying whether the request's session was newly created or already
 * existed, followed by the session id.
 */
package com.hp.mwlabs.dal.launchlets;

import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;
import com.hp.mw.dal.LaunchletSession;

import java.io.IOException;
import java.io.PrintWriter;

public class
TestLaunchlet
extends AbstractLaunchlet
{
    public static final String CLASS = TestLaunchlet.class.getName();


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public void
    service( String name, LaunchletRequest request, LaunchletResponse response )
    throws LaunchletException, IOException
    {
        response.setHeader("Content-Type","text/plain");

        PrintWriter out = new PrintWriter( response.getOutputStream(), true );

        // The session comes from the request, and isNew picks which sentence is printed.
        LaunchletSession session = request.getSession();

        String text = session.isNew() ? "Got a new session for you! id is " + session.getId() :
            "Got an old session for you! id is " + session.getId();

        // println flushes at once because the writer was built with auto-flush.
        out.println( text );

        // Closing the writer also closes the response output stream.
        out.close();
    }
}
