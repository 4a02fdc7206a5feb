/*
 * Runs DossierSoinWSService.GetHour against a local JDK HttpServer that answers with a fixed SOAP
 * envelope, checking both the value read back and the request the client sent. The handler stores
 * the request body in received and answers with reply and status, which each test sets before
 * calling. Those fields are volatile because the handler runs on the server's threads. @Before
 * starts the server on a free port and points the client at it; @After stops it.
 */
package com.ixsalin.dmiLybia.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** DossierSoinWSService.GetHour through the ksoap2 stand-in against a local recorded reply. */
@RunWith(RobolectricTestRunner.class)
public class SoapRoundTripTest {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private HttpServer server;
    private volatile int status = 200;
    private volatile String reply;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back through
        // getAddress().getPort() for the client's base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The client's request must arrive on this path; HttpServer answers 404 on any other.
        server.createContext("/dmi-core/DossierSoinWSService", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            // The header announces the exact body length, and closing the response stream ends the
            // exchange.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        DossierSoinWSService.Connection("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String envelope(String body) {
        return "<S:Envelope xmlns:S=\"" + ENV + "\"><S:Body>" + body + "</S:Body></S:Envelope>";
    }

    @Test
    public void getHourSendsTheOperationAndReadsReturn() throws Exception {
        reply = envelope("<ns2:GetHourResponse xmlns:ns2=\"http://service.dmi.ixsalin.com/\">"
                + "<return>14</return></ns2:GetHourResponse>");

        assertEquals("14", DossierSoinWSService.GetHour());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getNamespaceURI and getLocalName return null and the checks
        // below would fail.
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(received.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        assertEquals(ENV, envelope.getNamespaceURI());
        assertEquals("Envelope", envelope.getLocalName());
        // getFirstChild expects the operation element to come directly after the Body start tag,
        // with no whitespace text node in between.
        Node operation = envelope.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
        assertEquals("GetHour", operation.getLocalName());
        assertEquals(DossierSoinWSService.NAMESPACE, operation.getNamespaceURI());
    }

    @Test
    public void faultGivesAnEmptyHour() {
        // An HTTP 500 with a SOAP Fault body must give an empty hour rather than an exception,
        // with the faultstring written to the log.
        status = 500;
        reply = envelope("<S:Fault><faultcode>S:Server</faultcode><faultstring>Panne du serveur</faultstring></S:Fault>");

        assertEquals("", DossierSoinWSService.GetHour());
        // the fault branch logs faultstring without an exception
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(log -> "Panne du serveur".equals(log.msg) && log.throwable == null));
    }
}
