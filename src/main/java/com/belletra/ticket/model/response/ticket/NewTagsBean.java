/*
 * Describes one display tag with a name, text, icon, click URL and two codes, all defaulting to
 * empty strings. Instances are the list elements in NewNetFlightTagBean and its Interest, and
 * equality is value-based over five of the six fields.
 */
package com.belletra.ticket.model.response.ticket;

import java.io.Serializable;
import java.util.Objects;

public class NewTagsBean implements Serializable {

    private String clickUrl="";
    private String code="";
    private String icon="";
    private String name="";
    private String tagCode="";

    /**
     * Compares icon, name, text, clickUrl and code with null-safe Objects.equals; tagCode is left
     * out, so two tags differing only in tagCode are equal.
     */
    public boolean equals(Object o){
        if (this==o){
            return true;
        }
        if (!(o instanceof NewTagsBean)){
            return false;
        }
        NewTagsBean that = (NewTagsBean)o;
        return Objects.equals(icon, that.icon)&&Objects.equals(name, that.name)&&Objects.equals(text, that.text)&&Objects.equals(clickUrl, that.clickUrl)&&Objects.equals(code, that.code);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getText() {
        return text;
    }

    /**
     * Hashes the same five fields that equals compares, so equal tags share a hash code and behave
     * consistently in hash-based sets and maps.
     */
    public int hashCode(){
        return Objects.hash(icon, name, text, clickUrl, code);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Declared last, but field initialisers run before any constructor body, so getText returns ""
     * until setText is called.
     */
    private String text="";

}
