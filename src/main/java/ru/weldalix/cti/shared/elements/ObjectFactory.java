package ru.weldalix.cti.shared.elements;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB object factory for the ru.weldalix.cti.shared.elements package.
 */
@XmlRegistry
public class ObjectFactory
{

    public ObjectFactory()
    {
    }

    /**
     * JAXB uses this factory to create CtiConfig instances when reading XML.
     */
    public CtiConfig createCtiConfig()
    {
        return new CtiConfig();
    }

}
