/*
 * Describes one payment option for a pack, covering charge code, price, validity, auto-renew flag,
 * currency and discount flag. It is Serializable, and Jackson skips unknown JSON properties.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentTypeModel implements Serializable {

    public String PM_CHARGECODE;
    public String PM_DESCRIPTION;
    public String PM_VALIDITY;
    public String PM_PRICE;
    public String PM_AUTORENEWFLAG;
    public String PCH_PUR_MODE_DESC;
    public List<String> GROUP_DESCRIPTION = null;
    public String CURRENCY;
    public String PCH_IS_DISCOUNT;
    public String PMV_CHANNEL_LIST;
    public String pack_type;
    public String isJunotelUser="0";
    /**
     * Starts as false, not null.
     */
    public Boolean isSelect = false;
}
