/*
 * Checks that DALConfiguration builds protocol handlers, launchlet mappings and applications from
 * a dal-service XML document, and that it refuses malformed documents with exact messages. Each
 * case passes only the children of the root element. configuration wraps them in <dal-service>,
 * parses them with a default DOM builder and hands the document to the DALConfiguration
 * constructor. rejection runs the same path, expects the constructor to throw
 * IllegalArgumentException, and returns that exception's message so the assertions can compare its
 * full text.
 */
package com.hp.mwlabs.dal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.dal.DAL;
import com.hp.mwlabs.dal.handlers.http.HttpProtocolHandler;
import com.hp.mwlabs.dal.handlers.lbb.LBBProtocolHandler;
import com.hp.mwlabs.dal.launchlets.DefaultLaunchlet;
import com.hp.mwlabs.dal.launchlets.LaunchLaunchlet;
import com.hp.mwlabs.dal.launchlets.StatusLaunchlet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class DALConfigurationTest
{
    static DALConfiguration configuration(String body)
        throws Exception
    {
        // The text is encoded as UTF-8 before parsing, the encoding an XML document without a
        // declaration is read in.
        return new DALConfiguration(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new ByteArrayInputStream(("<dal-service>" + body + "</dal-service>").getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Only IllegalArgumentException counts as a rejection; any other exception, such as a parse
     * error, escapes and ends the calling test with an error instead of returning a message.
     */
    private static String rejection(String body)
        throws Exception
    {
        try
        {
            configuration(body);
        }
        catch (IllegalArgumentException e)
        {
            return e.getMessage();
        }
        // Reached only when the document was accepted; fail throws AssertionError, so the return
        // below never runs and is there only because the compiler needs a value on every path.
        fail("accepted " + body);
        return null;
    }

    @Test
    public void readsHandlersMappingsAndApplications()
        throws Exception
    {
        // The LBB protocol is written with surrounding spaces, and application one splits its
        // arguments across two <arguments> elements, so the lookups below also check trimming and
        // merging.
        DALConfiguration config = configuration(
            "<protocol-handlers>"
            + "<protocol-handler protocol='HTTP/1.1' class='com.hp.mwlabs.dal.handlers.http.HttpProtocolHandler'/>"
            + "<protocol-handler protocol=' LBB/1.0 ' class='com.hp.mwlabs.dal.handlers.lbb.LBBProtocolHandler'/>"
            + "</protocol-handlers>"
            + "<launchlet-mappings>"
            + "<launchlet-mapping url-pattern='/' class='com.hp.mwlabs.dal.launchlets.DefaultLaunchlet'/>"
            + "<launchlet-mapping url-pattern='/launch' class='com.hp.mwlabs.dal.launchlets.LaunchLaunchlet'/>"
            + "<launchlet-mapping url-pattern='/status' class='com.hp.mwlabs.dal.launchlets.StatusLaunchlet'/>"
            + "</launchlet-mappings>"
            + "<applications>"
            + "<application name='one' command='run one' instance-limit='unique' launch-damper='PT1M30S' switch='/'>"
            + "<arguments><argument name='port' type='int' range='1..10' default='5'/>"
            + "<argument name='host' required='yes'/></arguments>"
            + "<arguments><argument name='fast' type='java.lang.Boolean'/></arguments>"
            + "</application>"
            + "<application name='many' command='run many' instance-limit='Unlimited' launch-damper='500'/>"
            + "<application name='three' command='run three' instance-limit='3'/>"
            + "</applications>");

        assertTrue(config.getProtocolHandler("HTTP/1.1") instanceof HttpProtocolHandler);
        assertTrue(config.getProtocolHandler("LBB/1.0") instanceof LBBProtocolHandler);
        // Protocol lookup is expected to be case-sensitive: the lower-case name finds no handler.
        assertNull(config.getProtocolHandler("http/1.1"));

        assertEquals(LaunchLaunchlet.class, config.getLaunchletClass("/launch"));
        assertEquals(StatusLaunchlet.class, config.getLaunchletClass("/status"));
        assertEquals(DefaultLaunchlet.class, config.getLaunchletClass("/"));
        // /statue matches neither /status nor /launch, so it is expected to fall back to the /
        // mapping.
        assertEquals(DefaultLaunchlet.class, config.getLaunchletClass("/statue"));
        // launch lacks the leading slash and is expected to match nothing, not even the / mapping.
        assertNull(config.getLaunchletClass("launch"));

        DAL.Application one = config.getApplication("one");
        assertEquals("run one", one.getCommand());
        assertEquals(DAL.Application.INSTANCE_LIMIT_UNIQUE, one.getInstanceLimit());
        // PT1M30S is an ISO-8601 duration of one minute thirty seconds, that is 90 s, read back as
        // 90000 milliseconds.
        assertEquals(90000, one.getLaunchDamper());
        assertEquals('/', one.getSwitchChar());
        DAL.Argument port = one.getArgument("port");
        // type='int' is expected to give the primitive int class, not Integer.class.
        assertEquals(Integer.TYPE, port.getType());
        // The default stays the attribute's text and is not returned as a parsed number.
        assertEquals("5", port.getDefaultValue());
        assertEquals("1..10", port.getRange());
        assertTrue(one.getArgument("host").isRequired());
        // fast comes from the second <arguments> element, and java.lang.Boolean, given by full
        // class name, resolves to the wrapper class.
        assertEquals(Boolean.class, one.getArgument("fast").getType());

        DAL.Application many = config.getApplication("many");
        // 'Unlimited' has a capital U yet still maps to the constant, so the keyword is expected
        // to be read without regard to case.
        assertEquals(DAL.Application.INSTANCE_LIMIT_UNLIMITED, many.getInstanceLimit());
        // A bare number for launch-damper is taken as milliseconds, unlike the ISO duration given
        // for one.
        assertEquals(500, many.getLaunchDamper());
        // With no switch attribute, the switch character is expected to default to '-'.
        assertEquals('-', many.getSwitchChar());
        assertEquals(3, config.getApplication("three").getInstanceLimit());
        // An application without an instance-limit attribute is expected to be unlimited; a
        // separate document is built because every application in config sets one.
        assertEquals(DAL.Application.INSTANCE_LIMIT_UNLIMITED, configuration(
            "<applications><application name='a' command='c'/></applications>").getApplication("a").getInstanceLimit());
        // An unknown application name gives null rather than an exception.
        assertNull(config.getApplication("none"));
    }

    /**
     * Each case holds a single flaw and compares the whole message, so the wording of every
     * message is part of what is tested.
     */
    @Test
    public void rejectsBadDocumentsWithTheirBundleText()
        throws Exception
    {
        // Any child of the root other than the known sections is refused.
        assertEquals("Unknown element <extra> in <dal-service>", rejection("<extra/>"));
        // A section may appear only once, even when both copies are empty.
        assertEquals("Element <applications> appears more than once in <dal-service>",
            rejection("<applications/><applications/>"));
        assertEquals("Attribute class is required in <protocol-handler>",
            rejection("<protocol-handlers><protocol-handler protocol='HTTP/1.0'/></protocol-handlers>"));
        assertEquals("Protocol handler class no.Such not found",
            rejection("<protocol-handlers><protocol-handler protocol='X' class='no.Such'/></protocol-handlers>"));
        assertEquals("Class java.lang.String is not a protocol handler",
            rejection("<protocol-handlers><protocol-handler protocol='X' class='java.lang.String'/></protocol-handlers>"));
        // A second handler for the same protocol is refused even when it names the same class.
        assertEquals("Protocol X has more than one handler", rejection("<protocol-handlers>"
            + "<protocol-handler protocol='X' class='com.hp.mwlabs.dal.handlers.http.HttpProtocolHandler'/>"
            + "<protocol-handler protocol='X' class='com.hp.mwlabs.dal.handlers.http.HttpProtocolHandler'/></protocol-handlers>"));
        assertEquals("Class java.lang.String is not a launchlet",
            rejection("<launchlet-mappings><launchlet-mapping url-pattern='/' class='java.lang.String'/></launchlet-mappings>"));
        // A URL pattern mapped twice is refused in the same way.
        assertEquals("URL pattern / is mapped more than once", rejection("<launchlet-mappings>"
            + "<launchlet-mapping url-pattern='/' class='com.hp.mwlabs.dal.launchlets.PingLaunchlet'/>"
            + "<launchlet-mapping url-pattern='/' class='com.hp.mwlabs.dal.launchlets.PingLaunchlet'/></launchlet-mappings>"));
        assertEquals("Attribute command is required in <application>",
            rejection("<applications><application name='a'/></applications>"));
        // ' a ' collides with 'a', so names are expected to be trimmed before the duplicate check,
        // and the message shows the trimmed name.
        assertEquals("Application a is defined more than once",
            rejection("<applications><application name='a' command='c'/><application name=' a ' command='d'/></applications>"));
        // Zero is neither a keyword nor a positive number, so it is refused; the message lists the
        // forms that are accepted.
        assertEquals("Invalid instance limit 0 for application a: unique, unlimited or a positive number",
            rejection("<applications><application name='a' command='c' instance-limit='0'/></applications>"));
        // A negative ISO duration is refused as a launch damper.
        assertEquals("Invalid launch damper -PT5S for application a: a duration or milliseconds",
            rejection("<applications><application name='a' command='c' launch-damper='-PT5S'/></applications>"));
        // float is refused, while int and a class name such as java.lang.Boolean are accepted in
        // the first test.
        assertEquals("Unsupported argument type float", rejection(
            "<applications><application name='a' command='c'><arguments><argument name='x' type='float'/></arguments></application></applications>"));
        // A default value is checked against its declared type: x cannot be read as an int.
        assertEquals("Default value x is not a int", rejection(
            "<applications><application name='a' command='c'><arguments><argument name='n' type='int' default='x'/></arguments></application></applications>"));
        // A default value is also checked against the range: 11 lies above 1..10, while 5 in the
        // first test is accepted.
        assertEquals("Default value 11 is outside the range 1..10", rejection(
            "<applications><application name='a' command='c'><arguments><argument name='n' type='int' range='1..10' default='11'/></arguments></application></applications>"));
        // A repeated argument name is caught across separate <arguments> elements, even when the
        // two declarations differ in type.
        assertEquals("Application a defines argument n more than once", rejection("<applications><application name='a' command='c'>"
            + "<arguments><argument name='n'/></arguments><arguments><argument name='n' type='int'/></arguments></application></applications>"));
    }
}
