/*
 * Converts the handshake, certificate, acknowledgement and header classes to and from XML with
 * JAXB, and writes an XML schema for each. The constructor builds one Context per class in
 * contentType and stores it in a map keyed by that class. read, write and generateSchema all fetch
 * their Context from that map. Each class keeps one marshaller and unmarshaller for the
 * converter's lifetime, and JAXB does not make these thread-safe, so concurrent calls for one
 * class need outside coordination.
 */
package de.galvefen.model.content;

import de.galvefen.common.exceptions.FaultException;
import de.galvefen.common.exceptions.GeneralFaultTypes;
import de.galvefen.model.messages.PappMessageHeader;
import de.galvefen.model.messages.attachment.AttachmentHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ContentXmlConverter
{
    private static final Logger log = LoggerFactory.getLogger(ContentXmlConverter.class);

    /**
     * Sets the order schemas are written in; a class missing from this array has no Context, so
     * read and write cannot handle it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Class<?>[] contentType =
            {
                    HandshakeRequest.class,
                    HandshakeResponse.class,
                    HandshakeVerificationRequest.class,
                    ImpfCertificate.class,
                    HandshakeVerificationResult.class,
                    // Message Header
                    PappMessageHeader.class,
                    // Ack element
                    MessageAcknowledgement.class,
                    // Attachment Header
                    AttachmentHeader.class
            };

    private class Context
    {
        @NotNull private final JAXBContext context ;
        @NotNull private final Marshaller marshaller ;
        @NotNull private final Unmarshaller unmarshaller;

        /**
         * Each class gets a JAXB context of its own; output is indented and encoded as UTF-8.
         */
        Context(@NotNull Class clazz) throws JAXBException
        {
            context = JAXBContext.newInstance(clazz);
            marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            // Reads the outer eventHandler, which is assigned before the constructor body runs;
            // building Contexts in a field initializer placed above it would pass null instead.
            marshaller.setEventHandler(eventHandler);
            unmarshaller = context.createUnmarshaller();
        }
        @NotNull public JAXBContext getContext()
        {
            return context;
        }
        @NotNull public Marshaller getMarshaller()
        {
            return marshaller;
        }
        @NotNull public Unmarshaller getUnmarshaller()
        {
            return unmarshaller;
        }
    }

    @NotNull
    private final Map<Class<?>,Context> contentType2contextMap = new HashMap<>();

    /**
     * Logs each validation event and returns false, which makes JAXB stop the current marshal, so
     * write then fails with a FaultException.
     */
    private ValidationEventHandler eventHandler = (event) -> {
        log.info(event.getMessage());
                    return false;
                };

    public ContentXmlConverter()
    {
        try
        {
            for (Class<?> clazz : contentType) { contentType2contextMap.put(clazz, new Context(clazz)); }
        }
        catch(JAXBException e) { throw new RuntimeException("JAXB initialization error:{}", e); }
    }

    /**
     * tClass must be one of the registered classes; for any other class the map lookup returns
     * null and the call ends in NullPointerException, not FaultException.
     */
    @NotNull public <T> T read(@NotNull Class<T> tClass, @NotNull InputStream inputStream)
    {
        try
        {
            // parse without DOCTYPE declarations so external entities are never resolved
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            // A document that contains a DOCTYPE is rejected and surfaces as FaultException of
            // type UNKNOWN, as does a parser that lacks this feature.
            parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            return (T)contentType2contextMap.get(tClass).getUnmarshaller()
                    .unmarshal(new SAXSource(xmlReader, new InputSource(inputStream)));
        }
        catch (JAXBException | ParserConfigurationException | SAXException e) { throw new FaultException(GeneralFaultTypes.UNKNOWN, e); }
    }

    public <T> void write(@NotNull OutputStream outputStream ,
                          @NotNull T t)
    {
        // Looks up by the runtime class, so an instance of a subclass of a listed type finds no
        // Context and throws NullPointerException.
        try { contentType2contextMap.get(t.getClass()).getMarshaller().marshal(t, outputStream); }
        catch (JAXBException e) { throw new FaultException(GeneralFaultTypes.UNKNOWN, e); }
    }

    /**
     * file is the target directory; each class's schema goes to file/<SimpleName>.xsd, for example
     * HandshakeRequest.xsd, ignoring the suggested name and namespace, so all output for one class
     * goes to that path.
     */
    public void generateSchema(@NotNull final File file)
    {
        for (Class<?> clazz : contentType)
        {
            final Context context = contentType2contextMap.get(clazz);
            try {
                context.getContext().generateSchema(new SchemaOutputResolver() {
                    @NotNull @Override public Result createOutput(@NotNull String namespaceUri,
                                                                  @NotNull String suggestedFileName) {
                                          try {
                                              File target = new File(file, clazz.getSimpleName() + ".xsd");
                                              StreamResult result = new StreamResult(target);
                                              // JAXB needs a system id on each returned Result; a
                                              // malformed URL becomes a FaultException of type IO.
                                              result.setSystemId(target.toURI().toURL().toString());
                                              return result;
                                          }
                                          catch(IOException ioe) {
                                              throw new FaultException(GeneralFaultTypes.IO,ioe);
                                          }
                   } } );
            }
            catch(IOException e) { throw new FaultException(GeneralFaultTypes.IO, e); }
        }
    }

    public static void main(@Nullable String[] args) throws FileNotFoundException
    {
        ContentXmlConverter converter = new ContentXmlConverter();

        // new File("") made absolute resolves to the working directory, so schemas are written
        // where the program is started.
        converter.generateSchema(new File( "").getAbsoluteFile());
    }
}
