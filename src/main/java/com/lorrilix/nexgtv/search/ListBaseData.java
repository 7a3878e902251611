/*
 * Base type for list rows carrying ListHeader entries; ListItems and AlgoliaLogo both extend it.
 */
package com.lorrilix.nexgtv.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListBaseData {
  /**
   * Starts empty, though the setter may replace it with any list, null included.
   */
  private List<ListHeader> listHeader = new ArrayList<>();

  public List<ListHeader> getListHeader() {
    return listHeader;
  }

  public void setListHeader(List<ListHeader> listHeader) {
    this.listHeader = listHeader;
  }
}
