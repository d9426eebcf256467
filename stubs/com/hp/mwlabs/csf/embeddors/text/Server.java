/*
 * Stand-in for the host framework's kernel and its text embeddor. It reads a kernel file:
 *
 *   <kernel name="..." log-level="error|warning|info|debug">
 *     <service name="..." class="..." configuration="file, relative to the kernel file"/>
 *     <listener port="..." address="..." handler="..." container="service name"/>
 *   </kernel>
 *
 * and execute() creates and starts each service, accepts each listener's connections with a new
 * handler on its own thread, and blocks until the JVM shuts down; a shutdown hook then stops and
 * destroys the services.
 */
package com.hp.mwlabs.csf.embeddors.text;

import com.hp.mw.as.Container;
import com.hp.mw.as.scheduler.Scheduler;
import com.hp.mw.as.services.listeners.BaseRequestHandler;
import com.hp.mw.common.lang.ApplicationException;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.csf.Animatable;
import com.hp.mw.csf.Configuration;
import com.hp.mw.csf.ConfigurationException;
import com.hp.mw.csf.Kernel;
import com.hp.mw.csf.ProductDescriptor;
import com.hp.mw.csf.Service;
import com.hp.mw.csf.ServiceContext;
import com.hp.mw.csf.StateProvider;
import com.hp.mw.csf.States;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class Server
    implements Kernel
{
    private static final String KERNEL = Server.class.getName();
    private static final String[] LEVELS = { "error", "warning", "info", "debug" };

    private String m_name;
    private int m_level;
    private LogChannel m_channel;
    private ArrayList m_services = new ArrayList();
    private NodeList m_listeners;
    private Scheduler m_scheduler = new Scheduler();

    public Server(String[] args)
        throws ApplicationException
    {
        if (args.length < 1)
        {
            throw new ApplicationException(KERNEL, "MSG_USAGE", null, getClass().getName());
        }

        File file = new File(args[0]).getAbsoluteFile();
        Element root;

        try
        {
            root = parse(file).getDocumentElement();
        }
        catch (Exception cause)
        {
            throw new ApplicationException(KERNEL, "MSG_CANNOT_READ_CONFIGURATION", cause, file);
        }

        m_name = root.getAttribute("name");
        m_level = Arrays.asList(LEVELS).indexOf(root.getAttribute("log-level").toLowerCase()) + 1;

        if (!root.getTagName().equals("kernel") || m_name.length() == 0 || m_level == 0)
        {
            throw new ApplicationException(KERNEL, "MSG_INVALID_CONFIGURATION", null, file);
        }

        m_channel = new LogChannel(m_name, m_level);

        NodeList services = root.getElementsByTagName("service");

        for (int i = 0; i < services.getLength(); i++)
        {
            Element service = (Element)services.item(i);
            m_services.add(new ServiceEntry(service.getAttribute("name"), service.getAttribute("class"),
                new File(file.getParentFile(), service.getAttribute("configuration"))));
        }

        m_listeners = root.getElementsByTagName("listener");
    }

    public String getName()
    {
        return m_name;
    }

    public String getEmbeddorName()
    {
        return m_name;
    }

    public abstract ProductDescriptor getProductDescriptor();

    /**
     * The product's name and version.
     */
    protected String getTitle()
    {
        ProductDescriptor product = getProductDescriptor();

        return product.getProductName() + " " + product.getMajorVersion() + "."
            + product.getMinorVersion() + "." + product.getPatchVersion();
    }

    public void execute()
        throws ApplicationException
    {
        boot();

        synchronized (this)
        {
            while (true)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    /**
     * Binds the listeners, starts the services, then accepts connections.
     */
    protected void boot()
        throws ApplicationException
    {
        System.out.println(getTitle() + " (build " + getProductDescriptor().getBuildNumber() + ")");

        ServerSocket[] sockets = new ServerSocket[m_listeners.getLength()];

        for (int i = 0; i < sockets.length; i++)
        {
            Element listener = (Element)m_listeners.item(i);
            String port = listener.getAttribute("port");
            String address = listener.getAttribute("address");

            try
            {
                sockets[i] = new ServerSocket(Integer.parseInt(port), 50,
                    address.length() > 0 ? InetAddress.getByName(address) : null);
            }
            catch (Exception cause)
            {
                throw new ApplicationException(KERNEL, "MSG_CANNOT_LISTEN", cause, address + ":" + port);
            }
        }

        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, m_name + ".shutdown"));

        for (int i = 0; i < m_services.size(); i++)
        {
            ((ServiceEntry)m_services.get(i)).start();
        }

        for (int i = 0; i < sockets.length; i++)
        {
            Element listener = (Element)m_listeners.item(i);
            ServerSocket socket = sockets[i];
            Object container = findService(listener.getAttribute("container"));
            Class handler;

            try
            {
                handler = Class.forName(listener.getAttribute("handler"));
            }
            catch (ClassNotFoundException cause)
            {
                throw new ApplicationException(KERNEL, "MSG_CANNOT_CREATE", cause, listener.getAttribute("handler"));
            }

            if (!(container instanceof Container) || !BaseRequestHandler.class.isAssignableFrom(handler))
            {
                throw new ApplicationException(KERNEL, "MSG_BAD_LISTENER", null, listener.getAttribute("port"));
            }

            Thread thread = new Thread(() -> accept(socket, handler, (Container)container),
                m_name + ".listener." + socket.getLocalPort());
            thread.setDaemon(true);
            thread.start();
            m_channel.log(LogConstants.LOG_LEVEL_INFO, KERNEL, "MSG_LISTENING", socket.getLocalSocketAddress(), handler.getName());
        }
    }

    private void accept(ServerSocket socket, Class handlerClass, Container container)
    {
        while (!socket.isClosed())
        {
            try
            {
                Socket connection = socket.accept();
                BaseRequestHandler handler = (BaseRequestHandler)handlerClass.getDeclaredConstructor().newInstance();
                Thread thread = new Thread(() -> handler.handle(connection, m_channel, container));
                thread.setDaemon(true);
                thread.start();
            }
            catch (Exception cause)
            {
                if (!socket.isClosed())
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, KERNEL, cause);
                }
            }
        }
    }

    private Object findService(String name)
    {
        for (int i = 0; i < m_services.size(); i++)
        {
            ServiceEntry entry = (ServiceEntry)m_services.get(i);

            if (entry.m_name.equals(name))
            {
                return entry.m_service;
            }
        }
        return null;
    }

    /**
     * Stops, then destroys, every service, the last started first.
     */
    private void shutdown()
    {
        for (int i = m_services.size() - 1; i >= 0; i--)
        {
            ((ServiceEntry)m_services.get(i)).stop();
        }
        m_scheduler.cancel();
    }

    private static Document parse(File file)
        throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    /**
     * A service and the context the kernel hands it.
     */
    private class ServiceEntry
        implements ServiceContext, StateProvider
    {
        private String m_name;
        private String m_className;
        private File m_configuration;
        private Object m_service;
        private LogChannel m_serviceChannel;
        private String m_state = States.STATE_STOPPED;

        ServiceEntry(String name, String className, File configuration)
        {
            m_name = name;
            m_className = className;
            m_configuration = configuration;
            m_serviceChannel = new LogChannel(getFullName(), m_level);
        }

        void start()
            throws ApplicationException
        {
            try
            {
                m_service = Class.forName(m_className).getDeclaredConstructor().newInstance();
                ((Service)m_service).setServiceContext(this);
                ((Service)m_service).initializeService();

                if (m_service instanceof Animatable)
                {
                    ((Animatable)m_service).startService();
                }
            }
            catch (Exception cause)
            {
                throw new ApplicationException(KERNEL, "MSG_CANNOT_CREATE", cause, m_className);
            }

            m_state = States.STATE_RUNNING;
            m_channel.log(LogConstants.LOG_LEVEL_INFO, KERNEL, "MSG_SERVICE_STARTED", getFullName());
        }

        void stop()
        {
            if (m_state.equals(States.STATE_RUNNING))
            {
                m_state = States.STATE_STOPPED;

                try
                {
                    if (m_service instanceof Animatable)
                    {
                        ((Animatable)m_service).stopService();
                    }
                    m_channel.log(LogConstants.LOG_LEVEL_INFO, KERNEL, "MSG_SERVICE_STOPPED", getFullName());

                    ((Service)m_service).destroyService();
                    m_channel.log(LogConstants.LOG_LEVEL_INFO, KERNEL, "MSG_SERVICE_DESTROYED", getFullName());
                }
                catch (Exception cause)
                {
                    m_channel.log(LogConstants.LOG_LEVEL_ERROR, KERNEL, cause);
                }
            }
        }

        public String getState()
        {
            return m_state;
        }

        public LogChannel getLogChannel()
        {
            return m_serviceChannel;
        }

        public Kernel getKernel()
        {
            return Server.this;
        }

        public String getFullName()
        {
            return Server.this.m_name + "/" + m_name;
        }

        public Object getAgent()
        {
            return ManagementFactory.getPlatformMBeanServer();
        }

        /**
         * The kernel's Scheduler is the one service it offers.
         */
        public Object acquireService(Class type, long timeout, Object hint)
        {
            return (type == Scheduler.class) ? m_scheduler : null;
        }

        public void releaseService(Object service)
        {
            m_channel.log(LogConstants.LOG_LEVEL_DEBUG, KERNEL, "MSG_SERVICE_RELEASED", service.getClass().getName(), getFullName());
        }

        public Configuration cloneConfiguration()
            throws ConfigurationException
        {
            try
            {
                return new Configuration(parse(m_configuration));
            }
            catch (Exception cause)
            {
                throw new ConfigurationException(m_configuration.toString(), cause);
            }
        }
    }
}
