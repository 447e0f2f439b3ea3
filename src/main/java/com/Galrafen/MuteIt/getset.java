/*
 * Plain holder for an entry's fields, all strings except the int idd, with three constructors that
 * fill different subsets and a getter and setter per field. Fields a constructor does not set stay
 * null, or 0 for idd; the seven-argument constructor leaves id and number unset.
 */
package com.Galrafen.MuteIt;

public class getset {
	/**
	 * Package-private, so code in this package can read these directly as well as through the
	 * accessors.
	 */
	String id,title,number,starttime,endtime,setting,sms,date,repeatdays;
	int idd;
	
	public getset(){
		
	}
	
	public  getset(String title, String starttime, String endtime,
			String date, String setting, String repeatdays, String sms) {
		
			this.title = title;
			
			this.starttime = starttime;
			this.endtime = endtime;
			this.date = date;
			this.setting=setting;
			this.repeatdays=repeatdays;
			this.sms=sms;
			
			
		}
	
public int getIDD() {
		return idd;
	}

	public void setIDD(int idd) {
		this.idd = idd;
	}
	public String getID() {
		return id;
	}
	public void setsms(String s) {
		this.sms = s;
	}
	public String getsms() {
		return sms;
	}
	public void setdate(String d) {
		this.date = d;
	}
	public String getdate() {
		return date;
	}
	public void setdays(String r) {
		this.repeatdays = r;
	}
	public String getdays() {
		return repeatdays;
	}
	public void setID(String id) {
		this.id =id;
	}
	public String getnumber() {
		return number;
	}
	public void setnumber(String number) {
		this.number =number;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title =title;
	}
	public String getendtime() {
		return endtime;
	}
	public void setendtime(String endtime) {
		this.endtime =endtime;
	}
	public String getstarttime() {
		return starttime;
	}
	public void setstarttime(String starttime) {
		this.starttime =starttime;
	}
	public String getsetting() {
		return setting;
	}
	public void setsetting(String setting) {
		this.setting =setting;
	}
	
	/**
	 * Fills only the number-related fields: the int idd, the number and the string id, which are
	 * kept separately.
	 */
	public getset(int idd,String number,String id){
		
		this.idd=idd;
		this.number=number;
		this.id=id;
	}
	public getset(String title,String starttime,String endtime){
		
		this.title=title;
		this.starttime=starttime;
		this.endtime=endtime;
	}
}
