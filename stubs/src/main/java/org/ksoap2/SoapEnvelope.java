// Stand-in for ksoap2-android: SOAP 1.1 envelope holding the outgoing and incoming body; writes the request and reads the reply.
package org.ksoap2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Only SOAP 1.1 is spoken here, and the class is abstract with a String write() and a DOM-based
 * parse, unlike ksoap2's concrete SoapEnvelope, which writes through an XmlSerializer and reads
 * with an XmlPullParser and also handles SOAP 1.0 and 1.2. The header is always written empty and
 * never read.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyIn;
    public Object bodyOut;

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document: envelope, empty header, and the body element written by writeBody. */
    public String write() {
        StringBuilder sb = new StringBuilder("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD
                + "\" xmlns:c=\"" + ENC + "\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
        writeBody(sb);
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads a reply into bodyIn: a Fault becomes a SoapFault, any other body element goes to parseBody. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setCoalescing(true);
            body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
        } catch (ParserConfigurationException | SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) {
            throw new XmlPullParserException("no element in the SOAP body");
        }
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            // Only faultstring is kept, while ksoap2's SoapFault also reads faultcode, faultactor
            // and detail.
            bodyIn = new SoapFault(text(firstChild(first, "faultstring")));
        } else {
            bodyIn = parseBody(first);
        }
    }

    /** Reads a reply from a namespace-aware parser: its events are written back as XML and read as above. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder xml = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                xml.append('<').append(qName(parser.getPrefix(), parser.getName()));
                for (int i = parser.getNamespaceCount(parser.getDepth() - 1); i < parser.getNamespaceCount(parser.getDepth()); i++) {
                    xml.append(' ').append(qName("xmlns", parser.getNamespacePrefix(i))).append("=\"")
                            .append(escape(parser.getNamespaceUri(i))).append('"');
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    xml.append(' ').append(qName(parser.getAttributePrefix(i), parser.getAttributeName(i))).append("=\"")
                            .append(escape(parser.getAttributeValue(i))).append('"');
                }
                xml.append('>');
            } else if (event == XmlPullParser.END_TAG) {
                xml.append("</").append(qName(parser.getPrefix(), parser.getName())).append('>');
            } else if (event == XmlPullParser.TEXT) {
                xml.append(escape(parser.getText()));
            }
        }
        parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String qName(String prefix, String name) {
        return prefix == null ? name : name == null ? prefix : prefix + ":" + name;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    protected abstract void writeBody(StringBuilder sb);

    protected abstract Object parseBody(Element element);

    /** First element child of parent, with the given local name unless it is null. */
    protected static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
