package com.belletra.ticket.model;

import java.io.Serializable;

/**
 * 城市 Entity: one city of the city list (API.getCityList, grouped by letter in CityContentBean),
 * and also the greenDAO entity of table CITY_ITEM_BEAN (CityItemBeanDao).
 */
public class CityItemBean implements Serializable {

    public static final long serialVersionUID = 1L;

    /** The greenDAO key; the city-list JSON has none. */
    private Long id;

    private String city;
    private String code3;
    private String name;
    private String spell;
    private String image;
    private String title;
    private Boolean hot;
    private Boolean home;

    /**
     * The argument order matches the DAO column order 0 to 8, which readEntity relies on.
     */
    public CityItemBean(Long id, String city, String code3, String name, String spell,
            String image, String title, Boolean hot, Boolean home) {
        this.id = id;
        this.city = city;
        this.code3 = code3;
        this.name = name;
        this.spell = spell;
        this.image = image;
        this.title = title;
        this.hot = hot;
        this.home = home;
    }

    public CityItemBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean isHot() {
        return hot;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }

    public Boolean isHome() {
        return home;
    }

    public void setHome(Boolean home) {
        this.home = home;
    }
}
