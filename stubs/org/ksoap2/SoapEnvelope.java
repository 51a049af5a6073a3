package org.ksoap2;

/**
 * Stand-in for the ksoap2 library (no registry serves it): a SOAP envelope of a given version.
 * Only the members the app calls are here.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
