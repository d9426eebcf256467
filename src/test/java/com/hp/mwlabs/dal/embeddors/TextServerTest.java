/*
 * Exercises the text embeddor over its HTTP and LBB listeners. One server is started before all
 * tests and stopped after them, so processes launched by one test may still run in the next. Two
 * applications are added to the shipped ones. The helpers send HTTP requests, launch and expect
 * 200 before returning the process id, or poll /status until a process exits.
 */
package com.hp.mwlabs.dal.embeddors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the text embeddor, started as the README says, over HTTP and LBB.
 */
public class TextServerTest
{
    private static ServerProcess s_server;

    @BeforeClass
    public static void start()
        throws Exception
    {
        // err runs ls on a missing directory, so it writes to standard error and exits non-zero.
        // broken names a command that does not exist, and the launch test expects it to be refused
        // with 411.
        s_server = ServerProcess.startText(
            "<application name='err' command='ls /nonexistent-dal-test-dir'/>"
            + "<application name='broken' command='/nonexistent/dal-test-command'/>");
    }

    @AfterClass
    public static void stop()
        throws Exception
    {
        s_server.stop();
    }

    private static Map<String, String> http(String uri, String... headers)
        throws Exception
    {
        return s_server.http(uri, headers);
    }

    /**
     * Fails the calling test, with the whole response as its message, unless the status is 200.
     * The returned id has the form name.launchtime, as processFindsTheRunningLaunch checks.
     */
    private static String launch(String... headers)
        throws Exception
    {
        Map<String, String> response = http("/launch", headers);
        assertEquals(response.toString(), "200", response.get("DAL-Status-Code"));
        return response.get("DAL-Process-Id");
    }

    private static int exitValue(String pid)
        throws Exception
    {
        // -2 is what a running process reports, so polling stops at the first other value or after
        // 100 tries of 50 ms, about 5 s. If it times out, -2 is returned; a missing header makes
        // parseInt throw.
        String value = "-2";
        for (int i = 0; i < 100 && value.equals("-2"); i++)
        {
            Thread.sleep(50);
            value = http("/status", "DAL-Process-Id: " + pid).get("DAL-Exit-Value");
        }
        return Integer.parseInt(value);
    }

    @Test
    public void startsWithBannerConfigurationAndBothPorts()
        throws Exception
    {
        String output = s_server.output();
        // The output file holds merged stdout and stderr from the first byte, so the banner must
        // begin it. Opening sockets to both ports proves the listeners accept connections.
        assertTrue(output, output.startsWith("HP-DAL - Dynamic Application Launcher 1.0.0 (build "));
        assertTrue(output, output.contains("DAL service test/launcher configured"));
        new Socket(InetAddress.getLoopbackAddress(), s_server.m_httpPort).close();
        new Socket(InetAddress.getLoopbackAddress(), s_server.m_lbbPort).close();

        // A separate JVM given a kernel file that does not exist must exit within 20 s and name
        // the file's absolute path on standard error.
        Process missing = new ProcessBuilder("java", "-cp", "target/classes",
            "com.hp.mwlabs.dal.embeddors.text.Server", "no-such-kernel.xml").start();
        assertTrue(missing.waitFor(20, TimeUnit.SECONDS));
        String error = new String(missing.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(error, error.startsWith("Cannot read the kernel configuration file "
            + new File("no-such-kernel.xml").getAbsolutePath() + "\n"));
    }

    @Test
    public void homePageShowsProductAndServer()
        throws Exception
    {
        Map<String, String> response = http("/");
        String body = response.get("");
        assertEquals("HTTP/1.1 200 OK", response.get("status"));
        assertEquals("text/html", response.get("Content-Type"));
        assertTrue(body, body.contains("<TD>Name:</TD><TD>HP-DAL - Dynamic Application Launcher</TD>"));
        assertTrue(body, body.contains("<TD>Version:</TD><TD>1.0.0</TD>"));
        assertTrue(body, body.matches("(?s).*<TD>Build:</TD><TD>\\d{12} on .*"));
        assertTrue(body, body.contains("<TD>Copyright</TD><TD>Copyright (c) Hewlett-Packard Company</TD>"));
        // The page contains the HTTP port after a colon and before a period and a BR.
        assertTrue(body, body.contains(":" + s_server.m_httpPort + ".<BR>"));
    }

    @Test
    public void pingAnswersOk()
        throws Exception
    {
        assertEquals("200", http("/ping").get("DAL-Status-Code"));
    }

    @Test
    public void launchStartsProcessesAndReportsEachRejection()
        throws Exception
    {
        // With one argument in range, head launches and its id begins with the application name
        // and a dot.
        assertTrue(launch("DAL-Application: head", "DAL-Argument-1: n=1").startsWith("head."));

        // Expected refusals: 401 with no application header, 409 for an unknown application, 410
        // for an out-of-range value (with the reason in the body), an unknown argument name, or
        // find without arguments, and 402 for a log size that is not a number.
        assertEquals("401", http("/launch").get("DAL-Status-Code"));
        assertEquals("409", http("/launch", "DAL-Application: nothing").get("DAL-Status-Code"));
        Map<String, String> illegal = http("/launch", "DAL-Application: head", "DAL-Argument-1: n=200");
        assertEquals("410", illegal.get("DAL-Status-Code"));
        assertTrue(illegal.get(""), illegal.get("").contains("Illegal value 200 for argument n of application head"));
        assertEquals("410", http("/launch", "DAL-Application: head", "DAL-Argument-1: lines=2").get("DAL-Status-Code"));
        assertEquals("410", http("/launch", "DAL-Application: find").get("DAL-Status-Code"));
        assertEquals("402", http("/launch", "DAL-Application: head", "DAL-Log-Size: many").get("DAL-Status-Code"));

        // While the first wait with s=10 runs, an identical launch answers 201.
        launch("DAL-Application: wait", "DAL-Argument-1: s=10");
        assertEquals("201", http("/launch", "DAL-Application: wait", "DAL-Argument-1: s=10").get("DAL-Status-Code"));

        // Two sleep launches succeed and the third is refused with 403; a second date launch is
        // refused with 404.
        launch("DAL-Application: sleep");
        launch("DAL-Application: sleep");
        assertEquals("403", http("/launch", "DAL-Application: sleep").get("DAL-Status-Code"));

        launch("DAL-Application: date");
        assertEquals("404", http("/launch", "DAL-Application: date").get("DAL-Status-Code"));

        assertEquals("411", http("/launch", "DAL-Application: broken").get("DAL-Status-Code"));
    }

    @Test
    public void statusShowsRunningThenExitValue()
        throws Exception
    {
        // find with name=hosts exits 0 and err exits 2, as read through /status.
        String pid = launch("DAL-Application: find", "DAL-Argument-1: name=hosts");
        assertEquals(0, exitValue(pid));
        assertEquals(2, exitValue(launch("DAL-Application: err")));

        String waiting = launch("DAL-Application: wait", "DAL-Argument-1: s=2");
        assertEquals("-2", http("/status", "DAL-Process-Id: " + waiting).get("DAL-Exit-Value"));

        // An unknown id gets 420 and a request without an id header gets 401; getlog and destroy
        // answer the same way below.
        assertEquals("420", http("/status", "DAL-Process-Id: none.1").get("DAL-Status-Code"));
        assertEquals("401", http("/status").get("DAL-Status-Code"));
    }

    @Test
    public void getlogShowsOutputAndErrorLines()
        throws Exception
    {
        // With DAL-Log-Size given, the log keeps the one line head prints, which must start with
        // root:, and stderr reads Empty. exitValue is called only to wait for the end.
        String pid = launch("DAL-Application: head", "DAL-Argument-1: n=1", "DAL-Log-Size: 10");
        exitValue(pid);
        String log = http("/getlog", "DAL-Process-Id: " + pid).get("");
        assertTrue(log, log.matches("Log for " + pid + "\nSTDOUT:\n\nroot:.*\n\nSTDERR:\n\nEmpty\n"));

        String err = launch("DAL-Application: err", "DAL-Log-Size: 10");
        exitValue(err);
        log = http("/getlog", "DAL-Process-Id: " + err).get("");
        // For err the sections swap: stdout is Empty and stderr holds the ls message naming the
        // missing directory.
        assertTrue(log, log.matches("(?s).*STDOUT:\n\nEmpty\n\nSTDERR:\n\nls: .*nonexistent-dal-test-dir.*"));

        assertEquals("420", http("/getlog", "DAL-Process-Id: none.1").get("DAL-Status-Code"));
        assertEquals("401", http("/getlog").get("DAL-Status-Code"));
    }

    @Test
    public void getlogOfProcessLaunchedWithoutLogSizeIsEmpty()
        throws Exception
    {
        // Without DAL-Log-Size both sections read Empty, and getlog still answers 200.
        String pid = launch("DAL-Application: head");
        exitValue(pid);
        Map<String, String> response = http("/getlog", "DAL-Process-Id: " + pid);
        assertEquals("200", response.get("DAL-Status-Code"));
        assertEquals("Log for " + pid + "\nSTDOUT:\n\nEmpty\n\nSTDERR:\n\nEmpty\n", response.get(""));
    }

    @Test
    public void destroyKillsRunningProcess()
        throws Exception
    {
        String pid = launch("DAL-Application: wait", "DAL-Argument-1: s=3");
        // Destroying a running wait answers 200 and its exit value then reads 143. Destroying it
        // again answers 202, an unknown id 420, and no id 401.
        assertEquals("200", http("/destroy", "DAL-Process-Id: " + pid).get("DAL-Status-Code"));
        assertEquals(143, exitValue(pid));
        assertEquals("202", http("/destroy", "DAL-Process-Id: " + pid).get("DAL-Status-Code"));
        assertEquals("420", http("/destroy", "DAL-Process-Id: none.1").get("DAL-Status-Code"));
        assertEquals("401", http("/destroy").get("DAL-Status-Code"));
    }

    @Test
    public void processFindsTheRunningLaunch()
        throws Exception
    {
        String pid = launch("DAL-Application: wait", "DAL-Argument-1: s=4");
        // A /process query with the same application and argument finds the running launch. Its id
        // equals wait. followed by the DAL-Launch-Time header.
        Map<String, String> found = http("/process", "DAL-Application: wait", "DAL-Argument-1: s=4");
        assertEquals("200", found.get("DAL-Status-Code"));
        assertEquals(pid, found.get("DAL-Process-Id"));
        assertEquals(pid, "wait." + found.get("DAL-Launch-Time"));

        // A different value for s matches nothing and gets 420; an unknown application gets 409,
        // as in launch.
        assertEquals("420", http("/process", "DAL-Application: wait", "DAL-Argument-1: s=5").get("DAL-Status-Code"));
        assertEquals("409", http("/process", "DAL-Application: nothing").get("DAL-Status-Code"));
        assertEquals("401", http("/process").get("DAL-Status-Code"));
    }

    @Test
    public void processFindsLaunchThatLeftOutDefaultedArgument()
        throws Exception
    {
        // A launch that left out s is found by a query that also leaves it out.
        String pid = launch("DAL-Application: wait");
        Map<String, String> found = http("/process", "DAL-Application: wait");
        assertEquals("200", found.get("DAL-Status-Code"));
        assertEquals(pid, found.get("DAL-Process-Id"));
    }

    @Test
    public void testKeepsSessionThroughCookie()
        throws Exception
    {
        // With no cookie sent, the server issues an LSESSIONID cookie with a hex id and reports a
        // new session with that id.
        Map<String, String> first = http("/test");
        String cookie = first.get("Set-Cookie");
        assertTrue(cookie, cookie.matches("LSESSIONID=[0-9a-f]+"));
        String id = cookie.substring("LSESSIONID=".length());
        assertEquals("Got a new session for you! id is " + id + "\n", first.get(""));

        // Sending the cookie back returns the same id as an old session, with no new cookie set.
        Map<String, String> second = http("/test", "Cookie: " + cookie);
        assertEquals("Got an old session for you! id is " + id + "\n", second.get(""));
        assertEquals(null, second.get("Set-Cookie"));
    }

    @Test
    public void lbbLaunchesAndAnswersWithStatusLine()
        throws Exception
    {
        // The LBB words wait -s 6 launch the same process as HTTP application wait with s=6, as
        // the /process query proves. Repeating the request answers 201.
        assertEquals("LBB/1.0 200 OK\r\n", s_server.lbb("wait", "-s", "6"));
        assertEquals("200", http("/process", "DAL-Application: wait", "DAL-Argument-1: s=6").get("DAL-Status-Code"));
        assertEquals("LBB/1.0 201 Already Launched\r\n", s_server.lbb("wait", "-s", "6"));
        assertEquals("LBB/1.0 409 Unknown Application\r\n", s_server.lbb("nothing"));

        // A raw request whose header is Foo instead of Cmd-Length gets 500, and a warning naming
        // the header appears in the log.
        String reply = s_server.exchange(s_server.m_lbbPort, "Foo=3\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("LBB/1.0 500 Internal Server Error\r\n", reply);
        s_server.waitFor("WARNING [com.hp.mwlabs.dal.services.listeners.lbb.LBBRequestHandler] Cannot read the LBB request: Unknown header Foo");
    }
}
