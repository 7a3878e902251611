/*
 * Holds a subscription record mapped from JSON by exact field name, skipping unknown keys. Field
 * names mix camelCase, snake_case and upper case because each one must match its key exactly as
 * sent.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeModel implements Serializable {
    public String mobile;
    public String packValidity;
    public String pch_pur_mode_desc;
    public String customerStatus;
    public String pack_type;
    public String packDescription;
    public String cancelTime;
    public String expire_in_days;
    public String renewalYesNo;
    /**
     * Left null, not empty, when the key is absent.
     */
    public List<String> applicable_for;
    public String packPrice;
    public String operatorId;
    public String purchaseTime;
    public String currency;
    public String packId;
    public String PM_CLOSEDATE;
    public String expiryDate;

}
