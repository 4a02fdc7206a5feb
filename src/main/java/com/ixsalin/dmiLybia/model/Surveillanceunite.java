package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Unit of a Surveillance, its ksoap2 property surUnite. Nothing in the app reads or writes any of
 * its values, so it exposes no property.
 */
public class Surveillanceunite implements KvmSerializable {

    @Override
    public Object getProperty(int i) {
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }
}
