/*
 * Dispatches requests to protocol handlers and launchlets, and launches and tracks external
 * processes for configured applications. processRequest picks a ProtocolHandler by the request's
 * "$PROTOCOL$" property and hands it the shared launchlet context, through which handlers and
 * launchlets call back into service, getApplication and launch. Launchlet instances are created
 * lazily, one per class, and cached with use counts; launched processes are kept in a list. Both
 * collections are shared across threads and guarded by locks on the collections themselves. run
 * prunes expired sessions, idle launchlets and long-finished processes, and without a
 * configuration processRequest declines every request and service throws.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;
import com.hp.mw.common.lang.LocalizedIllegalArgumentException;
import com.hp.mw.common.net.HttpUtils;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.ProductDescriptorSupport;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.DALException;
import com.hp.mw.dal.InstanceLimitException;
import com.hp.mw.dal.LaunchDamperException;
import com.hp.mw.dal.Launchlet;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.dal.LaunchletRequest;
import com.hp.mw.dal.LaunchletResponse;
import com.hp.mw.dal.ProtocolHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class DALBean implements DAL, Runnable
{
    public static final String CLASS = DALBean.class.getName();
    
    /**
     * Idle threshold in milliseconds: 300 * 1000 is five minutes; a launchlet with no request in
     * progress whose last access is older than this is destroyed by cleanUpLaunchlets.
     */
    static final int MAX_IDLE_TIME  = 300 * 1000;
    
    private LogChannel m_channel;
    private ProductDescriptor m_productDescriptor;
    private DALConfiguration m_configuration;
    /**
     * One context shared by every handler and launchlet; it holds a reference back to this bean,
     * and its sessions are pruned in run.
     */
    private LaunchletContextImpl m_context;
    /**
     * Maps a launchlet Class to its LaunchletDescriptor, so there is at most one cached instance
     * per class; reads, puts and removals all lock the map.
     */
    private HashMap m_launchlets;
    /**
     * Holds every launched DALProcess, running or finished; a finished one stays until
     * cleanUpProcesses drops it 60 seconds after completion.
     */
    private Vector m_processes;
    
    public DALBean(LogChannel parentChannel)
    {
        m_channel = parentChannel;
        m_productDescriptor = null;
        // The context is built here, so it exists before any configuration is set.
        m_context = new LaunchletContextImpl(this, m_channel);
        m_launchlets = new HashMap();
        m_processes = new Vector(32);
    }

    public ProductDescriptor getProductDescriptor()
    {
        if (m_productDescriptor == null)
        {
            m_productDescriptor = new ProductDescriptorSupport(CLASS, "product");
        }
        return m_productDescriptor;
    }

    public void setConfiguration(DALConfiguration configuration)
    {
        m_configuration = configuration;
    }

    /**
     * Returns true only when a configuration exists, the request carries a "$PROTOCOL$" property
     * and the configuration has a handler for it; otherwise nothing is set and the request is left
     * for other processing.
     */
    public boolean processRequest(RequestContext requestContext, ResponseContext responseContext) throws IOException, LaunchletException
    {
        boolean continueProcessing = false;
        
        
        // The field is read once into a local, so a concurrent setConfiguration cannot change it
        // between the null check and its use.
        DALConfiguration config = m_configuration;
        if (config != null)
        {
            String protocol = (String) requestContext.getProperty("$PROTOCOL$");
            if (protocol != null)
            {
                ProtocolHandler handler = config.getProtocolHandler(protocol);
                if (handler != null)
                {
                    continueProcessing = true;
                    // Both sides get the context under the same key before the handler runs, so
                    // code reached from either side can find it.
                    requestContext.setProperty("$LAUNCHLET_CONTEXT$", m_context);
                    responseContext.setProperty("$LAUNCHLET_CONTEXT$", m_context);
                    handler.processRequest(requestContext, responseContext, m_context);
                }
            }
        }
        
        return continueProcessing;
    }
    
    public void run()
    {
        // Clean up sessions
        m_context.cleanUpSessions();
        
        // Clean up active launchlets
        cleanUpLaunchlets();
        
        // Clean up finished processes
        cleanUpProcesses();
    }
    
    /**
     * Resolves the URI to a launchlet class through the configuration, gets or creates the cached
     * instance and calls its service; an unmapped URI gets 404 with the standard reason phrase,
     * and a missing configuration raises a LaunchletException.
     */
    public void service(String uri, LaunchletRequest request, LaunchletResponse response) throws LaunchletException, IOException
    {
        m_channel.debug(CLASS, "MSG_URI", uri);
        DALConfiguration config = m_configuration;
        if (config != null)
        {
            LaunchletDescriptor descriptor = null;
            Class launchletClass = config.getLaunchletClass(uri);
            if (launchletClass != null)
            {
                m_channel.debug(CLASS, "MSG_LAUNCHLET",
                    launchletClass.getName());
                    
                // Locking the Class object lets only one thread construct and init a given
                // launchlet class; later callers for that class wait, then find the cached
                // descriptor. The map lock is held only briefly, so lookups for different classes
                // do not queue behind a slow init.
                synchronized (launchletClass)
                {
                    synchronized (m_launchlets)
                    {
                        descriptor = (LaunchletDescriptor) m_launchlets.get(launchletClass);
                    }
                    if (descriptor == null)
                    {
                        try
                        {
                            // Any failure in construction or init, errors included, is wrapped in
                            // a LaunchletException and nothing is cached, so the next request
                            // tries creation again.
                            Launchlet launchlet = (Launchlet) launchletClass.newInstance();
                            launchlet.init(m_context);
                            descriptor = new LaunchletDescriptor(launchlet);
                            
                            // The map itself is also locked, for the read above as for this put,
                            // because cleanUpLaunchlets iterates and removes entries under this
                            // same lock.
                            synchronized (m_launchlets)
                            {
                                m_launchlets.put(launchletClass, descriptor);
                            }
                        }
                        catch (Throwable t)
                        {
                            throw new LaunchletException(CLASS, "MSG_CANNOT_INSTANTIATE_LAUNCHLET",
                                t, launchletClass.getName());
                        }
                    }
                }
            }
            if (descriptor != null)
            {
                try
                {
                    // The count is raised before service and lowered in finally; while it is above
                    // zero cleanUpLaunchlets leaves the launchlet in place.
                    descriptor.incrementUseCount();
                    descriptor.getLaunchlet().service(uri, request, response);
                }
                catch (Throwable t)
                {
                    // LaunchletException and IOException pass through unchanged to fit the
                    // declared throws clause; anything else, runtime exceptions included, is
                    // wrapped.
                    if (t instanceof LaunchletException)
                    {
                        throw (LaunchletException) t;
                    }
                    else if (t instanceof IOException)
                    {
                        throw (IOException) t;
                    }
                    else
                    {
                        throw new LaunchletException(CLASS, "MSG_EXCEPTION_DURING_SERVICE", t);
                    }
                }
                finally
                {
                    descriptor.decrementUseCount();
                }
            }
            else
            {
                response.setStatusCode(404);
                response.setReasonPhrase(HttpUtils.getReasonPhrase(404));
            }
        }
        else
        {
            throw new LaunchletException(CLASS, "MSG_NO_CONFIGURATION", null);
        }
    }
    
    /**
     * Returns null when no configuration is set or the configuration has no application of that
     * name.
     */
    public Application getApplication(String name)
    {
        Application application = null;
        DALConfiguration config = m_configuration;
        if (config != null)
        {
            application = config.getApplication(name);
        }
        return application;
    }
    
    /**
     * Synchronized on the bean, so the instance-limit check, the damper check and the launch
     * happen as one step, and two concurrent launches cannot both pass a limit of one.
     * argumentValues must not be null, since its key set is iterated.
     */
    public synchronized Process launch(Application application, Map argumentValues, int logSize)
        throws IOException, DALException
    {
        Process process = null;
        // Iterate through the supplied argument values to make sure
        // that they are defined as expected for the supplied application.
        String argumentName;
        // This first pass rejects any supplied key that the application does not declare, before
        // any command text is built.
        for (Iterator it = argumentValues.keySet().iterator(); it.hasNext(); )
        {
            argumentName = (String) it.next();
            if (application.hasArgument(argumentName) == false)
            {
                throw new LocalizedIllegalArgumentException(CLASS, "MSG_ILLEGAL_ARGUMENT",
                    argumentName, application.getName());
            }
        }
        
        // Determine the command based on the arguments
        StringBuffer buffer = new StringBuffer();
        buffer.append(application.getCommand());
        // Example: command "app", switch char '-', required "host" supplied as "x", optional
        // "verbose" supplied with a null value, and no defaults gives "app -host x -verbose".
        for (Enumeration enumeration = application.arguments(); enumeration.hasMoreElements(); )
        {
            Argument argument = (Argument) enumeration.nextElement();
            argumentName = argument.getName();
            String value = (String) argumentValues.get(argumentName);
            if (value == null)
            {
                value = argument.getDefaultValue();
            }
            // A default value is validated the same way as a supplied one; validation is skipped
            // when there is no value at all.
            if (value != null && argument.isValidValue(value) == false)
            {
                throw new LocalizedIllegalArgumentException(CLASS, "MSG_ILLEGAL_VALUE",
                    value, argumentName, application.getName());
            }
            if (argument.isRequired() && value == null)
            {
                throw new LocalizedIllegalArgumentException(CLASS, "MSG_MISSING_VALUE",
                    argumentName, application.getName());
            }
            // An argument is emitted when it is required, when its key was supplied (a key mapped
            // to null yields a bare switch) or when a default gave it a value; an optional
            // argument with no key and no default is left out.
            if (argument.isRequired() || argumentValues.containsKey(argumentName) || value != null)
            {
                buffer.append(' ');
                buffer.append(application.getSwitchChar());
                buffer.append(argumentName);
                if (value != null)
                {
                    buffer.append(' ');
                    buffer.append(value);
                }
            }
        }
        String command = buffer.toString();
        m_channel.debug(CLASS, "MSG_COMMAND", command);
        
        // Enforce the application's instance limit
        String appName = application.getName();
        int instanceLimit = application.getInstanceLimit();
        // UNLIMITED and UNIQUE are special constants; any other value is a maximum count of
        // running processes with this application name, so with a limit of 2 and two running, 2 >=
        // 2 throws.
        switch (instanceLimit)
        {
            case Application.INSTANCE_LIMIT_UNLIMITED:
                // No limit is enforced
                break;
            case Application.INSTANCE_LIMIT_UNIQUE:
                // Only one active process per distinct command
                if (isCommandActive(appName, command))
                {
                    throw new InstanceLimitException(CLASS,
                        "MSG_UNIQUE_COMMAND_ACTIVE", null, command, appName);
                }
                break;
            default:
                int activeInstances = getInstanceCount(appName);
                if (activeInstances >= application.getInstanceLimit())
                {
                    throw new InstanceLimitException(CLASS,
                        "MSG_INSTANCE_LIMITE_EXCEEDED", null,
                        new Integer(activeInstances), appName);
                }
                break;
        }
        
        // Enforce the launch damper
        long now = System.currentTimeMillis();
        long launchDamper = application.getLaunchDamper();
        // With a damper of 5000 ms and a last launch at time T, any launch before T + 5000 is
        // refused; a damper of 0 allows a relaunch as soon as the clock reaches the last launch
        // time.
        if (now < application.getLastLaunchTime() + launchDamper)
        {
            throw new LaunchDamperException(CLASS, "MSG_LAUNCH_DAMPER_VIOLATED",
                null, appName, new Long(launchDamper));
        }
        
        // Launch the command
        process = launch(application.getName(), command, logSize);
        // The launch time is updated only after the process has started; if launch throws, the
        // damper clock is not moved.
        application.updateLastLaunchTime();
        
        return process;
    }

    /**
     * This overload does no argument, limit or damper checks. It starts the process first and
     * registers it only if launch returns, so a failed start leaves no entry in the list.
     */
    public Process launch(String name, String command, int logSize) throws IOException, DALException
    {
        DALProcess process = new DALProcess(name, command, logSize);
        process.launch();
        synchronized (m_processes)
        {
            m_processes.add(process);
        }
        return process;
    }
    
    /**
     * Linear scan under the list lock that stops at the first id match; returns null when no
     * process has that id.
     */
    public Process getProcess(String id)
    {
        DALProcess match = null;
        synchronized (m_processes)
        {
            for (int i = 0; i < m_processes.size() && match == null; i++)
            {
                match = (DALProcess) m_processes.get(i);
                if (match.getId().equals(id) == false)
                {
                    match = null;
                }
            }
        }
        return match;
    }
    
    public Enumeration processes()
    {
        return m_processes.elements();
    }
    
    /**
     * Counts processes with the given name whose exit value is still the running marker; finished
     * processes still in the list are not counted.
     */
    public int getInstanceCount(String name)
    {
        int instances = 0;
        synchronized (m_processes)
        {
            for (int i = 0; i < m_processes.size(); i++)
            {
                DALProcess process = (DALProcess) m_processes.get(i);
                if (process.getExitValue() == Process.EXIT_VALUE_STILL_RUNNING
                    && process.getName().equals(name))
                {
                    instances += 1;
                }
            }
        }
        return instances;
    }
    
    /**
     * Stops at the first running process that has the same name and a command equal to this one,
     * ignoring case.
     */
    public boolean isCommandActive(String name, String command)
    {
        boolean commandIsActive = false;
        synchronized (m_processes)
        {
            for (int i = 0; i < m_processes.size() && commandIsActive == false; i++)
            {
                DALProcess process = (DALProcess) m_processes.get(i);
                if (process.getExitValue() == Process.EXIT_VALUE_STILL_RUNNING
                    && process.getName().equals(name))
                {
                    if (process.getCommand().equalsIgnoreCase(command))
                    {
                        commandIsActive = true;
                    }
                }
            }
        }
        return commandIsActive;
    }
    
    /**
     * Idle descriptors are first taken out of the map under its lock and only then destroyed, so a
     * slow destroy does not hold up service lookups. An exception from one destroy is swallowed so
     * the others still run.
     */
    protected void cleanUpLaunchlets()
    {
        // Iterate looking for idle launchlets
        ArrayList list = null;
        synchronized (m_launchlets)
        {
            for (Iterator it = m_launchlets.keySet().iterator(); it.hasNext(); )
            {
                Class key = (Class) it.next();
                LaunchletDescriptor descriptor = (LaunchletDescriptor) m_launchlets.get(key);
                
                // Check the launchlet to determine whether it has been idle
                // for too long and is not serving a request.
                if (descriptor.getUseCount() == 0
                    && (descriptor.getLastAccessedTime() + MAX_IDLE_TIME) < System.currentTimeMillis())
                {
                    if (list == null)
                    {
                        list = new ArrayList();
                    }
                    list.add(descriptor);
                    // Removal goes through the iterator, because removing from the map directly
                    // during the loop would make the iterator throw
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
        }
        
        // Destroy idle launchlets
        if (list != null)
        {
            // Destroy idle launchlets without holding a lock
            Launchlet launchlet;
            for (int i = 0; i < list.size(); i++)
            {
                launchlet = ((LaunchletDescriptor) list.get(i)).getLaunchlet();
                try
                {
                    launchlet.destroy();
                }
                catch (Throwable t)
                {
                    // ignore
                }
            }
        }
    }
    
    /**
     * A completion time of -1 marks a process that has not finished; a finished one is kept for
     * 60000 ms after completion, so one that completed at time 10000 is dropped by the first run
     * after 70000.
     */
    protected void cleanUpProcesses()
    {
        synchronized (m_processes)
        {
            for (int i = 0; i < m_processes.size(); )
            {
                DALProcess process = (DALProcess) m_processes.get(i);
                long completionTime = process.getCompletionTime();
                if (completionTime != -1 && (completionTime + 60000) < System.currentTimeMillis())
                {
                    m_processes.remove(i);
                    // Do not adjust i as we want to consider the item at the current index next.
                }
                else
                {
                    i += 1;
                }
            }
        }
    }
    
    /**
     * Pairs a cached launchlet with the number of requests in progress and the time the last one
     * ended; the count and the time use the descriptor's own lock, separate from the map lock.
     */
    private class LaunchletDescriptor
    {
        private Launchlet m_launchlet;
        private int m_useCount;
        private long m_lastAccessedTime;
        
        public LaunchletDescriptor(Launchlet launchlet)
        {
            m_launchlet = launchlet;
            m_useCount = 0;
            m_lastAccessedTime = System.currentTimeMillis();
        }
        
        public Launchlet getLaunchlet()
        {
            return m_launchlet;
        }
        
        public synchronized int getUseCount()
        {
            return m_useCount;
        }
        
        public synchronized void incrementUseCount()
        {
            m_useCount += 1;
        }
        
        /**
         * Lowering the count also stamps the access time, so idleness is measured from when the
         * last request ended; the constructor stamps it too, so an instance that never serves
         * counts as idle from its creation.
         */
        public synchronized void decrementUseCount()
        {
            m_useCount -= 1;
            m_lastAccessedTime = System.currentTimeMillis();
        }
        
        public synchronized long getLastAccessedTime()
        {
            return m_lastAccessedTime;
        }
    }
}
