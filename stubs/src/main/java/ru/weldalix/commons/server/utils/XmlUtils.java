// Stand-in for the host platform: JAXB (un)marshalling to and from strings.
package ru.weldalix.commons.server.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.stereotype.Component;

@Component
public class XmlUtils
{
    public String toXml(JAXBContext context, Object value) throws JAXBException
    {
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        StringWriter writer = new StringWriter();
        marshaller.marshal(value, writer);
        return writer.toString();
    }

    public Object fromXml(JAXBContext context, String xml) throws JAXBException
    {
        return context.createUnmarshaller().unmarshal(new StringReader(xml));
    }
}
