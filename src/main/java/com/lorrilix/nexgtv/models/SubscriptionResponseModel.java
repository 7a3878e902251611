/*
 * Holds a subscription response: active packs, operators, account fields, an asset and the
 * subscription list.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionResponseModel {
    public List<String> activePack;
    public List<MobileModel> operator=new ArrayList<>();
    public int error_code;
    public String error_message;
    public String last_updated_time;
    public String mobile;
    public String can_buy;
    public String selected_operator;
    public String selected_operator_name;
    public AssetModel assetData;

    public List<SubscribeModel> result = new ArrayList<>();

    /**
     * Replaces the list instead of appending to it. Because the list is cleared first, passing
     * this model's own result list leaves it empty.
     */
    public void addDataToList(List<SubscribeModel> list) {
        result.clear();
        result.addAll(list);
    }
}
