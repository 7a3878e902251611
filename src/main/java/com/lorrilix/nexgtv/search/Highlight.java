/*
 * Holds a search attribute's name and its highlighted value, set only by the constructor.
 */
package com.lorrilix.nexgtv.search;

public class Highlight {

  private String attributeName;
  private String highlightedValue;

  public Highlight(String attributeName, String highlightedValue) {
    this.attributeName = attributeName;
    this.highlightedValue = highlightedValue;
  }
}
