/*
 * Starts a ServerProcess whose main class is SwingServerProbe, which reports the window title and
 * whether the log shows. The test then checks that both listeners answer, and that closing the
 * window ends the JVM with exit value 0 after the service is destroyed.
 */
package com.hp.mwlabs.dal.embeddors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

public class SwingServerTest
{
    @Test
    public void windowShowsLogServesAndClosingStopsTheServer()
        throws Exception
    {
        // Skipped, not failed, when no DISPLAY is set.
        Assume.assumeTrue("needs a display", System.getenv("DISPLAY") != null);

        ServerProcess server = new ServerProcess("", "com.hp.mwlabs.dal.embeddors.SwingServerProbe");
        try
        {
            server.waitFor("TITLE HP-DAL - Dynamic Application Launcher 1.0.0 SHOWS LOG true");
            assertEquals("200", server.http("/ping").get("DAL-Status-Code"));
            assertEquals("LBB/1.0 409 Unknown Application\r\n", server.lbb("nothing"));

            // A newline on the child's standard input makes the probe send the window-closing
            // event.
            server.m_process.getOutputStream().write('\n');
            server.m_process.getOutputStream().flush();
            assertTrue(server.m_process.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, server.m_process.exitValue());
            assertTrue(server.output(), server.output().contains("Service test/launcher destroyed\n"));
        }
        finally
        {
            server.stop();
        }
    }
}
