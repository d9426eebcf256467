/*
 * Stand-in for the host framework's kernel as a service sees it.
 */
package com.hp.mw.csf;

public interface Kernel
{
    public String getEmbeddorName();
}
