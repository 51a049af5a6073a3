package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope with HttpURLConnection (so the
 * JVM's http.proxyHost/http.proxyPort settings apply) and puts the text of the method's result
 * element into the envelope. A SOAP fault or an HTTP error is thrown as IOException.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        String method = env.dotNet
                ? "<" + env.bodyOut.name + " xmlns=\"" + env.bodyOut.namespace + "\" />"
                : "<n0:" + env.bodyOut.name + " xmlns:n0=\"" + env.bodyOut.namespace + "\" />";
        byte[] request = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<v:Header /><v:Body>" + method + "</v:Body></v:Envelope>")
                .getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                stream.transferTo(body);
            }
            Element soapBody = firstChild(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body.toByteArray())).getDocumentElement(), "Body");
            Element response = firstChild(soapBody, null);
            if (response == null || "Fault".equals(response.getLocalName()) || code >= 400) {
                throw new IOException(response == null ? "HTTP " + code : response.getTextContent());
            }
            Element result = firstChild(response, null);
            env.bodyIn = result == null ? "" : result.getTextContent();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    /** The first child element, with the given local name when one is given. */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }
}
