/*
 * Serializable value object for an international code record with English and Chinese names,
 * locale, code, spelling and initials, plus a section type and name.
 */
package com.belletra.ticket.model.database;

import java.io.Serializable;

/**
 * 国际代码Entity
 */
public class InternationalCodeEntity implements Serializable {

	/**
	 * Keep this value fixed unless old serialized instances should stop deserializing.
	 */
	public static final long serialVersionUID = 43L;

	private Long id;

	private String en;
	private String zh;
	private String locale;
	private String code;
	private String spell;
	private String nitialsi;

	/**
	 * InternationalCodeEntityDao reads and writes only the other seven fields, so sectionType and
	 * sectionName live only in memory and start as 0 and null.
	 */
	private int sectionType = 0;
	private String sectionName;

	/**
	 * InternationalCodeEntityDao.readEntity calls this constructor with its arguments in table
	 * column order, so the parameter order must follow the column order.
	 */
	public InternationalCodeEntity(Long id, String en, String zh, String locale,
			String code, String spell, String nitialsi) {
		this.id = id;
		this.en = en;
		this.zh = zh;
		this.locale = locale;
		this.code = code;
		this.spell = spell;
		this.nitialsi = nitialsi;
	}

	public InternationalCodeEntity() {
	}

	public String getCode() {
		return code;
	}

	public String getEn() {
		return en;
	}

	public Long getId() {
		return id;
	}

	public String getLocale() {
		return locale;
	}

	public String getNitialsi() {
		return nitialsi;
	}

	public String getSectionName() {
		return sectionName;
	}

	public int getSectionType() {
		return sectionType;
	}

	public String getSpell() {
		return spell;
	}

	public String getZh() {
		return zh;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setNitialsi(String nitialsi) {
		this.nitialsi = nitialsi;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

}
