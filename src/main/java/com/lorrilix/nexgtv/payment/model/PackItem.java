/*
 * Models one purchasable pack from the catalogue: price, currency, validity, open and close dates,
 * charge code, auto-renew flag, ordering and similar values, plus its PackPaymentModeItem payment
 * modes. Jackson binds it from JSON through setters annotated with the exact uppercase key names
 * and skips unknown keys. PackGroup holds a list of these. Every scalar value except the mode
 * count is kept as a string, so any numeric or date parsing is left to the caller.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackItem implements Serializable {
    /**
     * Read as a plain int, so a payload without this key leaves it at 0; nothing in this class
     * ties it to the size of PAYMENT_MODES.
     */
    private int PAYMENT_MODES_TOTAL_COUNT;
    private String PMV_CHANNEL_LIST;
    private String PAYMENT_MODE_TEXT;
    private String PM_DESCRIPTION;
    public String PMV_VAL_DES;
    private String PM_CHARGECODE;
    public String PM_VALIDITY;
    private String PM_OPENDATE;
    private String PM_CLOSEDATE;
    private String PM_OPERATOR;
    private String PM_TYPE;
    public String PM_PRICE;
    private String PM_AUTORENEWFLAG;
    private String PM_ORDERING;
    private String PACK_TYPE;
    public String PCH_IS_DISCOUNT;
    private String PCH_PUR_MODE_DESC;
    private String GROUPING;
    public String CURRENCY;
    /**
     * Starting as an empty list means a payload that omits GROUP_DESCRIPTION still yields an empty
     * list rather than null. A setter call, including one for a JSON null, replaces it.
     */
    private ArrayList<String> GROUP_DESCRIPTION = new ArrayList<>();
    /**
     * Uses the same empty default, so callers can iterate the payment modes of a pack whose JSON
     * has no PAYMENT_MODES key.
     */
    private ArrayList<PackPaymentModeItem> PAYMENT_MODES = new ArrayList<>();



    /**
     * Returns the live list, not a copy, so adding or removing modes through it changes this pack.
     */
    public ArrayList<PackPaymentModeItem> getPAYMENT_MODES() {  return this.PAYMENT_MODES; }
    @JsonProperty("PAYMENT_MODES")
    public void setPAYMENT_MODES(ArrayList<PackPaymentModeItem> PAYMENT_MODES) { this.PAYMENT_MODES = PAYMENT_MODES; }

    public String getPAYMENT_MODE_TEXT() { return this.PAYMENT_MODE_TEXT; }
    @JsonProperty("PAYMENT_MODE_TEXT")
    public void setPAYMENT_MODE_TEXT(String value) { this.PAYMENT_MODE_TEXT = value; }

    public int getPAYMENT_MODES_TOTAL_COUNT() {  return this.PAYMENT_MODES_TOTAL_COUNT; }
    @JsonProperty("PAYMENT_MODES_TOTAL_COUNT")
    public void setPAYMENT_MODES_TOTAL_COUNT(int value) { this.PAYMENT_MODES_TOTAL_COUNT = value; }

    /**
     * Annotated on the getter as well as the setter, so this property is also written out under
     * GROUP_DESCRIPTION when Jackson serialises the object.
     */
    @JsonProperty("GROUP_DESCRIPTION")
    public ArrayList<String> getGROUP_DESCRIPTION() {
        return this.GROUP_DESCRIPTION;
    }

    
    @JsonProperty("GROUP_DESCRIPTION")
    public void setGROUP_DESCRIPTION(ArrayList<String> GROUP_DESCRIPTION) {
        this.GROUP_DESCRIPTION = GROUP_DESCRIPTION;
    }
    
    public String getPMV_VAL_DES() { return this.PMV_VAL_DES; }
    @JsonProperty("PMV_VAL_DES")
    public void setPMV_VAL_DES(String value) { this.PMV_VAL_DES = value; }

    public String getPM_CHARGECODE() { return this.PM_CHARGECODE; }
    @JsonProperty("PM_CHARGECODE")
    public void setPM_CHARGECODE(String value) { this.PM_CHARGECODE = value; }

    public String getPM_DESCRIPTION() { return this.PM_DESCRIPTION; }
    @JsonProperty("PM_DESCRIPTION")
    public void setPM_DESCRIPTION(String value) { this.PM_DESCRIPTION = value; }

    public String getPM_VALIDITY() { return this.PM_VALIDITY; }
    @JsonProperty("PM_VALIDITY")
    public void setPM_VALIDITY(String value) { this.PM_VALIDITY = value; }

    public String getPM_OPENDATE() { return this.PM_OPENDATE; }
    @JsonProperty("PM_OPENDATE")
    public void setPM_OPENDATE(String value) { this.PM_OPENDATE = value; }

    public String getPM_CLOSEDATE() { return this.PM_CLOSEDATE; }
    @JsonProperty("PM_CLOSEDATE")
    public void setPM_CLOSEDATE(String value) { this.PM_CLOSEDATE = value; }

    public String getPM_OPERATOR() { return this.PM_OPERATOR; }
    @JsonProperty("PM_OPERATOR")
    public void setPM_OPERATOR(String value) { this.PM_OPERATOR = value; }

    public String getPM_TYPE() { return this.PM_TYPE; }
    @JsonProperty("PM_TYPE")
    public void setPM_TYPE(String value) { this.PM_TYPE = value; }

    /**
     * Price is returned exactly as received, for example "99" or "99.00", with no formatting or
     * number check applied.
     */
    public String getPM_PRICE() { return this.PM_PRICE; }
    @JsonProperty("PM_PRICE")
    public void setPM_PRICE(String value) { this.PM_PRICE = value; }

    public String getPM_AUTORENEWFLAG() { return this.PM_AUTORENEWFLAG; }
    @JsonProperty("PM_AUTORENEWFLAG")
    public void setPM_AUTORENEWFLAG(String value) { this.PM_AUTORENEWFLAG = value; }

    public String getPMV_CHANNEL_LIST() { return this.PMV_CHANNEL_LIST; }
    @JsonProperty("PMV_CHANNEL_LIST")
    public void setPMV_CHANNEL_LIST(String value) { this.PMV_CHANNEL_LIST = value; }

    public String getPM_ORDERING() { return this.PM_ORDERING; }
    @JsonProperty("PM_ORDERING")
    public void setPM_ORDERING(String value) { this.PM_ORDERING = value; }

    public String getPACK_TYPE() { return this.PACK_TYPE; }
    @JsonProperty("PACK_TYPE")
    public void setPACK_TYPE(String value) { this.PACK_TYPE = value; }

    public String getPCH_IS_DISCOUNT() { return this.PCH_IS_DISCOUNT; }
    @JsonProperty("PCH_IS_DISCOUNT")
    public void setPCH_IS_DISCOUNT(String value) { this.PCH_IS_DISCOUNT = value; }

    public String getPCH_PUR_MODE_DESC() { return this.PCH_PUR_MODE_DESC; }
    @JsonProperty("PCH_PUR_MODE_DESC")
    public void setPCH_PUR_MODE_DESC(String value) { this.PCH_PUR_MODE_DESC = value; }

    public String getGROUPING() { return this.GROUPING; }
    @JsonProperty("GROUPING")
    public void setGROUPING(String value) { this.GROUPING = value; }

    public String getCURRENCY() { return this.CURRENCY; }
    @JsonProperty("CURRENCY")
    public void setCURRENCY(String value) { this.CURRENCY = value; }

    /**
     * Holds a single $oid string, whose property name Jackson derives from the accessors. As a
     * non-static inner class, each instance needs an enclosing PackItem.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class ID implements Serializable {
        private String $oid;

        public String get$oid() {
            return $oid;
        }

        public void set$oid(String $oid) {
            this.$oid = $oid;
        }
    }

}
