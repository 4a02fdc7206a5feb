/*
 * Holds one event and moves it over ksoap2 as eight indexed string properties. getProperty,
 * setProperty and getPropertyInfo share the index order access, code, evenements, date, detail,
 * idEvenement, numdoss, userCreat, and getPropertyCount returns 8. getDescription turns the HTML
 * held in detail into an escaped HTML fragment headed by the date and the author.
 */
package com.ixsalin.dmiLybia.model;

import android.text.Html;
import android.text.TextUtils;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Evenement implements KvmSerializable{
	
	private String access;
	private String code;
	private String evenements;
	private String date;
	private String detail;
	private String idEvenement;
	private String numdoss;
	private String userCreat;
	
	public Evenement() {
	}

	
	
	
	/**
	 * Prints every field in quotes, so a null field appears as 'null'.
	 */
	@Override
	public String toString() {
		return "Evenement{" +
				"access='" + access + '\'' +
				", code='" + code + '\'' +
				", evenements='" + evenements + '\'' +
				", date='" + date + '\'' +
				", detail='" + detail + '\'' +
				", idEvenement='" + idEvenement + '\'' +
				", numdoss='" + numdoss + '\'' +
				", userCreat='" + userCreat + '\'' +
				'}';
	}




	public Evenement(String access, String code, String evenements,
			String date, String detail, String idEvenement, String numdoss,
			String userCreat) {
		
		this.access = access;
		this.code = code;
		this.evenements = evenements;
		this.date = date;
		this.detail = detail;
		this.idEvenement = idEvenement;
		this.numdoss = numdoss;
		this.userCreat = userCreat;
	}
	
	public String getaccess() {
		return access;
	}
	public void setaccess(String access) {
		this.access = access;
	}
	public String getcode() {
		return code;
	}
	public void setcode(String code) {
		this.code = code;
	}
	public String getevenements() {
		return evenements;
	}
	public void setevenements(String evenements) {
		this.evenements = evenements;
	}
	public String getdate() {
		return date;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public String getdetail() {
		return detail;
	}
	public void setdetail(String detail) {
		this.detail = detail;
	}
	
	public String getidEvenement() {
		return idEvenement;
	}
	public void setidEvenement(String idEvenement) {
		this.idEvenement = idEvenement;
	}
	
	public String getnumdoss() {
		return numdoss;
	}
	public void setnumdoss(String numdoss) {
		this.numdoss = numdoss;
	}
	
	public String getUserCreat() {
		return userCreat;
	}
	public void setUserCreat(String userCreat) {
		this.userCreat = userCreat;
	}
	/**
	 * Builds display HTML from detail in several steps. Html.fromHtml first turns the markup into
	 * plain text, and the literal style comment is then removed from that text. The two regexes
	 * trim leading and trailing whitespace; ^ and $ match only the ends of the whole string here.
	 * htmlEncode escapes characters such as & and <. Only after that are newlines replaced with
	 * <br>, so those tags are not escaped. For example, with date "D", userCreat "U" and a detail
	 * whose text is "a & b", the result is "<b>[ D - U ]</b><br>a &amp; b<br>".
	 */
	public String getDescription() {
		String fDetail = Html.fromHtml(detail).toString();
		fDetail = fDetail.replace("<!-- p.default { family:Dialog; size:3; bold:normal; italic:; foreground:#333333; } -->","");
		fDetail = fDetail.replaceAll("^\\s+","");
		fDetail = fDetail.replaceAll("\\s+$","");
		fDetail = TextUtils.htmlEncode(fDetail);
		fDetail = fDetail.replaceAll("\n", "<br>");
	
		return "<b>[ " + date + " - " + userCreat + " ]</b><br>" + fDetail + "<br>";
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return access;
		case 1:
			return code;
		case 2:
			return evenements;
		case 3:
			return date;
		case 4:
			return detail;
		case 5:
			return idEvenement;
		case 6:
			return numdoss;
		case 7:
			return userCreat;
			
		default:
			break;
		}
		return null;

	}
	/**
	 * Every case calls value.toString(), so a null value throws NullPointerException and a
	 * non-String value is stored as its string form. Indices outside 0 to 7 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {

		switch (index){
		case 0:
			access = value.toString();
			break;
		case 1:
			code = value.toString();
			break;
		case 2:
			evenements = value.toString();
			break;
		case 3:
			date = value.toString();
			break;
		case 4:
			detail = value.toString();
			break;
		case 5:
			idEvenement = value.toString();
			break;
		case 6:
			numdoss = value.toString();
			break;
		case 7:
			userCreat = value.toString();
			break;
			
		default:
			break;
		}
	}
	/**
	 * Describes each index as a String named after its field. An out-of-range index leaves info
	 * unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
		
		
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "access";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "code";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "evenements";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "date";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "detail";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "idEvenement";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "numdoss";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userCreat";
			break;
			
		default:
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	
}
