/*
 * Holds one payment mode offered for a pack, filled by Jackson from a JSON record and read back
 * through getters. Jackson creates it with the no-argument constructor, then calls each setter
 * whose JSON key matches a key in the input. Keys that match no property are dropped because of
 * ignoreUnknown. Keys that are absent leave their fields null, since no field has an initializer.
 * Apart from the group list, the coupon flag and the nested ID, every value is kept as the raw
 * string received, so prices, dates, ordering and flags are not parsed or checked here.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With ignoreUnknown, deserialization does not fail when the record carries keys that no property
 * here maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PackPaymentModeItem implements Serializable {
    /**
     * Nested identifier object. No annotation renames it, so Jackson takes its key from the set_id
     * method name, which gives _id.
     */
    private ID _id;
    private String SERVICE_CODE;
    private String PMV_NETTYPE;
    private String PMV_OPTYPE;
    private String PAYMENT_MODE_TEXT;
    /**
     * This field is public as well as having a getter and setter, so other code can read or assign
     * it directly without the setter; PM_PRICE and CURRENCY are the same.
     */
    public String PM_CHARGECODE;
    private String PMV_VAL_DES;
    private String PM_DESCRIPTION;
    private String PM_VALIDITY;
    private String PM_OPENDATE;
    private String PM_CLOSEDATE;
    private String PM_OPERATOR;
    private String PM_TYPE;
    /**
     * The price is held as text exactly as received, so a caller doing arithmetic must convert it
     * and cope with null or non-numeric values itself.
     */
    public String PM_PRICE;
    private String PM_AUTORENEWFLAG;
    private String PMV_CHANNEL_LIST;
    private String PMV_KID_PCK_LIST;
    private String PCH_IS_APPLICABLE;
    private String PM_ORDERING;
    private String PACK_TYPE;
    private String PCH_IS_DISCOUNT;
    private String PCH_PUR_MODE_DESC;
    private String GROUPING;
    public String CURRENCY;
    /**
     * This is null when the key is missing. The setter stores the list it is given and the getter
     * returns that same list, so a change made through either reference shows up in this item.
     */
    private ArrayList<String> GROUP_DESCRIPTION;
    /**
     * Boxed, so a missing key stays null and can be told apart from an explicit false.
     */
    private Boolean IS_COUPON_ASSIGNED;

    /**
     * Kept separate from PM_AUTORENEWFLAG. Both are stored as received, and nothing in this class
     * links one to the other.
     */
    private String SDK_RENEWFLAG;


    /**
     * Jackson needs this no-argument constructor to create the object before it applies the
     * setters.
     */
    public PackPaymentModeItem() {
        // Default Constructor
    }

    public String getSDK_RENEWFLAG() { return SDK_RENEWFLAG; }

    @JsonProperty("SDK_RENEWFLAG")
    public void setSDK_RENEWFLAG(String SDK_RENEWFLAG) { this.SDK_RENEWFLAG = SDK_RENEWFLAG; }


    /**
     * The annotation sits on the private field rather than on a setter, so Jackson binds the field
     * itself under the exact key PCH_IMG.
     */
    @JsonProperty("PCH_IMG")
    private String PCH_IMG;

    public String getPCH_IMG() { return PCH_IMG; }

    public void setPCH_IMG(String PCH_IMG) { this.PCH_IMG = PCH_IMG; }

    public String getPMV_KID_PCK_LIST() {
        return this.PMV_KID_PCK_LIST;
    }

    /**
     * Each annotated setter fixes its JSON key to the exact uppercase name, so renaming the method
     * does not change which key is read.
     */
    @JsonProperty("PMV_KID_PCK_LIST")
    public void setPMV_KID_PCK_LIST(String PMV_KID_PCK_LIST) {
        this.PMV_KID_PCK_LIST = PMV_KID_PCK_LIST;
    }


    public String getPCH_IS_APPLICABLE() {
        return this.PCH_IS_APPLICABLE;
    }

    @JsonProperty("PCH_IS_APPLICABLE")
    public void setPCH_IS_APPLICABLE(String PCH_IS_APPLICABLE) {
        this.PCH_IS_APPLICABLE = PCH_IS_APPLICABLE;
    }

    public String getSERVICE_CODE() {
        return this.SERVICE_CODE;
    }

    @JsonProperty("SERVICE_CODE")
    public void setSERVICE_CODE(String SERVICE_CODE) {
        this.SERVICE_CODE = SERVICE_CODE;
    }

    public String getPMV_NETTYPE() {
        return this.PMV_NETTYPE;
    }

    @JsonProperty("PMV_NETTYPE")
    public void setPMV_NETTYPE(String PMV_NETTYPE) {
        this.PMV_NETTYPE = PMV_NETTYPE;
    }

    public String getPMV_OPTYPE() {
        return this.PMV_OPTYPE;
    }

    @JsonProperty("PMV_OPTYPE")
    public void setPMV_OPTYPE(String PMV_OPTYPE) {
        this.PMV_OPTYPE = PMV_OPTYPE;
    }

    public String getPAYMENT_MODE_TEXT() {
        return this.PAYMENT_MODE_TEXT;
    }

    @JsonProperty("PAYMENT_MODE_TEXT")
    public void setPAYMENT_MODE_TEXT(String PAYMENT_MODE_TEXT) {
        this.PAYMENT_MODE_TEXT = PAYMENT_MODE_TEXT;
    }

    public String getPMV_VAL_DES() {
        return PMV_VAL_DES;
    }

    @JsonProperty("PMV_VAL_DES")
    public void setPMV_VAL_DES(String PMV_VAL_DES) {
        this.PMV_VAL_DES = PMV_VAL_DES;
    }

    public ArrayList<String> getGROUP_DESCRIPTION() {
        return this.GROUP_DESCRIPTION;
    }

    @JsonProperty("GROUP_DESCRIPTION")
    public void setGROUP_DESCRIPTION(ArrayList<String> GROUP_DESCRIPTION) {
        this.GROUP_DESCRIPTION = GROUP_DESCRIPTION;
    }

    /**
     * Unlike the other accessors, these carry no annotation, so renaming get_id or set_id would
     * change which JSON key fills this field.
     */
    public ID get_id() {
        return this._id;
    }

    public void set_id(ID _id) {
        this._id = _id;
    }

    public String getPM_CHARGECODE() {
        return this.PM_CHARGECODE;
    }

    @JsonProperty("PM_CHARGECODE")
    public void setPM_CHARGECODE(String PM_CHARGECODE) {
        this.PM_CHARGECODE = PM_CHARGECODE;
    }

    public String getPM_DESCRIPTION() {
        return this.PM_DESCRIPTION;
    }

    @JsonProperty("PM_DESCRIPTION")
    public void setPM_DESCRIPTION(String PM_DESCRIPTION) {
        this.PM_DESCRIPTION = PM_DESCRIPTION;
    }

    public String getPM_VALIDITY() {
        return this.PM_VALIDITY;
    }

    @JsonProperty("PM_VALIDITY")
    public void setPM_VALIDITY(String PM_VALIDITY) {
        this.PM_VALIDITY = PM_VALIDITY;
    }

    public String getPM_OPENDATE() {
        return this.PM_OPENDATE;
    }

    @JsonProperty("PM_OPENDATE")
    public void setPM_OPENDATE(String PM_OPENDATE) {
        this.PM_OPENDATE = PM_OPENDATE;
    }

    public String getPM_CLOSEDATE() {
        return this.PM_CLOSEDATE;
    }

    @JsonProperty("PM_CLOSEDATE")
    public void setPM_CLOSEDATE(String PM_CLOSEDATE) {
        this.PM_CLOSEDATE = PM_CLOSEDATE;
    }

    public String getPM_OPERATOR() {
        return this.PM_OPERATOR;
    }

    @JsonProperty("PM_OPERATOR")
    public void setPM_OPERATOR(String PM_OPERATOR) {
        this.PM_OPERATOR = PM_OPERATOR;
    }

    public String getPM_TYPE() {
        return this.PM_TYPE;
    }

    @JsonProperty("PM_TYPE")
    public void setPM_TYPE(String PM_TYPE) {
        this.PM_TYPE = PM_TYPE;
    }

    public String getPM_PRICE() {
        return this.PM_PRICE;
    }

    @JsonProperty("PM_PRICE")
    public void setPM_PRICE(String PM_PRICE) {
        this.PM_PRICE = PM_PRICE;
    }

    public String getPM_AUTORENEWFLAG() {
        return this.PM_AUTORENEWFLAG;
    }

    @JsonProperty("PM_AUTORENEWFLAG")
    public void setPM_AUTORENEWFLAG(String PM_AUTORENEWFLAG) {
        this.PM_AUTORENEWFLAG = PM_AUTORENEWFLAG;
    }

    public String getPMV_CHANNEL_LIST() {
        return this.PMV_CHANNEL_LIST;
    }

    @JsonProperty("PMV_CHANNEL_LIST")
    public void setPMV_CHANNEL_LIST(String PMV_CHANNEL_LIST) {
        this.PMV_CHANNEL_LIST = PMV_CHANNEL_LIST;
    }

    public String getPM_ORDERING() {
        return this.PM_ORDERING;
    }

    @JsonProperty("PM_ORDERING")
    public void setPM_ORDERING(String PM_ORDERING) {
        this.PM_ORDERING = PM_ORDERING;
    }

    public String getPACK_TYPE() {
        return this.PACK_TYPE;
    }

    @JsonProperty("PACK_TYPE")
    public void setPACK_TYPE(String PACK_TYPE) {
        this.PACK_TYPE = PACK_TYPE;
    }

    public String getPCH_IS_DISCOUNT() {
        return this.PCH_IS_DISCOUNT;
    }

    @JsonProperty("PCH_IS_DISCOUNT")
    public void setPCH_IS_DISCOUNT(String PCH_IS_DISCOUNT) {
        this.PCH_IS_DISCOUNT = PCH_IS_DISCOUNT;
    }

    public String getPCH_PUR_MODE_DESC() {
        return this.PCH_PUR_MODE_DESC;
    }

    @JsonProperty("PCH_PUR_MODE_DESC")
    public void setPCH_PUR_MODE_DESC(String PCH_PUR_MODE_DESC) {
        this.PCH_PUR_MODE_DESC = PCH_PUR_MODE_DESC;
    }

    public String getGROUPING() {
        return this.GROUPING;
    }

    @JsonProperty("GROUPING")
    public void setGROUPING(String GROUPING) {
        this.GROUPING = GROUPING;
    }

    public String getCURRENCY() {
        return this.CURRENCY;
    }

    @JsonProperty("CURRENCY")
    public void setCURRENCY(String CURRENCY) {
        this.CURRENCY = CURRENCY;
    }

    public Boolean getIS_COUPON_ASSIGNED() {
        return this.IS_COUPON_ASSIGNED;
    }

    @JsonProperty("IS_COUPON_ASSIGNED")
    public void setIS_COUPON_ASSIGNED(Boolean IS_COUPON_ASSIGNED) {
        this.IS_COUPON_ASSIGNED = IS_COUPON_ASSIGNED;
    }

    /**
     * ID is a non-static inner class. Each instance keeps a reference to an enclosing
     * PackPaymentModeItem, so outside code needs an outer instance to create one, as in item.new
     * ID(). Serializing an ID also writes out that enclosing item.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class ID implements Serializable {
        /**
         * The identifier string, bound to the JSON key $oid through the get$oid and set$oid names.
         * Because $ is legal in Java identifiers, the key can match the field name directly.
         */
        private String $oid;

        public String get$oid() {
            return $oid;
        }

        public void set$oid(String $oid) {
            this.$oid = $oid;
        }
    }
}
