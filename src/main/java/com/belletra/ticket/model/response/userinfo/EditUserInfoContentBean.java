/*
 * Mutable holder for eight string fields of a user record: id, icon, mobile and five userLink
 * values. Each field starts as an empty string, so a getter returns "" rather than null until its
 * setter runs. The setters store whatever they receive, so passing null replaces the empty default
 * and that getter then returns null. There is no validation or derived state, and the fields do
 * not depend on one another, so the setters can be called in any order.
 */
package com.belletra.ticket.model.response.userinfo;

public class EditUserInfoContentBean {
	
	private String userId="";
	private String userLinkPhone="";
	private String userLinkNumber="";
	private String userLinkMan="";
	private String userLinkType="";
	private String userLinkEmail="";
	private String userIcon="";
	private String userMobile="";

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLinkEmail() {
		return userLinkEmail;
	}

	public String getUserLinkMan() {
		return userLinkMan;
	}

	public String getUserLinkNumber() {
		return userLinkNumber;
	}

	public String getUserLinkPhone() {
		return userLinkPhone;
	}

	public String getUserLinkType() {
		return userLinkType;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserLinkEmail(String userLinkEmail) {
		this.userLinkEmail = userLinkEmail;
	}

	public void setUserLinkMan(String userLinkMan) {
		this.userLinkMan = userLinkMan;
	}

	public void setUserLinkNumber(String userLinkNumber) {
		this.userLinkNumber = userLinkNumber;
	}

	public void setUserLinkPhone(String userLinkPhone) {
		this.userLinkPhone = userLinkPhone;
	}

	public void setUserLinkType(String userLinkType) {
		this.userLinkType = userLinkType;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
}
