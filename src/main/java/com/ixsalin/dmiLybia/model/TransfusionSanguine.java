/*
 * Holds one transfusion record as six strings and exposes them to the ksoap2 SOAP library through
 * the KvmSerializable index interface. ksoap2 reads and writes the fields by position.
 * getPropertyCount gives the number of positions, and getPropertyInfo gives each position its name
 * and type. getProperty and setProperty then read and write the field at that position. All four
 * methods must share the same index-to-field order, which is not the constructor's argument order.
 */
package com.ixsalin.dmiLybia.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TransfusionSanguine implements KvmSerializable{
	
	private String codeQualite;
	private String codeType;
	private String grpSanguin;
	private String num;
	private String numPoche;
	private String numTest;
	
	
	public TransfusionSanguine() {
	}
	
	
	/**
	 * Arguments follow the field declaration order, not the SOAP index order used by getProperty,
	 * where num comes first.
	 */
	public TransfusionSanguine(String codeQualite, String codeType,
			String grpSanguin, String num, String numPoche, String numTest) {
		super();
		this.codeQualite = codeQualite;
		this.codeType = codeType;
		this.grpSanguin = grpSanguin;
		this.num = num;
		this.numPoche = numPoche;
		this.numTest = numTest;
	}
	
	
	
	@Override
	public String toString() {
		return "TransfusionSanguine{" +
				"codeQualite='" + codeQualite + '\'' +
				", codeType='" + codeType + '\'' +
				", grpSanguin='" + grpSanguin + '\'' +
				", num='" + num + '\'' +
				", numPoche='" + numPoche + '\'' +
				", numTest=" + numTest +
				'}';
	}
	public String getCodeQualite() {
		return codeQualite;
	}
	public void setCodeQualite(String codeQualite) {
		this.codeQualite = codeQualite;
	}
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getGrpSanguin() {
		return grpSanguin;
	}
	public void setGrpSanguin(String grpSanguin) {
		this.grpSanguin = grpSanguin;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getNumPoche() {
		return numPoche;
	}
	public void setNumPoche(String numPoche) {
		this.numPoche = numPoche;
	}
	public String getNumTest() {
		return numTest;
	}
	public void setNumTest(String numTest) {
		this.numTest = numTest;
	}
	
	@Override
    public Object getProperty(int index) {
        // The index order is 0 num, 1 codeType, 2 codeQualite, 3 grpSanguin, 4 numPoche, 5
        // numTest. An index outside 0 to 5 matches no case and reaches the null return.
        switch(index){
        case 0:
            return num;
        case 1:
            return codeType;
        case 2:
            return codeQualite;
        case 3:
            return grpSanguin;
        case 4:
            return numPoche;
        case 5:
            return numTest;
       
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in getProperty, setProperty and getPropertyInfo.
        // Adding a field means raising this count and adding a case at the same index in all
        // three.
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch(index){

        case 0:
        	// Each field receives the toString of the value ksoap2 passes in, so a null value
        	// throws NullPointerException. Unknown indices fall to the default branch and change
        	// nothing.
        	num=value.toString();
            break;
        case 1:
        	codeType=value.toString();
            break;
        case 2:
        	codeQualite=value.toString();
            break;
        case 3:
        	grpSanguin=value.toString();
            break;
        case 4:
        	numPoche=value.toString();
            break;
        case 5:
        	numTest=value.toString();
            break;
            
        default:
            break;
        }

    }

    /**
     * déclarer la propriété du web service qu'il va récuperer en retour
     */

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){


        case 0:
            // The name set here is the element name used in the SOAP message for this index. It
            // must stay in step with the field that getProperty and setProperty use at the same
            // index, or values land in the wrong field.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "num";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "codeType";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "codeQualite";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "grpSanguin";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "numPoche";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "numTest";
            break;
            
        default:break;
        }

    }
	
}
