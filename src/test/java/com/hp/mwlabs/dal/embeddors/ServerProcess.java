package com.hp.mwlabs.dal.embeddors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server as its own JVM, as the README's start command does, from a kernel file on
 * free loopback ports and a copy of the shipped dal-service.xml, and talks to it over sockets.
 */
public class ServerProcess
{
    private final File m_directory;
    public final int m_httpPort;
    public final int m_lbbPort;
    public final Process m_process;
    private final File m_output;

    /**
     * @param applications extra application elements for the dal-service file
     * @param jvmArgs then the main class, before the kernel file
     */
    public ServerProcess(String applications, String... jvmArgs)
        throws IOException
    {
        m_directory = Files.createTempDirectory("dal").toFile();
        m_httpPort = freePort();
        m_lbbPort = freePort();
        writeConfiguration(applications);
        Files.write(new File(m_directory, "kernel.xml").toPath(), ("<kernel name='test' log-level='debug'>"
            + "<service name='launcher' class='com.hp.mwlabs.dal.services.DALService' configuration='dal-service.xml'/>"
            + "<listener port='" + m_httpPort + "' address='127.0.0.1' handler='com.hp.mw.as.services.listeners.HttpRequestHandler' container='launcher'/>"
            + "<listener port='" + m_lbbPort + "' address='127.0.0.1' handler='com.hp.mwlabs.dal.services.listeners.lbb.LBBRequestHandler' container='launcher'/>"
            + "</kernel>").getBytes(StandardCharsets.UTF_8));

        List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", "target/classes" + File.pathSeparator + "target/test-classes"));
        command.addAll(Arrays.asList(jvmArgs));
        command.add(new File(m_directory, "kernel.xml").getPath());
        m_output = new File(m_directory, "output.log");
        m_process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(m_output).start();
    }

    public static ServerProcess startText(String applications, String... jvmArgs)
        throws Exception
    {
        List<String> args = new ArrayList<>(Arrays.asList(jvmArgs));
        args.add("com.hp.mwlabs.dal.embeddors.text.Server");
        ServerProcess server = new ServerProcess(applications, args.toArray(new String[0]));
        server.waitFor("Listening on /127.0.0.1:" + server.m_lbbPort);
        return server;
    }

    /**
     * Rewrites dal-service.xml: the shipped one with the extra application elements.
     */
    public void writeConfiguration(String applications)
        throws IOException
    {
        String shipped = new String(Files.readAllBytes(new File("conf/dal-service.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(m_directory, "dal-service.xml").toPath(),
            shipped.replace("</applications>", applications + "</applications>").getBytes(StandardCharsets.UTF_8));
    }

    public String output()
    {
        try
        {
            return new String(Files.readAllBytes(m_output.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void waitFor(String text)
        throws InterruptedException
    {
        for (int i = 0; i < 300 && !output().contains(text); i++)
        {
            Thread.sleep(50);
        }
        if (!output().contains(text))
        {
            throw new AssertionError("no \"" + text + "\" in:\n" + output());
        }
    }

    /**
     * Sends one HTTP request; returns the status line, then the headers as "Name: value" in a
     * map (repeated names joined), then the body under "".
     */
    public TreeMap<String, String> http(String uri, String... headers)
        throws IOException
    {
        StringBuilder request = new StringBuilder("GET " + uri + " HTTP/1.1\r\nHost: 127.0.0.1\r\n");
        for (String header : headers)
        {
            request.append(header).append("\r\n");
        }
        String response = exchange(m_httpPort, request.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        TreeMap<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int end = response.indexOf("\r\n\r\n");
        String[] lines = response.substring(0, end).split("\r\n");
        result.put("status", lines[0]);
        for (int i = 1; i < lines.length; i++)
        {
            int colon = lines[i].indexOf(':');
            result.merge(lines[i].substring(0, colon), lines[i].substring(colon + 2), (a, b) -> a + ", " + b);
        }
        result.put("", response.substring(end + 4));
        return result;
    }

    /**
     * Sends an LBB request: the words joined by \u0004 in the protocol's encoding.
     */
    public String lbb(String... words)
        throws IOException
    {
        String text = String.join("\u0004", words);
        byte[] data = new byte[text.length()];
        int key = text.length() % 254 + 1;
        for (int i = 0; i < data.length; i++)
        {
            int encoded = text.charAt(i) ^ key;
            data[i] = (byte) encoded;
            key = (key + encoded) % 254 + 1;
        }
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        request.write(("Cmd-Length=" + data.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        request.write(data);
        return exchange(m_lbbPort, request.toByteArray());
    }

    public String exchange(int port, byte[] request)
        throws IOException
    {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
        {
            socket.setSoTimeout(20000);
            OutputStream out = socket.getOutputStream();
            out.write(request);
            out.flush();
            InputStream in = socket.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Ends the launched processes, then the server as Ctrl-C would, and returns its output.
     */
    public String stop()
        throws InterruptedException
    {
        m_process.descendants().forEach(ProcessHandle::destroyForcibly);
        m_process.destroy();
        m_process.waitFor(20, TimeUnit.SECONDS);
        return output();
    }

    public static int freePort()
        throws IOException
    {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            return socket.getLocalPort();
        }
    }
}
