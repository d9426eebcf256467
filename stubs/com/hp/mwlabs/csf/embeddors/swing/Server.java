/*
 * Stand-in for the host framework's swing embeddor: the same kernel as the text embeddor, shown
 * in a window titled with the product's name and version that shows the log lines. Closing the
 * window exits, and the kernel's shutdown hook stops and destroys the services.
 */
package com.hp.mwlabs.csf.embeddors.swing;

import com.hp.mw.common.lang.ApplicationException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public abstract class Server
    extends com.hp.mwlabs.csf.embeddors.text.Server
{
    public Server(String[] args)
        throws ApplicationException
    {
        super(args);
    }

    public void execute()
        throws ApplicationException
    {
        JTextArea text = new JTextArea(25, 100);
        text.setEditable(false);

        JFrame frame = new JFrame(getTitle());
        frame.getContentPane().add(new JScrollPane(text));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);

        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream()
        {
            private ByteArrayOutputStream m_line = new ByteArrayOutputStream();

            public synchronized void write(int b)
            {
                console.write(b);
                m_line.write(b);

                if (b == '\n')
                {
                    String line = m_line.toString();
                    m_line.reset();
                    SwingUtilities.invokeLater(() -> text.append(line));
                }
            }
        }, true));

        boot();
    }
}
