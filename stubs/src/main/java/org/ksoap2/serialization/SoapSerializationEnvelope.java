// Stand-in for ksoap2-android: writes a SoapObject request (with KvmSerializable values) and reads
// the reply body into SoapObject / SoapPrimitive trees.
package org.ksoap2.serialization;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lacks ksoap2's dotNet, implicitTypes and header options, and the constructor ignores its version
 * argument.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final Map<Class, String> TYPES = new HashMap<Class, String>();

    static {
        TYPES.put(String.class, "string");
        TYPES.put(Integer.class, "int");
        TYPES.put(Boolean.class, "boolean");
        TYPES.put(Long.class, "long");
        TYPES.put(Float.class, "float");
        TYPES.put(Double.class, "double");
        TYPES.put(BigDecimal.class, "decimal");
    }

    /** class to {namespace, type name}, from addMapping */
    private final Map<Class, String[]> mappings = new HashMap<Class, String[]>();

    /** Only SOAP 1.1 is spoken here. */
    public SoapSerializationEnvelope(int version) {
    }

    /**
     * Mappings are used here only when writing. A reply is always built from SoapObject and
     * SoapPrimitive, unlike ksoap2, which creates an instance of the mapped class named by an
     * element's xsi:type.
     */
    public void addMapping(String namespace, String name, Class clazz) {
        mappings.put(clazz, new String[] {namespace, name});
    }

    /** null for no child, the child for exactly one, else a Vector of all children. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject request = (SoapObject) bodyOut;
        sb.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        writeProperties(sb, request, request.namespace);
        sb.append("</n0:").append(request.name).append('>');
    }

    private void writeProperties(StringBuilder sb, KvmSerializable object, String namespace) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, new Hashtable(), info);
            writeElement(sb, info.name, object.getProperty(i), namespace);
        }
    }

    /** One unqualified element; a collection gives one element per item. */
    private void writeElement(StringBuilder sb, String name, Object value, String namespace) {
        if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                writeElement(sb, name, item, namespace);
            }
            return;
        }
        sb.append('<').append(name);
        if (value == null) {
            sb.append(" i:null=\"true\" />");
            return;
        }
        if (value instanceof KvmSerializable) {
            String[] type = mappings.get(value.getClass());
            if (type == null) {
                sb.append(" i:type=\"d:anyType\">");
            } else if (type[0].equals(namespace)) {
                sb.append(" i:type=\"n0:").append(type[1]).append("\">");
            } else {
                sb.append(" xmlns:n1=\"").append(escape(type[0])).append("\" i:type=\"n1:").append(type[1]).append("\">");
            }
            writeProperties(sb, (KvmSerializable) value, namespace);
        } else {
            String type = TYPES.get(value.getClass());
            sb.append(" i:type=\"d:").append(type == null ? "anyType" : type).append("\">").append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The body element becomes a SoapObject named after it; xsi:type is not read. */
    @Override
    protected Object parseBody(Element element) {
        return readObject(element, element.getNamespaceURI(), element.getLocalName());
    }

    private SoapObject readObject(Element element, String namespace, String name) {
        SoapObject object = new SoapObject(namespace, name);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    /** Child elements give a SoapObject, text gives a SoapPrimitive, an empty element an empty SoapObject. */
    private Object read(Element element) {
        if (firstChild(element, null) != null) {
            return readObject(element, XSD, "anyType");
        }
        String text = element.getTextContent();
        if (text.isEmpty()) {
            return new SoapObject(XSD, "anyType");
        }
        return new SoapPrimitive(text);
    }
}
