package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: holds the outgoing method element and, after
 * the transport's call, the text of the method's result element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the method element in the default namespace, as .NET services expect. */
    public boolean dotNet;
    public SoapObject bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The result element's text; null before a successful call. */
    public Object getResponse() {
        return bodyIn;
    }
}
