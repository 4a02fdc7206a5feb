/*
 * Plain holder pairing a transfusion type code with its designation text, with no validation. The
 * no-argument constructor leaves both fields null, and toString quotes both values.
 */
package com.ixsalin.dmiLybia.model;

public class TypeTransfusion {
	
	private String codeType;
	
	private String designation;
	

	public TypeTransfusion() {
	}

	public TypeTransfusion(String codeType, String designation) {
		super();
		this.codeType = codeType;
		this.designation = designation;
	}

	@Override
	public String toString() {
		return "TypeTransfusion{" +
				"codeType='" + codeType + '\'' +
				", designation='" + designation + '\'' +
				'}';
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
	
	
	
	

}
