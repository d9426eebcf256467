/*
 * Wraps an application-server response for an LBB launchlet. It caches one buffered output stream
 * in the response context and forwards the status code and reason phrase to the underlying
 * LBBResponseOutputStream, which writes them in its status line.
 */
package com.hp.mwlabs.dal.handlers.lbb;

import com.hp.mw.as.ResponseContext;
import com.hp.mwlabs.dal.handlers.AbstractLaunchletResponse;
import com.hp.mwlabs.dal.io.lbb.LBBResponseOutputStream;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class LBBLaunchletResponse
    extends AbstractLaunchletResponse
{

    public static final String CLASS = LBBLaunchletResponse.class.getName();

    public LBBLaunchletResponse(ResponseContext response)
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
        // The cast requires the underlying stream to be an LBBResponseOutputStream; any other type
        // throws ClassCastException.
        LBBResponseOutputStream outstr = (LBBResponseOutputStream)getResponseOutputStream();
        outstr.setStatusCode(statusCode);
    }

    public void setReasonPhrase(String reasonPhrase)
    {
        LBBResponseOutputStream outstr = (LBBResponseOutputStream)getResponseOutputStream();
        outstr.setReasonPhrase(reasonPhrase);
    }

}
