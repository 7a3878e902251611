/*
 * Wraps a voucher list response: error fields and messages, allowed and used voucher counts, and
 * the vouchers themselves as AllVoucherModel entries.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllVoucherResponseModel implements Serializable {
    public int error_code;

    public String error_message;

    public String error_string;

    public String last_updated_time;

    /**
     * Both counts are int fields, so they stay 0 when their keys are absent.
     */
    public int allowed_vouchers;

    public int used_vouchers;


    public String error_other_msg;


    public String other_msg;

    /**
     * Empty rather than null when the result key is absent.
     */
    public List<AllVoucherModel> result=new ArrayList<>();


}
