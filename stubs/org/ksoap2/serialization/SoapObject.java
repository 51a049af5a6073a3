package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapObject: the method element of a request, named by namespace and
 * method name.
 */
public class SoapObject {
    public final String namespace;
    public final String name;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }
}
