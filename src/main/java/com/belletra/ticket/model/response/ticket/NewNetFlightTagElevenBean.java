/*
 * Carries one add-on item referenced by NewNetFlightTagBean's deprecated setMeal field: names,
 * description, rules and several price strings. Each field starts as an empty string, so a freshly
 * built instance returns "" rather than null from every getter. A setter can still store null,
 * since none of them checks its argument.
 */
package com.belletra.ticket.model.response.ticket;

import java.io.Serializable;

public class NewNetFlightTagElevenBean implements Serializable {

    /**
     * The empty-string defaults hold only for fields never set; prices stay strings and are not
     * parsed or compared in this class.
     */
    private String auxillaryPrice = "";
    private String description = "";
    private String zhFullName = "";
    private String zhSimpleName= "";
    private String id = "";
    private String price = "";
    private String retreatRule = "";
    private String ticketPrice = "";
    private String useRule = "";
    private String originalPrice = "";

    public String getAuxillaryPrice() {
        return auxillaryPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getRetreatRule() {
        return retreatRule;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public String getUseRule() {
        return useRule;
    }

    public String getZhFullName() {
        return zhFullName;
    }

    public String getZhSimpleName() {
        return zhSimpleName;
    }

    public void setAuxillaryPrice(String auxillaryPrice) {
        this.auxillaryPrice = auxillaryPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRetreatRule(String retreatRule) {
        this.retreatRule = retreatRule;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }

    public void setZhFullName(String zhFullName) {
        this.zhFullName = zhFullName;
    }

    public void setZhSimpleName(String zhSimpleName) {
        this.zhSimpleName = zhSimpleName;
    }
}
