package com.hp.mwlabs.dal.services;

import com.hp.mw.dal.DAL;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Concrete implementation of the process life-cycle contract.
 *
 * @see com.hp.mw.dal.DAL.Process
 *
 */
public class DALProcess
    implements DAL.Process
{
    /**
     * The class name.
     */
    public static final String CLASS = DALProcess.class.getName();

    private String m_name;
    private String m_command;
    private int m_logSize;

    private String m_id;
    private Process m_process;
    private long m_launchTime;
    private boolean m_emitLogs;
    private ProcessStreamReader m_stdoutReader;
    private ProcessStreamReader m_stderrReader;
    private long m_completionTime;

    /**
     * Constructor.
     *
     * @param name unique name of the process
     * @param command the command line to execute
     * @param logSize maximum number of lines to keep in the log
     */
    public DALProcess(String name, String command, int logSize)
    {
        m_name = name;
        m_command = command;
        m_logSize = logSize;

        m_id = null;
        m_process = null;
        // -1 marks "not yet happened". getLaunchTime returns it until launch, and
        // getCompletionTime returns it until both output streams have closed.
        m_launchTime = -1;
        // Read once per instance, so changing the property later affects only processes created
        // afterwards. Any value other than "true" (case ignored) leaves echoing off.
        m_emitLogs = System.getProperty("com.hp.dal.emit.logs", "false").equalsIgnoreCase("true");

        m_stdoutReader = null;
        m_stderrReader = null;

        m_completionTime = -1;
    }

    /**
     * Return the name of the process.
     *
     * @return name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Return the command line of the process.
     *
     * @return command
     */
    public String getCommand()
    {
        return m_command;
    }

    /**
     * Return the ID.
     *
     * The ID is valid only after a successful launch.
     *
     * @return the ID
     */
    public String getId()
    {
        return m_id;
    }

    /**
     * Return the launched time.
     *
     * The launched time is valid only after a successful launch.
     *
     * @return the launched time
     */
    public long getLaunchTime()
    {
        return m_launchTime;
    }

    /**
     * Return the completion time.
     *
     * This is the time when the last of the output or error
     * streams from the process has closed.
     *
     * @return the completion time
     */
    public long getCompletionTime()
    {
        return m_completionTime;
    }

    /**
     * Starts up the command in a separate process.
     *
     * @exception java.io.IOException if an error occurred
     * @exception java.lang.IllegalThreadStateException if the process has already been executed
     */
    public void launch()
        throws IOException
    {
        // A process object is launched at most once. A second call throws even after the first
        // child has exited.
        if (m_process != null)
        {
            throw new IllegalThreadStateException();
        }

        m_process = Runtime.getRuntime().exec(m_command);
        m_launchTime = System.currentTimeMillis();
        // The ID joins the name and launch millis, e.g. name "job" launched at 1000 gives
        // "job.1000". Two launches of one name in the same millisecond share an ID.
        m_id = m_name + "." + m_launchTime;

        // Both streams are drained on their own threads, started right after exec, so the child
        // does not stall on a full output pipe.
        m_stdoutReader = new ProcessStreamReader(this, m_name + ".stdout", m_process.getInputStream());
        m_stdoutReader.start();

        m_stderrReader = new ProcessStreamReader(this, m_name + ".stderr", m_process.getErrorStream());
        m_stderrReader.start();
    }

    /**
     * Returns the exit code when the process has completed.
     *
     * @return exit code, -1 until the process has been launched, -2 if the process has not completed
     */
    public int getExitValue()
    {
        int result;

        if (m_process != null)
        {
            try
            {
                result = m_process.exitValue();
            }
            catch (IllegalThreadStateException ex)
            {
                // exitValue throws while the child is still running. That is mapped to -2 so
                // callers can poll without catching.
                result = EXIT_VALUE_STILL_RUNNING;
            }
        }
        else
        {
            result = EXIT_VALUE_NOT_STARTED;
        }

        return result;
    }

    /**
     * Return a portion of the output log.
     *
     * @param size the maximum number of lines to return
     * @return lines from the output log
     */
    public String[] getOutputLog(int size)
    {
        String[] result;

        // Null rather than an empty array before launch, since the readers exist only after
        // launch.
        if (m_stdoutReader != null) result = m_stdoutReader.getLog(size);
        else result = null;

        return result;
    }

    /**
     * Return a portion of the error log.
     *
     * @param size the maximum number of lines to return
     * @return lines from the error log
     */
    public String[] getErrorLog(int size)
    {
        String[] result;

        if (m_stderrReader != null) result = m_stderrReader.getLog(size);
        else result = null;

        return result;
    }

    /**
     * Destroys the process.
     */
    public void destroy()
    {
        if (m_process != null)
        {
            m_process.destroy();
        }
    }

    /**
     * Thread to read a stream from the process.
     */
    static class ProcessStreamReader
        extends Thread
    {
        private final DALProcess owner;
        private InputStream m_inputStream;
        private ArrayList m_log;

        /**
         * With logSize zero or negative, no buffer is allocated and lines are read (and optionally
         * echoed) but not retained.
         */
        public ProcessStreamReader(DALProcess owner, String name, InputStream is)
        {
            super(name);

            this.owner = owner;
            m_inputStream = is;

            if (owner.m_logSize > 0)
            {
                m_log = new ArrayList(owner.m_logSize);
            }
            else
            {
                m_log = null;
            }
        }

        public void run()
        {
            String line;

            try
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(m_inputStream));

                do
                {
                    line = br.readLine();

                    if (line != null)
                    {
                        if (owner.m_emitLogs)
                        {
                            System.out.println(line);
                        }

                        if (m_log != null)
                        {
                            synchronized (m_log)
                            {
                                // Keeps at most m_logSize lines by dropping the oldest before
                                // appending. With logSize 3 and lines a, b, c, d the log holds b,
                                // c, d.
                                if (m_log.size() == owner.m_logSize)
                                {
                                    m_log.remove(0);
                                }

                                m_log.add(line);
                            }
                        }
                    }
                } while (line != null);

                // Each reader sets this at end of stream, so it ends as the later of the two close
                // times. It is not set if reading fails with IOException.
                owner.m_completionTime = System.currentTimeMillis();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        public String[] getLog(int size)
        {
            // No log is kept when the log size is zero or less.
            if (m_log == null)
            {
                return new String[0];
            }

            // Locks the same list the reader thread appends to, so the copy is consistent.
            synchronized (m_log)
            {
                // Clamps size to the range 0 to log size and returns the newest lines, oldest
                // first. With 5 lines held and size 2, lines 4 and 5 are returned; a negative size
                // gives an empty array.
                size = Math.max(0, Math.min(m_log.size(), size));

                String[] result = new String[size];

                int offset = m_log.size() - size;

                for (int i = 0; i < size; i ++)
                {
                    result[i] = (String)m_log.get(offset + i);
                }

                return result;
            }
        }
    }
}
