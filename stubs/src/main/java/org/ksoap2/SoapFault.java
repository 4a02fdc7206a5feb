// Stand-in for ksoap2-android: a SOAP Fault read from a reply, kept in envelope.bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultstring;

    public SoapFault(String faultstring) {
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }
}
