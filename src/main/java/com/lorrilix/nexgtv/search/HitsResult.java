/*
 * Jackson-bound page of hits with total, page index and page count; unknown keys ignored.
 */
package com.lorrilix.nexgtv.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HitsResult  {

    public int nbHits;
    public int page;
    public int nbPages;


    public ArrayList<ListItems> hits;
}
