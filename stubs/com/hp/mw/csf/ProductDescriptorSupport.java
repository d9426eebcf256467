/*
 * Stand-in for the host framework's ProductDescriptorSupport: reads a product's information from
 * a resource bundle, under the keys <prefix>.name, .version (major.minor.patch), .build.number,
 * .build.date (ISO-8601) and .copyright.
 */
package com.hp.mw.csf;

import java.time.Instant;
import java.util.ResourceBundle;

public class ProductDescriptorSupport
    implements ProductDescriptor
{
    private ResourceBundle m_bundle;
    private String m_prefix;

    public ProductDescriptorSupport(String bundleBaseName, String prefix)
    {
        m_bundle = ResourceBundle.getBundle(bundleBaseName);
        m_prefix = prefix;
    }

    public String getProductName()
    {
        return getString("name");
    }

    public int getMajorVersion()
    {
        return getVersion(0);
    }

    public int getMinorVersion()
    {
        return getVersion(1);
    }

    public int getPatchVersion()
    {
        return getVersion(2);
    }

    public String getBuildNumber()
    {
        return getString("build.number");
    }

    public long getBuildDate()
    {
        return Instant.parse(getString("build.date")).toEpochMilli();
    }

    public String getCopyright()
    {
        return getString("copyright");
    }

    private String getString(String key)
    {
        return m_bundle.getString(m_prefix + "." + key);
    }

    private int getVersion(int part)
    {
        String[] parts = getString("version").split("[.-]");
        return (part < parts.length) ? Integer.parseInt(parts[part]) : 0;
    }
}
