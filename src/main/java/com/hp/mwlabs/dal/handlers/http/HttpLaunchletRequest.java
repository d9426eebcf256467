/*
 * Wraps an application-server request for a launchlet and hands out one buffered input stream per
 * request. The stream is cached in the request context under a fixed property key, so repeated
 * calls share one buffer.
 */
package com.hp.mwlabs.dal.handlers.http;

import com.hp.mw.as.RequestContext;
import com.hp.mwlabs.dal.handlers.AbstractLaunchletRequest;

import java.io.BufferedInputStream;
import java.io.IOException;

public class HttpLaunchletRequest
    extends AbstractLaunchletRequest
{

    public static final String CLASS = HttpLaunchletRequest.class.getName();

    public HttpLaunchletRequest(RequestContext request)
    {
        super(request);
    }

    public BufferedInputStream getInputStream(int size)
        throws IOException
    {
        // Only the first call's size takes effect, and later calls return the cached stream
        // whatever size they pass.
        BufferedInputStream instr = (BufferedInputStream)getRequestContext().getProperty("$LAUNCHLET_INPUT_STREAM$");
        if (instr == null)
        {
            instr = new BufferedInputStream(getRequestInputStream(), size);
            getRequestContext().setProperty("$LAUNCHLET_INPUT_STREAM$", instr);
        }
        return instr;
    }

}
