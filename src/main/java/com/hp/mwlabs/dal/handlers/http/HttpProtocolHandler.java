/*
 * Protocol handler for HTTP requests that wraps the request and response contexts in HTTP
 * launchlet adapters. It then passes them, with the request URI, to the launchlet context for
 * servicing, so each call builds fresh wrappers.
 */
package com.hp.mwlabs.dal.handlers.http;

import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;
import com.hp.mw.dal.LaunchletContext;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.ProtocolHandler;

import java.io.IOException;

public class HttpProtocolHandler
    implements ProtocolHandler
{

    public static final String CLASS = HttpProtocolHandler.class.getName();

    public HttpProtocolHandler()
    {
    }

    public void processRequest(RequestContext request, ResponseContext response, LaunchletContext launchletContext)
        throws LaunchletException, IOException
    {
        // The URI comes from the request context's "$URI$" property, set elsewhere, and is passed
        // to service unchanged, even if null.
        String uri = (String)request.getProperty("$URI$");
        HttpLaunchletRequest launchletReq = new HttpLaunchletRequest(request);
        HttpLaunchletResponse launchletRsp = new HttpLaunchletResponse(response);
        launchletContext.service(uri, launchletReq, launchletRsp);
    }

}
