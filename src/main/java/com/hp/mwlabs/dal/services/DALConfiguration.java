package com.hp.mwlabs.dal.services;

import com.hp.mw.common.lang.LocalizedIllegalArgumentException;
import com.hp.mw.dal.DAL;
import com.hp.mw.dal.Launchlet;
import com.hp.mw.dal.ProtocolHandler;
import com.hp.mwlabs.common.util.SchemaTypeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
    DALConfiguration provides access to
    DAL configuration instances.  A DALConfiguration
    instance is created from a D.O.M. document 
    that conforms to the dal-service XML Schema.
*/
public class DALConfiguration 
{
        
    //==================================================//
    /////////  STATIC/CONSTANTS Section Begin  /////////
    //
    
    public static final String CLASS = DALConfiguration.class.getName();
    
    // constants for XML document tags in DAL configuration file.
    private static final String TAG_DAL = "dal-service";
    private static final String TAG_PROTOCOL_HANDLERS = "protocol-handlers";
    private static final String TAG_PROTOCOL_HANDLER = "protocol-handler";
    private static final String TAG_LAUNCHLET_MAPPINGS = "launchlet-mappings";
    private static final String TAG_LAUNCHLET_MAPPING = "launchlet-mapping";
    private static final String TAG_APPLICATIONS = "applications";
    private static final String TAG_APPLICATION = "application";
    private static final String TAG_ARGUMENTS = "arguments";
    private static final String TAG_ARGUMENT = "argument";
    
    // constants for XML attributes in DAL configuration file tags.
    private static final String ATTR_PROTOCOL = "protocol";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_URL_PATTERN = "url-pattern";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_COMMAND = "command";
    private static final String ATTR_SWITCH = "switch";
    private static final String ATTR_INSTANCE_LIMIT = "instance-limit";
    private static final String ATTR_LAUNCH_DAMPER = "launch-damper";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_REQUIRED = "required";
    private static final String ATTR_DEFAULT = "default";
    private static final String ATTR_RANGE = "range";
    
    /**
     * Maps a type name from the "type" attribute to its Class. Matching is exact and
     * case-sensitive, so "int" gives the primitive and "Integer" or "java.lang.Integer" gives the
     * wrapper. Every Class put here must also be a key in s_converters, or processArgument
     * receives a null converter.
     */
    private static HashMap s_types = new HashMap();
    private static HashMap s_converters;

    static {
        // fill out the map of type names and corresponding classes:
        s_types.put("boolean", Boolean.TYPE);
        s_types.put("Boolean", Boolean.class);
        s_types.put("java.lang.Boolean", Boolean.class);
        s_types.put("byte", Byte.TYPE);
        s_types.put("Byte", Byte.class);
        s_types.put("java.lang.Byte", Byte.class);
        s_types.put("char", Character.TYPE); 
        s_types.put("Character", Character.class);
        s_types.put("java.lang.Character", Character.class);
        s_types.put("short", Short.TYPE);
        s_types.put("Short", Short.class);
        s_types.put("java.lang.Short", Short.class);
        s_types.put("int", Integer.TYPE);
        s_types.put("Integer", Integer.class);
        s_types.put("java.lang.Integer", Integer.class);
        s_types.put("long", Long.TYPE);
        s_types.put("Long", Long.class);
        s_types.put("java.lang.Long", Long.class);
        s_types.put("String", String.class);
        s_types.put("java.lang.String", String.class);
        
        // fill out the map of type classes and corresponding converters:
        s_converters = new HashMap();
        // Primitive and wrapper classes share one converter instance. String has no primitive, so
        // it has a single entry.
        BooleanArgumentConverter boolConverter = 
                new BooleanArgumentConverter();
        s_converters.put(Boolean.TYPE, boolConverter);
        s_converters.put(Boolean.class, boolConverter);
        ByteArgumentConverter byteConverter = 
                new ByteArgumentConverter();
        s_converters.put(Byte.TYPE, byteConverter);
        s_converters.put(Byte.class, byteConverter);
        CharacterArgumentConverter charConverter = 
                new CharacterArgumentConverter();
        s_converters.put(Character.TYPE, charConverter);
        s_converters.put(Character.class, charConverter);
        ShortArgumentConverter shortConverter = 
                new ShortArgumentConverter();
        s_converters.put(Short.TYPE, shortConverter);
        s_converters.put(Short.class, shortConverter);
        IntegerArgumentConverter intConverter = 
                new IntegerArgumentConverter();
        s_converters.put(Integer.TYPE, intConverter);
        s_converters.put(Integer.class, intConverter);
        LongArgumentConverter longConverter =
                new LongArgumentConverter();
        s_converters.put(Long.TYPE, longConverter);
        s_converters.put(Long.class, longConverter);
        StringArgumentConverter strConverter = 
                new StringArgumentConverter();
        s_converters.put(String.class, strConverter);
    }
            
    //
    /////////  STATIC/CONSTANTS Section End  /////////
    //==================================================//
    
    
    //==================================================//
    /////////  INSTANCE/VARIABLES Section Begin  /////////
    //
    
    // protocol handlers keyed by protocol:
    private HashMap m_protocolHandlers = null;
    
    // launchlet classes keyed by URL pattern:
    // (literally, keys are Strings and values are Class instances):
    private HashMap m_launchletMappings = null;
    
    // applications keyed by application name:
    // (literally, keys are Strings/names and values are Applications):
    private HashMap m_applications = null;
    
    //
    /////////  INSTANCE/VARIABLES Section End  /////////
    //==================================================//
    

    //==================================================//
    /////////  CONSTRUCTOR Section Begin  /////////
    //
    
    /**
     * Create a DALConfiguration document using the 
     * DOM tree created from the DAL Configuration XML file.
     */
    public DALConfiguration(Document doc)
    {
        initialize(doc);
    }

    /**
     * Parses the dal-service root into the three maps. Each section is optional and may appear in
     * any order, but at most once. Any section that is absent leaves its map null, and the
     * accessors treat null as "nothing registered". Any violation throws
     * LocalizedIllegalArgumentException, so the constructor never returns a partly built
     * configuration.
     */
    protected void initialize(Document doc)
    {
        //assertion doc is W3C Document that 
        //conforms to the DAL Configuration XML file
        //specifications:
        
        // Get top level document element:
        Element docElem = doc.getDocumentElement(); 
        if (docElem != null)
        {
            // Validate top level tag name is correct:
            String tag = docElem.getTagName(); 
            if (tag.equals(TAG_DAL))
            {
                // Get children of the document element:
                NodeList children = docElem.getChildNodes(); 
                
                // Iterate thru children nodes, retrieve values of 
                // all configuration elements as nodes:
                for (int i = 0; i < children.getLength(); i++) 
                {
                    Node child = children.item(i); 
                    // There is no default case, so comment, CDATA and processing-instruction
                    // children are ignored like text. Only element children are checked against
                    // the allowed tags.
                    switch (child.getNodeType()) 
                    {
                        case Node.TEXT_NODE:
                            // skip text nodes
                            break;
                        case Node.ELEMENT_NODE:
                            // process DAL service configuration
                            // information
                            Element childElem = (Element)child;
                            tag = childElem.getTagName();
                            if (tag.equals(TAG_PROTOCOL_HANDLERS)) 
                            {
                                processProtocolHandlers(childElem);
                            }
                            else if (tag.equals(TAG_LAUNCHLET_MAPPINGS)) 
                            {
                                processLaunchletMappings(childElem);
                            }
                            else if (tag.equals(TAG_APPLICATIONS)) 
                            {
                                processApplications(childElem);
                            }
                            else 
                            {
                                // unknown tag: bad document type:
                                throw new LocalizedIllegalArgumentException(
                                    CLASS,
                                    "MSG_UNKNOWN_CHILD_ELEMENT",
                                    tag, TAG_DAL);
                            }
                    }
                }
            } 
            else 
            {
                // invalid document tag name
                throw new LocalizedIllegalArgumentException(
                    CLASS,
                    "MSG_INVALID_DOCUMENT_TYPE",
                    tag, TAG_DAL); 
            }
        } 
        else 
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_INVALID_DOCUMENT");
        }
    }       
    
    protected void processProtocolHandlers(Element sectionNode)
    {   
        // A null map is the marker that this section has not been seen yet. A second
        // protocol-handlers element finds it non-null and is rejected as a duplicate.
        if (m_protocolHandlers == null)
        {
            m_protocolHandlers = new HashMap();
            NodeList children = sectionNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) 
            {
                Node child = children.item(i); 
                switch (child.getNodeType()) 
                {
                    case Node.TEXT_NODE:
                        // skip text nodes
                        break;
                    case Node.ELEMENT_NODE:
                        Element childElem = (Element)child;
                        String tag = childElem.getTagName();
                        if (tag.equals(TAG_PROTOCOL_HANDLER))
                        {
                            processProtocolHandler(childElem);
                        }
                        else
                        {
                            // unknown tag: bad document type:
                            throw new LocalizedIllegalArgumentException(
                                CLASS,
                                "MSG_UNKNOWN_CHILD_ELEMENT",
                                tag, TAG_PROTOCOL_HANDLERS);
                        }
                }
            } 
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_DUPLICATE_CHILD_ELEMENT",
                TAG_PROTOCOL_HANDLERS, TAG_DAL);
        }
    }

    protected void processProtocolHandler(Element protoHandNode)
    {   
        // get and validate the protocol name:
        String protocol = protoHandNode.getAttribute(ATTR_PROTOCOL).trim();
        if (protocol.length() > 0)
        {
            // get and validate the protocol handler class name:
            String className = protoHandNode.getAttribute(ATTR_CLASS).trim();
            if (className.length() > 0)
            {
                Class handlerClass;
                try
                {
                    handlerClass = Class.forName(className);
                }
                catch (Throwable e)
                {
                    // Any Throwable from loading, including linkage errors, is reported only by
                    // class name; the cause is not passed on.
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_PROTOCOL_HANDLER_NOT_FOUND",
                        className);
                }
                
                // Checked before instantiation, so a class that is not a ProtocolHandler is never
                // constructed.
                if (ProtocolHandler.class.isAssignableFrom(handlerClass))
                {
                    ProtocolHandler handlerInstance;
                    try
                    {
                        // One handler instance is created per protocol here, when the
                        // configuration is loaded, using the public no-argument constructor. The
                        // same instance is later returned for every lookup of that protocol.
                        handlerInstance = (ProtocolHandler)handlerClass.newInstance();
                    }
                    catch (Throwable e)
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_CANNOT_INSTANTIATE_PROTOCOL_HANDLER",
                            className);
                    }
                    
                    // The duplicate check comes after instantiation, so a repeated protocol still
                    // constructs a handler before it is rejected. Protocol keys are compared
                    // exactly and are case-sensitive after trimming.
                    if (!m_protocolHandlers.containsKey(protocol))
                    {
                        m_protocolHandlers.put(protocol, handlerInstance);
                    }
                    else
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_DUPLICATE_PROTOCOL_HANDLER",
                            protocol);
                    }
                }
                else
                {
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_BAD_PROTOCOL_HANDLER",
                        className);
                }
            }
            else
            {
                throw new LocalizedIllegalArgumentException(
                    CLASS,
                    "MSG_REQUIRED_ATTRIBUTE_MISSING",
                    ATTR_CLASS, TAG_PROTOCOL_HANDLER);
            }
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_REQUIRED_ATTRIBUTE_MISSING",
                ATTR_PROTOCOL, TAG_PROTOCOL_HANDLER);
        }
    }
    
    protected void processLaunchletMappings(Element launchletNode)
    {
        if (m_launchletMappings == null)
        {
            m_launchletMappings = new HashMap();

            NodeList children = launchletNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) 
            {
                Node child = children.item(i); 
                switch (child.getNodeType()) 
                {
                    case Node.TEXT_NODE:
                        // skip text nodes
                        break;
                    case Node.ELEMENT_NODE:
                        Element childElem = (Element)child;
                        String tag = childElem.getTagName();
                        if (tag.equals(TAG_LAUNCHLET_MAPPING))
                        {
                            processLaunchletMapping(childElem);
                        }
                        else
                        {
                            // unknown tag: bad document type:
                            throw new LocalizedIllegalArgumentException(
                                CLASS,
                                "MSG_UNKNOWN_CHILD_ELEMENT",
                                tag, TAG_LAUNCHLET_MAPPINGS);
                        }
                }
            } // end iterate thru <launchlet-mappings> children
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_DUPLICATE_CHILD_ELEMENT",
                TAG_LAUNCHLET_MAPPINGS, TAG_DAL);
        }
        return;
    }

    protected void processLaunchletMapping(Element launchletMappingNode)
    {
        // get and validate the URL pattern:
        String urlPattern = launchletMappingNode.getAttribute(ATTR_URL_PATTERN).trim();
        if (urlPattern.length() > 0)
        {
            // get and validate the launchlet class name:
            String className = launchletMappingNode.getAttribute(ATTR_CLASS).trim();
            if (className.length() > 0)
            {
                Class launchletClassInstance;
                try
                {
                    launchletClassInstance = Class.forName(className);
                }
                catch (Throwable e)
                {
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_LAUNCHLET_NOT_FOUND",
                        className);
                }
                
                if (Launchlet.class.isAssignableFrom(launchletClassInstance))
                {
                    if (!m_launchletMappings.containsKey(urlPattern))
                    {
                        // Launchlets are stored as Class objects and not instantiated here. Only
                        // the type is verified at load time.
                        m_launchletMappings.put(urlPattern, launchletClassInstance);
                    }
                    else
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_DUPLICATE_MAPPING",
                            urlPattern);
                    }
                }
                else
                {
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_BAD_LAUNCHLET",
                        className);
                }
            }
            else
            {
                throw new LocalizedIllegalArgumentException(
                    CLASS,
                    "MSG_REQUIRED_ATTRIBUTE_MISSING",
                    ATTR_CLASS, TAG_LAUNCHLET_MAPPING);
            }
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_REQUIRED_ATTRIBUTE_MISSING",
                ATTR_URL_PATTERN, TAG_LAUNCHLET_MAPPING);
        }
    }
    
    protected void processApplications(Element applicationsNode)
    {
        if (m_applications == null)
        {
            m_applications = new HashMap();
            NodeList children = applicationsNode.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) 
            {
                Node child = children.item(i); 
                switch (child.getNodeType()) 
                {
                    case Node.TEXT_NODE:
                        // skip text nodes
                        break;
                    case Node.ELEMENT_NODE:
                        Element childElem = (Element)child;
                        String tag = childElem.getTagName();
                        if (tag.equals(TAG_APPLICATION))
                        {
                            processApplication(childElem);
                        }
                        else
                        {
                            // unknown tag: bad document type:
                            throw new LocalizedIllegalArgumentException(
                                CLASS,
                                "MSG_UNKNOWN_CHILD_ELEMENT",
                                tag, TAG_APPLICATIONS);
                        }
                }
            } // end iterate thru <applications> children
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_DUPLICATE_CHILD_ELEMENT",
                TAG_APPLICATIONS, TAG_DAL);
        }
    }

    protected void processApplication(Element applicationNode)
    {
        // get/validate the application name:
        String name = applicationNode.getAttribute(ATTR_NAME).trim();
        if (name.length() > 0)
        {
            // get/validate the application command:
            String command = applicationNode.getAttribute(ATTR_COMMAND).trim();
            if (command.length() > 0)
            {
                // get the application instance limit:
                // (use unlimited as the initial value: if there is no limit
                // assume an unlimited # of application instances).
                int instanceLimit = DAL.Application.INSTANCE_LIMIT_UNLIMITED;
                String iLimit = applicationNode.getAttribute(ATTR_INSTANCE_LIMIT).trim();
                if (iLimit.length() > 0)
                {
                    // value of instance limit can be: "unlimited", "unique" or a positive <n>
                    if (iLimit.equalsIgnoreCase("unlimited"))
                    {
                        instanceLimit = DAL.Application.INSTANCE_LIMIT_UNLIMITED;
                    }
                    else if (iLimit.equalsIgnoreCase("unique"))
                    {
                        // "unique" is encoded as 0. It cannot clash with a numeric limit, because
                        // numbers must be at least 1.
                        instanceLimit = DAL.Application.INSTANCE_LIMIT_UNIQUE;
                    }
                    else
                    {
                        // The -1 sentinel survives a parse failure, including values beyond int
                        // range such as "9999999999", so any non-numeric, zero or negative text
                        // reaches the error below.
                        int temp = -1;
                        try
                        {
                            temp = Integer.parseInt(iLimit);
                        }
                        catch (NumberFormatException e)
                        {
                            // leave as invalid
                        }
                        if (temp <= 0)
                        {
                            throw new LocalizedIllegalArgumentException(
                                CLASS,
                                "MSG_INVALID_INSTANCE_LIMIT",
                                iLimit, name);
                        }
                        instanceLimit = temp;
                    }
                }

                // get/validate the damper value:
                String damper = applicationNode.getAttribute(ATTR_LAUNCH_DAMPER);
                // No launch-damper attribute means a damper of 0.
                long launchDamper = 0;
                if (damper.length() > 0)
                {
                    // The value is first tried as a schema duration. If that throws
                    // IllegalArgumentException or gives a negative result, it is read as a plain
                    // millisecond count, so "500" means 500 ms. Zero is accepted. A negative or
                    // unparseable result is an error.
                    long temp = -1;
                    try
                    {
                        temp = SchemaTypeUtil.durationToMillis(damper);
                    }
                    catch(IllegalArgumentException e)
                    {
                        // leave as invalid
                    }
                    
                    // if failed to successfully parse it as a duration value,
                    // attempt to parse the number as a millisecond tick count:
                    if (temp < 0)
                    {
                        try
                        {
                            temp = Long.parseLong(damper);
                        }
                        catch(NumberFormatException e2)
                        {
                            // leave as invalid
                        }
                    }

                    if (temp >= 0)
                    {
                        launchDamper = temp;
                    }
                    else
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_INVALID_LAUNCH_DAMPER",
                            damper, name);
                    }
                }
                
                // get/validate the application switch:
                char aSwitch = '-';
                String temp = applicationNode.getAttribute(ATTR_SWITCH).trim();
                if (temp.length() > 0)
                {
                    aSwitch = temp.charAt(0);
                }
            
                // The duplicate check on the trimmed name happens before arguments are parsed. The
                // application is put into the map only after all its arguments succeed.
                if (!m_applications.containsKey(name))
                {
                    DALApplication application = 
                        new DALApplication(
                            name, 
                            command, 
                            instanceLimit,
                            launchDamper,
                            aSwitch);
                    
                    // process any child arguments in application:
                    NodeList children = applicationNode.getChildNodes();
                    for (int i = 0; i < children.getLength(); i++) 
                    {
                        Node child = children.item(i); 
                        switch (child.getNodeType()) 
                        {
                            case Node.TEXT_NODE:
                                // skip text nodes
                                break;
                            case Node.ELEMENT_NODE:
                                Element childElem = (Element)child;
                                String tag = childElem.getTagName();
                                // Several arguments elements are allowed. They all add to the same
                                // application, so a name repeated across them is still caught as a
                                // duplicate argument.
                                if (tag.equals(TAG_ARGUMENTS))
                                {
                                    processArguments(childElem, application);
                                }
                                else
                                {
                                    // unknown tag: bad document type:
                                    throw new LocalizedIllegalArgumentException(
                                        CLASS,
                                        "MSG_UNKNOWN_CHILD_ELEMENT",
                                        tag, TAG_APPLICATION);
                                }
                        }
                    } // end iterate thru <application> children

                    m_applications.put(name, application);
                }
                else
                {
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_DUPLICATE_APPLICATION",
                        name);
                }
            }
            else
            {
                throw new LocalizedIllegalArgumentException(
                    CLASS,
                    "MSG_REQUIRED_ATTRIBUTE_MISSING",
                    ATTR_COMMAND, TAG_APPLICATION);
            }
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_REQUIRED_ATTRIBUTE_MISSING",
                ATTR_NAME, TAG_APPLICATION);
        }
    }
    
    protected void processArguments(Element argumentsNode, DALApplication application)
    {
        NodeList children = argumentsNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) 
        {
            Node child = children.item(i); 
            switch (child.getNodeType()) 
            {
                case Node.TEXT_NODE:
                    // skip text nodes
                    break;
                case Node.ELEMENT_NODE:
                    Element childElem = (Element)child;
                    String tag = childElem.getTagName();
                    if (tag.equals(TAG_ARGUMENT))
                    {
                        processArgument(childElem, application);
                    }
                    else
                    {
                        // unknown tag: bad document type:
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_UNKNOWN_CHILD_ELEMENT",
                            tag, TAG_ARGUMENTS);
                    }
            }
        } // end iterate thru <arguments> children
        return;
    }

    protected void processArgument(Element argumentNode, DALApplication application)
    {
        // get/validate the application argument name:
        String argName = argumentNode.getAttribute(ATTR_NAME).trim();
        if (argName.length() > 0)
        {
            // validate and get the type class of the argument value:
            // (default is java.lang.String if not specified)
            String typeName = argumentNode.getAttribute(ATTR_TYPE).trim();
            // A missing or blank type means "java.lang.String", which is one of the keys in
            // s_types.
            if (typeName.length() <= 0)
                typeName = String.class.getName();
            
            Class typeClass = (Class)s_types.get(typeName);
            if (typeClass != null)
            {
                // get the argument value converter based on the argument
                // value type:
                ArgumentConverter converter = 
                    (ArgumentConverter)s_converters.get(typeClass);
                
                // get the required status (defaults to non-required):
                boolean isRequired = false;
                // Not trimmed. Only "true" or "yes", in any case, make the argument required; any
                // other value, including absence, leaves it optional.
                String req = argumentNode.getAttribute(ATTR_REQUIRED);
                if (req.equalsIgnoreCase("true") || req.equalsIgnoreCase("yes"))
                {
                    isRequired = true;
                }
                
                // get the default value:
                // (if its not specified and argument is required
                // the argument value MUST be submitted; if its 
                // specified and argument is required the argument 
                // value CAN be submitted; and if its not specified 
                // and argument is non-required the argument value parameter CAN BE omitted (its optional)).
                String defaultValue = argumentNode.getAttribute(ATTR_DEFAULT).trim();
                // An empty or blank default is stored as null, meaning "no default". A default
                // consisting only of whitespace therefore cannot be expressed.
                if (defaultValue.length() <= 0)
                    defaultValue = null;
                
                // get the range of possible values for the argument:
                DALArgumentRange range = null;
                String rangeStr = argumentNode.getAttribute(ATTR_RANGE).trim();
                if (rangeStr.length() > 0)
                {
                    // The range is built before the default is checked, so the default can be
                    // tested against it. Range parsing uses the same converter as argument values.
                    range = new DALArgumentRange(rangeStr, typeClass, converter);
                }

                // validate the default value against the argument 
                // range values if both the default value and the 
                // range of allowed values are specified:
                if (defaultValue != null)
                {
                    Object value = null;
                    try 
                    {
                        // The default is converted only to check that it is valid for the type and
                        // range. The argument keeps the original trimmed string, not the converted
                        // value.
                        value = converter.convert(defaultValue);
                    }
                    catch (IllegalArgumentException e)
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_INVALID_DEFAULT_VALUE",
                            defaultValue, typeClass);
                    }
                    
                    // When there is no range, any default that converts is accepted.
                    if (range != null && !range.isValidValue(value))
                    {
                        throw new LocalizedIllegalArgumentException(
                            CLASS,
                            "MSG_ILLEGAL_DEFAULT_VALUE",
                            defaultValue, range.getRange());
                    }
                }

                DALArgument argument = new DALArgument(
                                                    argName, 
                                                    typeClass,
                                                    isRequired, 
                                                    defaultValue, 
                                                    range,
                                                    converter);
                
                // Argument names are compared after trimming. A repeat within one application is
                // rejected even if the two arguments have different types.
                if (!application.hasArgument(argName))
                {
                    application.addArgument(argument);
                }
                else
                {
                    throw new LocalizedIllegalArgumentException(
                        CLASS,
                        "MSG_DUPLICATE_ARGUMENT",
                        application.getName(), argName);
                }
            }
            else
            {
                throw new LocalizedIllegalArgumentException(
                    CLASS,
                    "MSG_UNSUPPORTED_TYPE",
                    typeName);
            }
        }
        else
        {
            throw new LocalizedIllegalArgumentException(
                CLASS,
                "MSG_REQUIRED_ATTRIBUTE_MISSING",
                ATTR_NAME, TAG_ARGUMENT);
        }
    }

    //
    /////////  CONSTRUCTOR Section End  /////////
    //==================================================//


    //==================================================//
    /////////  ACCESSOR METHOD Section Begin  /////////////
    //

    /**
     * Get the protocol handler registered for a protocol.
     */
    public ProtocolHandler getProtocolHandler(String protocol) 
    {
        // Returns null when no protocol-handlers section was present or the protocol is not
        // registered. Keys are case-sensitive.
        ProtocolHandler handler = null;
        if (m_protocolHandlers != null)
        {
            handler = 
                (ProtocolHandler)m_protocolHandlers.get(protocol);
        }
        return handler;
    }

    /**
     * Get the URL-handling Launchlet class that is
     * registered to process URLs matching the <code>path</code>
     * specified by the caller.
     */
    public Class getLaunchletClass(String path) 
    {
        // We do a match based on the maximum number of 
        // leading pattern characters; patterns longer
        // than the path are not considered.
        Class result = null;
        // If the document had no launchlet-mappings section, no lookup is done and null is
        // returned.
        if (m_launchletMappings != null)
        {
            int maxLeadingMatchCount = 0;

            // find the pattern with the maximum number of 
            // leading characters that matches the input
            // resource path:
            Set keys = m_launchletMappings.keySet();
            for (Iterator it = keys.iterator(); it.hasNext(); ) 
            {
                String pattern = (String) it.next();
                // Patterns longer than the path are skipped, which also keeps charAt on the path
                // in range. A null path throws here.
                if (path.length() >= pattern.length())
                {
                    int i = 0;
                    // The count is the number of leading characters the path and pattern share; a
                    // pattern counts only when it matches in full. With path "/app/x", the pattern
                    // "/app/y" shares 5 characters but does not match, so "/app" with 4 wins.
                    for (i = 0; i < pattern.length(); i++)
                    {
                        char c1 = path.charAt(i);
                        char c2 = pattern.charAt(i);
                        if (c1 != c2)
                        {
                            break;
                        }
                    }
                    // The longest pattern that is a prefix of the path wins. An empty pattern never
                    // selects anything, so result stays null when no pattern is a prefix of the path.
                    if (i == pattern.length() && i > maxLeadingMatchCount)
                    {
                        maxLeadingMatchCount = i;
                        result = (Class)m_launchletMappings.get(pattern);
                    }
                }
            }
        }

        return result;
    }

	/**
	 * Get the <code>Application</code> instance matching the name 
	 * that is being passed to the method. This method returns 
	 * <code>null</code> if <code>name</code> does not match a registered
	 * application.
	 */
    public DAL.Application getApplication(String name)
	{
		// Null when no applications section was present, as well as when the name is unknown.
		if (m_applications == null)
		{
			return null;
		}
		return (DAL.Application)m_applications.get(name);
	}
	
	//
	/////////  ACCESSOR METHOD Section End  /////////////
	//==================================================//

}
