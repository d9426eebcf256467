/*
 * Stand-in for the host framework's ProductInfo: the name, version, build and copyright of a
 * product.
 */
package com.hp.mw.common.lang;

public interface ProductInfo
{
    public String getProductName();

    public int getMajorVersion();

    public int getMinorVersion();

    public int getPatchVersion();

    public String getBuildNumber();

    /**
     * Milliseconds since the epoch.
     */
    public long getBuildDate();

    public String getCopyright();
}
