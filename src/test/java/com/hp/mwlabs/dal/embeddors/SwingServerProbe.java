package com.hp.mwlabs.dal.embeddors;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Runs the swing embeddor's main, prints its window's title and whether the window shows the
 * log, then closes the window as a user would when a line arrives on standard input.
 */
public class SwingServerProbe
{
    public static void main(String[] args)
        throws Exception
    {
        new Thread(() -> com.hp.mwlabs.dal.embeddors.swing.Server.main(args)).start();

        JFrame frame = null;
        while (frame == null)
        {
            Thread.sleep(50);
            for (Frame showing : Frame.getFrames())
            {
                frame = showing.isShowing() ? (JFrame) showing : frame;
            }
        }
        JTextArea text = (JTextArea) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
        for (int i = 0; i < 200 && !text.getText().contains("Listening on"); i++)
        {
            Thread.sleep(50);
        }
        System.out.println("TITLE " + frame.getTitle() + " SHOWS LOG " + text.getText().contains("DAL service test/launcher configured"));

        System.in.read();
        JFrame window = frame;
        EventQueue.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }
}
