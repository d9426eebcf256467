package com.hp.mw.dal;

import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;

import java.io.IOException;

/**
 * The ProtocolHandler interface defines the root handling of
 * dynamic requests encoded in the associated protocol.
 */
public interface ProtocolHandler
{
	/**
	 * Process an incoming request.
	 */
	public void processRequest(RequestContext request, ResponseContext response, LaunchletContext context) throws LaunchletException, IOException;
}
