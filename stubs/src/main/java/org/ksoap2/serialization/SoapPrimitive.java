// Stand-in for ksoap2-android: a reply element holding text only; toString gives the text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
