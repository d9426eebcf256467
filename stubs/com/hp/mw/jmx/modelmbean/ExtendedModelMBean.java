/*
 * Stand-in for the host framework's ExtendedModelMBean: a model MBean over an object that
 * exposes the object's public methods as operations.
 */
package com.hp.mw.jmx.modelmbean;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.management.JMException;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

public class ExtendedModelMBean
    extends RequiredModelMBean
{
    public ExtendedModelMBean(Object resource)
        throws JMException, InvalidTargetObjectTypeException
    {
        super(createInfo(resource.getClass()));
        setManagedResource(resource, "ObjectReference");
    }

    private static ModelMBeanInfoSupport createInfo(Class type)
    {
        ArrayList operations = new ArrayList();
        Method[] methods = type.getMethods();

        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getDeclaringClass() != Object.class)
            {
                operations.add(new ModelMBeanOperationInfo(methods[i].getName(), methods[i]));
            }
        }

        return new ModelMBeanInfoSupport(type.getName(), type.getName(),
            new ModelMBeanAttributeInfo[0], new ModelMBeanConstructorInfo[0],
            (ModelMBeanOperationInfo[])operations.toArray(new ModelMBeanOperationInfo[0]),
            new ModelMBeanNotificationInfo[0]);
    }
}
