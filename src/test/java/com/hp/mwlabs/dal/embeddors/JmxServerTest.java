/*
 * Drives the text embeddor through JMX. Before each test a ServerProcess is started with remote
 * JMX open on one free loopback port, and a connector to it is opened; after each test the
 * connector is closed and the server stopped. The tests call the reconfigureService operation of
 * the test:name=test/launcher MBean, or stop the process. They check results through the
 * DAL-Status-Code of HTTP /launch requests and through lines awaited in the server's output file.
 */
package com.hp.mwlabs.dal.embeddors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reconfiguring over JMX, and shutting down, with the server started with the JVM's remote JMX
 * flags as the README shows.
 */
public class JmxServerTest
{
    private ServerProcess m_server;
    private JMXConnector m_connector;
    private MBeanServerConnection m_connection;
    private ObjectName m_name;

    @Before
    public void start()
        throws Exception
    {
        // One free port serves both the JMX registry and its RMI objects, so the connector URL
        // needs only that port. Authentication and SSL are off, so connect takes no credentials.
        int port = ServerProcess.freePort();
        m_server = ServerProcess.startText("",
            "-Dcom.sun.management.jmxremote.port=" + port, "-Dcom.sun.management.jmxremote.rmi.port=" + port,
            "-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Djava.rmi.server.hostname=127.0.0.1",
            "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false");
        m_connector = JMXConnectorFactory.connect(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"));
        m_connection = m_connector.getMBeanServerConnection();
        m_name = new ObjectName("test:name=test/launcher");
    }

    @After
    public void stop()
        throws Exception
    {
        try
        {
            m_connector.close();
        }
        catch (Exception e)
        {
            // the server has gone
        }
        m_server.stop();
    }

    private String launch(String application)
        throws Exception
    {
        // Only the DAL-Status-Code header is returned, and the map from http looks up names
        // without regard to case.
        return m_server.http("/launch", "DAL-Application: " + application).get("DAL-Status-Code");
    }

    @Test
    public void reconfigureLoadsEditedFileAndKeepsConfigurationOnInvalidEdit()
        throws Exception
    {
        // The shipped configuration has no application named added yet, so this launch gets 409.
        assertEquals("409", launch("added"));

        m_server.writeConfiguration("<application name='added' command='true'/>");
        // reconfigureService takes no parameters, hence the empty argument and signature arrays.
        // The test waits for the reconfigured log line before it launches again.
        m_connection.invoke(m_name, "reconfigureService", new Object[0], new String[0]);
        m_server.waitFor("DAL service test/launcher reconfigured");
        assertEquals("200", launch("added"));

        // writeConfiguration puts its text inside the shipped applications element, so this file
        // drops added and holds a bogus element. The later 200 for added shows the old
        // configuration is kept when the new one is rejected.
        m_server.writeConfiguration("<bogus/>");
        m_connection.invoke(m_name, "reconfigureService", new Object[0], new String[0]);
        m_server.waitFor("ERROR [com.hp.mwlabs.dal.services.DALService] Invalid DAL configuration document");
        assertEquals("200", launch("added"));
    }

    @Test
    public void shutdownStopsAndDestroysTheService()
        throws Exception
    {
        // The MBean stays registered while the server runs, and stop() destroys the process and
        // returns its full output.
        assertTrue(m_connection.isRegistered(m_name));

        String output = m_server.stop();
        // Each expected line ends in a newline, so a longer line with the same start does not
        // match. No ERROR line may appear during shutdown.
        assertTrue(output, output.contains("Released com.hp.mw.as.scheduler.Scheduler held by test/launcher"));
        assertTrue(output, output.contains("Service test/launcher stopped\n"));
        assertTrue(output, output.contains("Service test/launcher destroyed\n"));
        assertFalse(output, output.contains(" ERROR "));
    }
}
