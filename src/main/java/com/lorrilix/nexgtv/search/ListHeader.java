/*
 * A header entry of a ListBaseData list, carrying only its title.
 */
package com.lorrilix.nexgtv.search;

public class ListHeader extends ListBaseData {

  private String title;

  public ListHeader(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
