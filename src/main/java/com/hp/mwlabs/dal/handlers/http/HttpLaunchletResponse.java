/*
 * Wraps an application-server response for a launchlet. It caches one buffered output stream in
 * the response context and forwards the status code and reason phrase to the underlying HTTP
 * response stream, which writes them.
 */
package com.hp.mwlabs.dal.handlers.http;

import com.hp.mw.as.ResponseContext;
import com.hp.mwlabs.as.io.http.HttpResponseOutputStream;
import com.hp.mwlabs.dal.handlers.AbstractLaunchletResponse;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class HttpLaunchletResponse
    extends AbstractLaunchletResponse
{

    public static final String CLASS = HttpLaunchletResponse.class.getName();

    public HttpLaunchletResponse(ResponseContext response)
    {
        super(response);
    }

    public BufferedOutputStream getOutputStream(int size)
        throws IOException
    {
        // Every caller writes through this one cached buffer, and the size from the first call
        // wins.
        BufferedOutputStream outstr = (BufferedOutputStream)getResponseContext().getProperty("$LAUNCHLET_OUTPUT_STREAM$");
        if (outstr == null)
        {
            outstr = new BufferedOutputStream(getResponseOutputStream(), size);
            getResponseContext().setProperty("$LAUNCHLET_OUTPUT_STREAM$", outstr);
        }
        return outstr;
    }

    public void setStatusCode(int statusCode)
    {
        // The cast requires the underlying stream to be an HttpResponseOutputStream; any other
        // type throws ClassCastException.
        HttpResponseOutputStream outstr = (HttpResponseOutputStream)getResponseOutputStream();
        outstr.setStatusCode(statusCode);
    }

    public void setReasonPhrase(String reasonPhrase)
    {
        HttpResponseOutputStream outstr = (HttpResponseOutputStream)getResponseOutputStream();
        outstr.setReasonPhrase(reasonPhrase);
    }

}
