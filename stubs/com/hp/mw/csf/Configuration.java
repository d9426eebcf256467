/*
 * Stand-in for the host framework's Configuration: a service's parsed configuration document.
 */
package com.hp.mw.csf;

import org.w3c.dom.Document;

public class Configuration
{
    private Document m_document;

    public Configuration(Document document)
    {
        m_document = document;
    }

    public Document getDocument() throws ConfigurationException
    {
        return m_document;
    }
}
