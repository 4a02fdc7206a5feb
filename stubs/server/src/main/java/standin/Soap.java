package standin;

import com.sun.net.httpserver.HttpExchange;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SOAP 1.1 as ksoap2 speaks it: requests read leniently with DOM, replies written as compact XML
 * with unqualified, untyped child elements (list items are repeated {@code <return>} elements).
 */
final class Soap {

    static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private Soap() { }

    /** One SOAP endpoint: a map from operation name (local name of the body element) to its code. */
    abstract static class Service {
        interface Op { List<X> call(Req r) throws Exception; }

        final Store store;
        final StandInServer server;
        private final Map<String, Op> ops = new HashMap<>();

        Service(StandInServer server) {
            this.server = server;
            this.store = server.store;
        }

        void op(String name, Op op) { ops.put(name, op); }

        void handle(HttpExchange ex) throws IOException {
            if (!"POST".equals(ex.getRequestMethod())) {
                StandInServer.send(ex, 405, "text/plain;charset=utf-8", "POST SOAP attendu".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int status = 200;
            String reply;
            try {
                Element opEl = operation(ex.getRequestBody());
                Op op = ops.get(opEl.getLocalName());
                if (op == null) throw new IllegalArgumentException("Opération inconnue : " + opEl.getLocalName());
                List<X> out;
                synchronized (store) {
                    out = op.call(new Req(opEl));
                }
                reply = envelope(opEl.getLocalName() + "Response", out);
            } catch (Exception e) {
                status = 500;
                reply = fault(e.getMessage() == null ? e.toString() : e.getMessage());
            }
            StandInServer.send(ex, status, "text/xml;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The first element child of soap:Body. */
    static Element operation(InputStream body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new DefaultHandler()); // fatal errors become the fault text instead of being printed
        Document doc = b.parse(body);
        for (Element e : children(doc.getDocumentElement())) {
            if ("Body".equals(e.getLocalName())) {
                List<Element> ops = children(e);
                if (!ops.isEmpty()) return ops.get(0);
            }
        }
        throw new IllegalArgumentException("Corps SOAP vide");
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        if (e == null) return l;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) l.add((Element) n);
        }
        return l;
    }

    /** A request element: parameters and nested objects looked up by local name (any case). */
    static final class Req {
        final Element el;

        Req(Element el) { this.el = el; }

        private List<Element> named(String name) {
            List<Element> l = new ArrayList<>();
            for (Element c : children(el)) {
                if (name.equalsIgnoreCase(c.getLocalName())) l.add(c);
            }
            return l;
        }

        private static String text(Element e) {
            return "true".equals(e.getAttributeNS(XSI, "null")) ? "" : e.getTextContent().trim();
        }

        /** Text of the first child with that name; "" when absent or null. */
        String s(String name) {
            List<Element> l = named(name);
            return l.isEmpty() ? "" : text(l.get(0));
        }

        /** Texts of all children with that name (repeated parameters). */
        List<String> all(String name) {
            List<String> l = new ArrayList<>();
            for (Element e : named(name)) l.add(text(e));
            return l;
        }

        /** The nested object with that name (an empty one when absent). */
        Req obj(String name) {
            List<Element> l = named(name);
            return new Req(l.isEmpty() ? null : l.get(0));
        }

        List<Req> objs(String name) {
            List<Req> l = new ArrayList<>();
            for (Element e : named(name)) l.add(new Req(e));
            return l;
        }
    }

    /** A reply element: a name with a text or with child elements. An unnamed X is a group of fields. */
    static final class X {
        final String name, text;
        final List<X> kids;

        X(String name, String text, List<X> kids) {
            this.name = name;
            this.text = text;
            this.kids = kids;
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name).append('>');
            if (kids != null) {
                for (X k : kids) k.write(sb);
            } else {
                escape(sb, text);
            }
            sb.append("</").append(name).append('>');
        }
    }

    /**
     * Fields from name/value pairs. A value may be text (any object, null = empty element), an X
     * made by {@link #obj} (a nested element) or a List of such X (the element repeated).
     */
    static List<X> fields(Object... kv) {
        List<X> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            String name = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof X) {
                l.add(new X(name, null, ((X) v).kids));
            } else if (v instanceof List) {
                for (Object o : (List<?>) v) l.add(new X(name, null, ((X) o).kids));
            } else {
                l.add(new X(name, v == null ? "" : String.valueOf(v), null));
            }
        }
        return l;
    }

    /** A nested object, to be named by the field that holds it. */
    static X obj(Object... kv) { return new X(null, null, fields(kv)); }

    /** One list item of a reply. */
    static X item(Object... kv) { return new X("return", null, fields(kv)); }

    /** A scalar reply: one {@code <return>} text child. */
    static List<X> ret(Object v) {
        List<X> l = new ArrayList<>();
        l.add(new X("return", v == null ? "" : String.valueOf(v), null));
        return l;
    }

    /** A reply of one item (a list the server may still add to). */
    static List<X> one(X x) {
        List<X> l = new ArrayList<>();
        l.add(x);
        return l;
    }

    static String envelope(String wrapper, List<X> children) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        sb.append("<ns2:").append(wrapper).append(" xmlns:ns2=\"").append(NAMESPACE).append("\">");
        for (X x : children) x.write(sb);
        sb.append("</ns2:").append(wrapper).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    static String fault(String message) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>");
        escape(sb, message);
        return sb.append("</faultstring></soap:Fault></soap:Body></soap:Envelope>").toString();
    }

    private static void escape(StringBuilder sb, String s) {
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                default: sb.append(c);
            }
        }
    }
}
