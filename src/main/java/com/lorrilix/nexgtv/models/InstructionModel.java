/*
 * Binds an instruction response: an error code string and a list of InstructionContentModel
 * entries that starts empty, so getResult is non-null unless the JSON supplies null.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstructionModel {

    private List<InstructionContentModel> result = new ArrayList<>();
    public String error_code;

    public List<InstructionContentModel> getResult() {
        return result;
    }

    public void setResult(List<InstructionContentModel> result) {
        this.result = result;
    }
}
