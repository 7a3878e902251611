/*
 * Keeps only image_public_id from each entry; other keys are ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstructionContentModel {


    public String image_public_id;
}
