/*
 * Stand-in for the host framework's ProductDescriptor: the product information of a component.
 */
package com.hp.mw.csf;

import com.hp.mw.common.lang.ProductInfo;

public interface ProductDescriptor
    extends ProductInfo
{
}
