/*
 * Tracedt carries eight string fields, set one at a time through setters or all at once through
 * the full constructor, and toString renders them as JSON with Gson.
 */
package com.ixsalin.dmiLybia.model;

import com.google.gson.Gson;

public class Tracedt {
	private String nomTable;
	private String cle;
	private String ancVal;
	private String nouvVal;
	private String champ;
	private String users;
	private String dat;
	private String num;
	
	
	/**
	 * Leaves every field null; Gson then prints {} because it omits null fields by default.
	 */
	public Tracedt() {}
	
	
	
	/**
	 * Stores the arguments in the order given and checks nothing, so swapping ancVal and nouvVal
	 * at a call site still compiles.
	 */
	public Tracedt(String nomTable, String cle, String ancVal, String nouvVal,
			String champ, String users, String dat, String num) {
		super();
		this.nomTable = nomTable;
		this.cle = cle;
		this.ancVal = ancVal;
		this.nouvVal = nouvVal;
		this.champ = champ;
		this.users = users;
		this.dat = dat;
		this.num = num;
	}



	@Override
	public String toString() {
        return new Gson().toJson(this);
    }
	
	
	public String getNomTable() {
		return nomTable;
	}
	public void setNomTable(String nomTable) {
		this.nomTable = nomTable;
	}
	public String getCle() {
		return cle;
	}
	public void setCle(String cle) {
		this.cle = cle;
	}
	public String getAncVal() {
		return ancVal;
	}
	public void setAncVal(String ancVal) {
		this.ancVal = ancVal;
	}
	public String getNouvVal() {
		return nouvVal;
	}
	public void setNouvVal(String nouvVal) {
		this.nouvVal = nouvVal;
	}
	public String getChamp() {
		return champ;
	}
	public void setChamp(String champ) {
		this.champ = champ;
	}
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public String getDat() {
		return dat;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	
	
}
