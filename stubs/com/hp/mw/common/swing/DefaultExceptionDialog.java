/*
 * Stand-in for the host framework's DefaultExceptionDialog: a modal dialog that shows a failure's
 * message and stack trace, with a button that closes it.
 */
package com.hp.mw.common.swing;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DefaultExceptionDialog
    extends JDialog
{
    public DefaultExceptionDialog(JFrame owner, Throwable cause)
    {
        super(owner, "Error", true);

        StringWriter trace = new StringWriter();
        cause.printStackTrace(new PrintWriter(trace, true));

        JTextArea text = new JTextArea(trace.toString(), 15, 60);
        text.setEditable(false);

        JButton close = new JButton("Close");
        close.addActionListener(event -> dispose());

        getContentPane().add(new JLabel(String.valueOf(cause.getMessage())), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(close, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }
}
