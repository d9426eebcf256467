/*
 * Tests DALBean without a server. Each test gets a bean configured with four applications, and a
 * helper turns name-value pairs into an argument map before launching. Refusals are read as
 * exception class and message, and after each test every process left is destroyed. The last test
 * maps a launchlet and uses reflection on the bean's launchlet table to age a descriptor so that
 * cleanUpLaunchlets treats it as idle.
 */
package com.hp.mwlabs.dal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.dal.AbstractLaunchlet;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.InstanceLimitException;
import com.hp.mw.dal.LaunchDamperException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DALBeanTest
{
    private DALBean m_dal;

    @Before
    public void configure()
        throws Exception
    {
        // echo has an int n limited to 1..3 with default 2, a required who, and a free flag.
        // unique refuses a second run of the same command, two allows two running instances, and
        // damped refuses a relaunch within the ISO-8601 duration PT10S.
        m_dal = new DALBean(new LogChannel("test", LogConstants.LOG_LEVEL_ERROR));
        m_dal.setConfiguration(DALConfigurationTest.configuration("<applications>"
            + "<application name='echo' command='echo hello'>"
            + "<arguments><argument name='n' type='int' range='1..3' default='2'/>"
            + "<argument name='who' required='true'/><argument name='flag'/></arguments></application>"
            + "<application name='unique' command='tail -f /dev/null' instance-limit='unique'>"
            + "<arguments><argument name='s'/></arguments></application>"
            + "<application name='two' command='sleep 5' instance-limit='2'/>"
            + "<application name='damped' command='true' launch-damper='PT10S'/>"
            + "</applications>"));
    }

    @After
    public void destroyProcesses()
    {
        // Processes such as tail -f /dev/null never end by themselves, so each is destroyed after
        // every test.
        for (Enumeration e = m_dal.processes(); e.hasMoreElements(); )
        {
            ((DAL.Process)e.nextElement()).destroy();
        }
    }

    private DAL.Process launch(String application, String... nameValues)
        throws Exception
    {
        Map arguments = new HashMap();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nameValues.length; i += 2)
        {
            arguments.put(nameValues[i], nameValues[i + 1]);
        }
        return m_dal.launch(m_dal.getApplication(application), arguments, 10);
    }

    private String rejection(String application, String... nameValues)
        throws Exception
    {
        try
        {
            launch(application, nameValues);
        }
        catch (IllegalArgumentException | InstanceLimitException | LaunchDamperException e)
        {
            // LocalizedIllegalArgumentException is caught by the IllegalArgumentException clause,
            // so it extends it. fail throws, so null is never returned.
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        fail("launched " + application);
        return null;
    }

    @Test
    public void launchBuildsCommandFromSuppliedAndDefaultValues()
        throws Exception
    {
        // The default n=2 is added though not supplied, and flag with a null value appears as
        // -flag alone, after n and who.
        DAL.Process process = launch("echo", "who", "me", "flag", null);
        assertEquals("echo hello -n 2 -who me -flag", process.getCommand());
        // Waits up to 100 times 20 ms for the exit, then 100 ms more before reading the first
        // output line.
        for (int i = 0; i < 100 && process.getExitValue() == DAL.Process.EXIT_VALUE_STILL_RUNNING; i++)
        {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(0, process.getExitValue());
        assertEquals("hello -n 2 -who me -flag", process.getOutputLog(5)[0]);
        assertEquals(process, m_dal.getProcess(process.getId()));
    }

    @Test
    public void launchRejectsUnknownIllegalAndMissingArguments()
        throws Exception
    {
        assertEquals("LocalizedIllegalArgumentException: Unknown argument size for application echo",
            rejection("echo", "who", "me", "size", "1"));
        assertEquals("LocalizedIllegalArgumentException: Illegal value 4 for argument n of application echo",
            rejection("echo", "who", "me", "n", "4"));
        assertEquals("LocalizedIllegalArgumentException: Missing value for the required argument who of application echo",
            rejection("echo"));
    }

    @Test
    public void instanceLimitsCountRunningProcesses()
        throws Exception
    {
        // Uniqueness is per full command: s=5 again is refused, while s=6 is allowed.
        launch("unique", "s", "5");
        assertEquals("InstanceLimitException: The command tail -f /dev/null -s 5 of the unique application unique is already running",
            rejection("unique", "s", "5"));
        launch("unique", "s", "6");

        launch("two");
        DAL.Process second = launch("two");
        // Only running instances count, so once the second two has been destroyed and has exited,
        // another launch fits the limit.
        assertEquals("InstanceLimitException: 2 instances of application two are running, its limit", rejection("two"));
        second.destroy();
        for (int i = 0; i < 100 && second.getExitValue() == DAL.Process.EXIT_VALUE_STILL_RUNNING; i++)
        {
            Thread.sleep(20);
        }
        launch("two");
    }

    @Test
    public void launchDamperRejectsEarlyRelaunch()
        throws Exception
    {
        launch("damped");
        // The PT10S damper is reported in milliseconds.
        assertEquals("LaunchDamperException: Application damped was launched less than 10000 ms ago", rejection("damped"));
    }

    /**
     * Serves until released, and notes its destroy.
     */
    public static class BlockingLaunchlet extends AbstractLaunchlet
    {
        /**
         * The latches are static and count down once, so this launchlet serves a single use per
         * JVM. s_serving tells the test a request is inside service, and s_release lets it return.
         */
        static final CountDownLatch s_serving = new CountDownLatch(1);
        static final CountDownLatch s_release = new CountDownLatch(1);
        static volatile boolean s_destroyed;

        public void service(String name, LaunchletRequest request, LaunchletResponse response)
        {
            s_serving.countDown();
            try
            {
                s_release.await();
            }
            catch (InterruptedException e)
            {
            }
        }

        public void destroy()
        {
            s_destroyed = true;
        }
    }

    @Test
    public void cleanupDestroysIdleLaunchletButNotOneServing()
        throws Exception
    {
        DALBean dal = new DALBean(new LogChannel("test", LogConstants.LOG_LEVEL_ERROR));
        dal.setConfiguration(DALConfigurationTest.configuration("<launchlet-mappings><launchlet-mapping url-pattern='/'"
            + " class='com.hp.mwlabs.dal.services.DALBeanTest$BlockingLaunchlet'/></launchlet-mappings>"));
        Thread request = new Thread(() -> {
            try
            {
                dal.service("/", null, null);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        request.start();
        // Waits until the request thread is inside service, so the first cleanup runs while the
        // launchlet is busy.
        BlockingLaunchlet.s_serving.await();

        // its last access is older than the idle time
        Field launchlets = DALBean.class.getDeclaredField("m_launchlets");
        launchlets.setAccessible(true);
        // The bean has one mapping, so the table holds one descriptor. Setting its last access to
        // 0 makes it older than any idle time.
        Object descriptor = ((Map) launchlets.get(dal)).values().iterator().next();
        Field accessed = descriptor.getClass().getDeclaredField("m_lastAccessedTime");
        accessed.setAccessible(true);
        accessed.setLong(descriptor, 0);
        // A launchlet that is serving must not be destroyed, even when its age says idle.
        dal.cleanUpLaunchlets();
        assertFalse(BlockingLaunchlet.s_destroyed);

        BlockingLaunchlet.s_release.countDown();
        request.join();
        // After the request returns, the access time is zeroed again so the second cleanup also
        // sees an old access, and this time destroy runs.
        accessed.setLong(descriptor, 0);
        dal.cleanUpLaunchlets();
        assertTrue(BlockingLaunchlet.s_destroyed);
    }
}
