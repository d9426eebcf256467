/*
 * Holds the launch settings for one application: its name, command, instance limit, launch damper
 * and switch character, all fixed at construction, plus its declared arguments and the time it was
 * last launched. Arguments are kept twice, in a name-keyed table for lookup and in a vector that
 * preserves the order they were added for enumeration.
 */
package com.hp.mwlabs.dal.services;

import com.hp.mw.dal.DAL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class
DALApplication
implements DAL.Application
{
    private String  m_name;
    private String  m_command;
    private int m_instanceLimit;
    private long    m_launchDamper;
    private char    m_switchChar;
    /**
     * Arguments keyed by name; a later argument with the same name replaces the earlier one here.
     */
    private Hashtable   m_argumentTable;
    /**
     * Arguments in the order added, duplicates included, as returned by arguments().
     */
    private Vector  m_argumentSequence;
    private long    m_lastLaunchTime;


    //////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    //////////////////////////////////////////////////////////////////

    public
    DALApplication( String name, String command, int instanceLimit, long launchDamper, char switchChar )
    {
        m_name = name;
        m_command = command;
        m_instanceLimit = instanceLimit;
        m_launchDamper = launchDamper;
        m_switchChar = switchChar;
        m_argumentTable = new Hashtable();
        m_argumentSequence = new Vector();
        // -1 stays until updateLastLaunchTime is first called.
        m_lastLaunchTime = -1;
    }


    //////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////////////////////////////////////////

    public String
    getName()
    {
        return m_name;
    }

    public String
    getCommand()
    {
        return m_command;
    }

    public int
    getInstanceLimit()
    {
        return m_instanceLimit;
    }

    public long
    getLaunchDamper()
    {
        return m_launchDamper;
    }

    public char
    getSwitchChar()
    {
        return m_switchChar;
    }

    public void
    addArgument( DAL.Argument argument )
    {
        m_argumentTable.put( argument.getName(), argument );
        // Both collections are updated together so hasArgument, getArgument and arguments() agree;
        // with a duplicate name the table holds only the newer argument while the sequence holds
        // both.
        m_argumentSequence.add( argument );
    }

    public boolean
    hasArgument( String name )
    {
        return m_argumentTable.containsKey( name );
    }

    public DAL.Argument
    getArgument( String name )
    {
        return (DAL.Argument)m_argumentTable.get( name );
    }

    public Enumeration
    arguments()
    {
        return m_argumentSequence.elements();
    }

    public void
    updateLastLaunchTime()
    {
        // Wall-clock milliseconds since the epoch.
        m_lastLaunchTime = System.currentTimeMillis();
    }

    public long
    getLastLaunchTime()
    {
        return m_lastLaunchTime;
    }

    public String
    toString()
    {
        StringBuffer result = new StringBuffer();

        result.append( getClass().getName() );
        result.append( "[name=" );
        result.append( getName() );
        result.append( ", command=" );
        result.append( getCommand() );
        result.append( "]" );

        return result.toString();

    }
}
