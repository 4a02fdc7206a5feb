/*
 * Carries one treatment-detail record and exposes it to ksoap2 as nine indexed properties.
 * getProperty, getPropertyInfo and setProperty share one index order, from 0 arretCollection to 8
 * type, which is alphabetical rather than the field declaration order. getPropertyCount returns 9,
 * so the serializer walks indices 0 to 8. toString renders the fields as JSON through Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DetailsTraitement implements KvmSerializable{
	
	private static final long serialVersionUID = 1L;
	
	private DetailsTraitementPK detailsTraitementPK;
	private String heureRealisation;
	private String observation;
	private String quantite;
	private boolean retourn;
	private String type;
	
	private List<Integer> arretCollection;
	private String codeInfirmier;
	private String codeSurveillance;
	
	
	
	/**
	 * Gson writes the fields by reflection, so detailsTraitementPK and the integer list appear as
	 * nested JSON. Fields that are still null are left out under Gson's default settings.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson((DetailsTraitement)this);
	}

	public List<Integer> getArretCollection() {
		return arretCollection;
	}
	public void setArretCollection(List<Integer> arretCollection) {
		this.arretCollection = arretCollection;
	}
	public String getCodeInfirmier() {
		return codeInfirmier;
	}
	public void setCodeInfirmier(String codeInfirmier) {
		this.codeInfirmier = codeInfirmier;
	}
	public String getCodeSurveillance() {
		return codeSurveillance;
	}
	public void setCodeSurveillance(String codeSurveillance) {
		this.codeSurveillance = codeSurveillance;
	}
	public DetailsTraitementPK getDetailsTraitementPK() {
		return detailsTraitementPK;
	}
	public void setDetailsTraitementPK(DetailsTraitementPK detailsTraitementPK) {
		this.detailsTraitementPK = detailsTraitementPK;
	}
	public String getHeureRealisation() {
		return heureRealisation;
	}
	public void setHeureRealisation(String heureRealisation) {
		this.heureRealisation = heureRealisation;
	}
	public String getObservation() {
		return observation;
	}
	public void setObservation(String observation) {
		this.observation = observation;
	}
	public String getQuantite() {
		return quantite;
	}
	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}
	public boolean isRetourn() {
		return retourn;
	}
	public void setRetourn(boolean retourn) {
		this.retourn = retourn;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Returns the field stored at an index. Any index outside 0 to 8 falls to the default branch
	 * and yields null. Case 7 autoboxes the primitive retourn into a Boolean.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return arretCollection;
		case 1:
			return codeInfirmier;
		case 2:
			return codeSurveillance;
		case 3:
			return detailsTraitementPK;
		case 4:
			return heureRealisation;
		case 5:
			return observation;
		case 6:
			return quantite;
		case 7:
			return retourn;
		case 8:
			return type;
			
		default:
			break;
		}
		return null;
	}
	/**
	 * Supplies the name and type that ksoap2 uses for each index. Index 0 is described as a vector
	 * of integers, so both info.type and a fresh elementType are set. An out-of-range index leaves
	 * info untouched.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		
		switch (index) {
		case 0:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.elementType = new PropertyInfo();
			info.elementType.type = PropertyInfo.INTEGER_CLASS;
			info.name = "arretCollection";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeInfirmier";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codeSurveillance";
			break;
		case 3:
			info.type = DetailsTraitementPK.class;
			info.name = "detailsTraitementPK";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "heureRealisation";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "observation";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "quantite";
			break;
		case 7:
			info.type = PropertyInfo.BOOLEAN_CLASS ;
			info.name = "retourn";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "type";
			break;
			
		default:
			break;
		}
	}
	/**
	 * Stores a value received for an index. The String fields go through value.toString(), so a
	 * null value at index 1, 2, 4, 5, 6 or 8 throws NullPointerException, while indices 0 and 3
	 * accept null through their casts. Index 7 unboxes a Boolean, so null throws
	 * NullPointerException and any other type throws ClassCastException. The cast at index 0 is
	 * unchecked, so the list's element types are not verified here.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			arretCollection = (List<Integer>) value;
			break;
		case 1:
			codeInfirmier = value.toString();
			break;
		case 2:
			codeSurveillance = value.toString();
			break;
		case 3:
			detailsTraitementPK = (DetailsTraitementPK) value;
			break;
		case 4:
			heureRealisation = value.toString();
			break;
		case 5:
			observation = value.toString();
			break;
		case 6:
			quantite = value.toString();
			break;
		case 7:
			retourn = ((Boolean)value).booleanValue();
			break;
		case 8:
			type = value.toString();
			break;
		default:
			break;
		}
	}
	/**
	 * Must equal the number of indices handled above, so adding a field means updating all four
	 * property methods together.
	 */
	@Override
	public int getPropertyCount() {
		return 9;
	}
	

}
