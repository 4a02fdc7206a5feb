/*
 * ksoap2 serialisable wrapper of one string, `code`. ksoap2 calls `getPropertyCount`, then
 * `getPropertyInfo` and `getProperty` for each index when writing, and `setProperty` when reading.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Urgency degree of an exam request, sent by ksoap2 as property degreDemande of DemandeExamen.
 * Its only property, index 0, is code.
 */
public class DegreDemande implements KvmSerializable {

    private String code;

    public DegreDemande() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public Object getProperty(int i) {
        switch (i)
        {
            case 0:
                return code;
        }
        // Any index other than 0 returns null.
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i)
        {
            case 0:
                // The incoming value is stored through `toString`, whatever its type.
                code = o.toString();
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                // This name is the element name used in the SOAP message.
                propertyInfo.name = "code";
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the number of cases handled above; a higher count would ask for indexes that
        // return null.
        return 1;
    }
}
