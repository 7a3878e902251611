/*
 * Jackson-bound response whose results list holds HitsResult pages; unknown keys ignored.
 */
package com.lorrilix.nexgtv.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SearchResult  {
    public ArrayList<HitsResult> results;
}
