/*
 * ksoap2 serialisable key of three strings. `getProperty`, `getPropertyInfo` and `setProperty`
 * share the same index map, and `getPropertyCount` bounds the indexes ksoap2 asks for. Changing
 * one index means changing it in all three switches.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Key of a DetailsTraitement, sent by ksoap2 as its property detailsTraitementPK. Indices follow
 * the field names in alphabetical order: 0 datePrise, 1 heurePrise, 2 num.
 */
public class DetailsTraitementPK implements KvmSerializable {

    private String datePrise;
    private String heurePrise;
    private String num;

    public DetailsTraitementPK() {
    }

    public void setDatePrise(String datePrise) {
        this.datePrise = datePrise;
    }

    public void setHeurePrise(String heurePrise) {
        this.heurePrise = heurePrise;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
        case 0:
            return datePrise;
        case 1:
            return heurePrise;
        case 2:
            return num;
        default:
            break;
        }
        // Indexes outside 0 to 2 give null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            // The names given here become the element names in the SOAP message.
            info.name = "datePrise";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "heurePrise";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "num";
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
        case 0:
            // Each incoming value is stored through `toString`, whatever type ksoap2 passes.
            datePrise = value.toString();
            break;
        case 1:
            heurePrise = value.toString();
            break;
        case 2:
            num = value.toString();
            break;
        default:
            break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Three, matching cases 0 to 2. Adding a property means raising this and adding a case to
        // each switch.
        return 3;
    }
}
