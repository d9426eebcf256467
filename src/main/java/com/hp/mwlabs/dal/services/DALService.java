/*
 * Runs a DAL bean as a managed service. It registers itself as an MBean, creates a DALBean that
 * writes to the service's log channel, and hands that bean to a scheduler. It loads the bean's
 * configuration from the service configuration document on start and again on reconfigure, and
 * passes requests to the bean only while the service is running. setServiceContext must come
 * before the other methods, since each one reads m_context, and initializeService must come before
 * startService, which needs m_dal. Every lifecycle method logs a failure through the channel and
 * does not rethrow it.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.as.Container;
import com.hp.mw.as.ContainerException;
import com.hp.mw.as.RequestContext;
import com.hp.mw.as.ResponseContext;
import com.hp.mw.as.scheduler.Scheduler;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.csf.Animatable;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.Reconfigurable;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.ServiceException;
import com.hp.mw.csf.StateProvider;
import com.hp.mw.csf.States;
import com.hp.mw.dal.LaunchletException;
import com.hp.mw.jmx.modelmbean.ExtendedModelMBean;

import java.io.IOException;
import java.util.TimerTask;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.Document;

/**
 * DAL service.
 */
public class DALService
    implements Service, Animatable, Reconfigurable, Container
{
    /**
     * Class name.
     */
    public static final String CLASS = DALService.class.getName();

    private ServiceContext m_context;
    private LogChannel m_channel;
    private DALBean m_dal;
    private Scheduler m_scheduler;
    /**
     * Handle returned by the scheduler for the DALBean; stopService uses it to cancel the
     * scheduling.
     */
    private TimerTask m_task;

    public DALService()
    {
        m_context = null;
        m_channel = null;
        m_dal = null;
        m_scheduler = null;
        m_task = null;
    }

    public void setServiceContext(ServiceContext context)
    {
        m_context = context;
    }

    public void initializeService()
        throws ServiceException
    {
        // Set first so that the catch blocks below can log; they would fail if the channel were
        // still null.
        m_channel = m_context.getLogChannel();

        try
        {
            // MBean registration has its own try, so a failed registration is only logged and the
            // DALBean below is still created.
            try
            {
                ExtendedModelMBean mbean = new ExtendedModelMBean(this);
                ObjectName name = new ObjectName(m_context.getKernel().getEmbeddorName(), "name", m_context.getFullName());

                MBeanServer server = (MBeanServer)m_context.getAgent();

                server.registerMBean(mbean, name);
            }
            catch (Throwable cause)
            {
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_CANNOT_REGISTER_MBEAN", m_context.getFullName());
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
            }
            
            // Without this bean, startService, processRequest and loadConfiguration have nothing
            // to work on; their calls fail and are only logged by their catch-all handlers.
            m_dal = new DALBean(m_channel);
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_INITIALIZE");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
    }

    public void startService()
        throws ServiceException
    {
        try
        {
            // The scheduler is acquired here and released in stopService, so the two calls must
            // stay paired.
            m_scheduler = (Scheduler)m_context.acquireService(Scheduler.class, -1, null);
            // Both arguments are 30 * 1000, that is 30,000, passed with the DALBean itself as the
            // task.
            m_task = m_scheduler.schedule(m_dal, 30 * 1000, 30 * 1000);

            m_channel.log(LogConstants.LOG_LEVEL_INFO, CLASS, "MSG_DAL_CONFIGURING", m_context.getFullName());

            // loadConfiguration logs its own errors, so only success needs a message here.
            if (loadConfiguration())
            {
                m_channel.log(LogConstants.LOG_LEVEL_INFO, CLASS, "MSG_DAL_CONFIGURED", m_context.getFullName());
            }
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_START");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
    }

    public boolean processRequest(RequestContext requestContext, ResponseContext responseContext)
        throws ContainerException
    {
        boolean result = false;

        try
        {
            // Assumes the service context also provides the lifecycle state; if the cast fails,
            // the outer catch logs it and the method returns false.
            StateProvider state = (StateProvider)m_context;

            // Outside the running state, requests are not passed on and the result stays false.
            if (state.getState().equals(States.STATE_RUNNING))
            {
                try
                {
                    result = m_dal.processRequest(requestContext, responseContext);
                }
                catch (LaunchletException cause)
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
                }
                catch (IOException cause)
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
                }
            }
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_PROCESS");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }

        // True only when the bean reported that it handled the request; any exception leaves it
        // false.
        return result;
    }

    public void stopService()
        throws ServiceException
    {
        try
        {
            // Cancelling the task first stops the scheduled runs before the scheduler itself is
            // released.
            m_task.cancel();
            m_task = null;
            
            m_context.releaseService(m_scheduler);
            m_scheduler = null;
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_STOP");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
    }

    public void destroyService()
        throws ServiceException
    {
        try
        {
            try
            {
                ObjectName name = new ObjectName(m_context.getKernel().getEmbeddorName(), "name", m_context.getFullName());

                MBeanServer server = (MBeanServer)m_context.getAgent();

                server.unregisterMBean(name);
            }
            catch (Throwable cause)
            {
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_CANNOT_UNREGISTER_MBEAN", m_context.getFullName());
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
            }
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_DESTROY");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
        
        // The configuration is cleared before the bean is dropped, and the channel and context are
        // nulled last, so no further call can log or reach the container through this instance.
        m_dal.setConfiguration(null);
        m_dal = null;

        m_channel = null;
        m_context = null;
    }

    public void reconfigureService()
        throws ServiceException
    {
        try
        {
            m_channel.log(LogConstants.LOG_LEVEL_INFO, CLASS, "MSG_DAL_RECONFIGURING", m_context.getFullName());

            if (loadConfiguration())
            {
                m_channel.log(LogConstants.LOG_LEVEL_INFO, CLASS, "MSG_DAL_RECONFIGURED", m_context.getFullName());
            }
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_RECONFIGURE");
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }
    }

    /**
     * Replaces the bean's configuration with one built from a fresh copy of the service
     * configuration document, and returns true only when setConfiguration was reached without an
     * exception. The nested catches tell apart a failed clone, a document that cannot be read, and
     * a document that is rejected as invalid.
     */
    protected boolean loadConfiguration()
    {
        boolean result = false;

        try
        {
            try
            {
                Configuration config = m_context.cloneConfiguration();

                try
                {
                    Document document = config.getDocument();

                    // An IllegalArgumentException thrown while building or applying the
                    // configuration is logged as an invalid document, and the bean keeps its
                    // previous configuration.
                    m_dal.setConfiguration(new DALConfiguration(document));

                    result = true;
                }
                catch (ConfigurationException cause)
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_CANNOT_GET_XML_DOCUMENT");
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
                }
                catch (IllegalArgumentException cause)
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_INVALID_XML_DOCUMENT");
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
                }
            }
            catch (ConfigurationException cause)
            {
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_CANNOT_CLONE_CONFIGURATION");
                m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
            }
        }
        catch (Throwable cause)
        {
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, CLASS, "MSG_EXCEPTION_DURING_LOAD", m_context.getFullName());
            m_channel.log(LogConstants.LOG_LEVEL_ERROR, cause);
        }

        return result;
    }
}
