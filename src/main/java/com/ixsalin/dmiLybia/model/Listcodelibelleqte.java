/*
 * Carries one ordered article in a SOAP call. The setters fill the four values, then ksoap2 reads
 * them back by index through getPropertyCount, getPropertyInfo and getProperty, and setProperty
 * writes them by the same index. All three switches must use the same numbering.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One ordered pharmacy article, sent by ksoap2 as an "mvtst" element. Indices follow the field
 * names in alphabetical order: 0 cod, 1 libelle, 2 numTr, 3 qte.
 */
public class Listcodelibelleqte implements KvmSerializable {

    private String cod;
    private String libelle;
    private String numTr;
    private int qte;

    public Listcodelibelleqte() {
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setNumTr(String numTr) {
        this.numTr = numTr;
    }

    public void setQte(int qte) {
        this.qte = qte;
    }

    @Override
    public Object getProperty(int i) {
        switch (i)
        {
            case 0:
                return cod;
            case 1:
                return libelle;
            case 2:
                return numTr;
            case 3:
                // qte comes back boxed as an Integer, which matches the INTEGER_CLASS type given
                // for index 3.
                return qte;
        }
        // Any index outside 0 to 3 gives null; ksoap2 stays within the count that getPropertyCount
        // returns.
        return null;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i)
        {
            case 0:
                // Each String index stores the value's text form, so o must not be null here.
                cod = o.toString();
                break;
            case 1:
                libelle = o.toString();
                break;
            case 2:
                numTr = o.toString();
                break;
            case 3:
                // qte needs an Integer: any other type, a String included, throws
                // ClassCastException.
                qte = (Integer) o;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "cod";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "libelle";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "numTr";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "qte";
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // This must equal the number of cases in each switch, so a new field needs a case in all
        // three and a higher count.
        return 4;
    }
}
