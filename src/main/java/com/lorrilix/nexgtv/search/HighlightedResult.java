/*
 * Pairs one result object with Highlight values keyed by attribute name.
 */
package com.lorrilix.nexgtv.search;

import java.util.HashMap;
import java.util.Map;

public class HighlightedResult<T> {

  private T result;
  private Map<String, Highlight> highlights;

  public HighlightedResult(T result) {
    highlights = new HashMap<>();
    this.result = result;
  }

  public T getResult() {
    return result;
  }

  /**
   * Returns null for an attribute never added.
   */
  public Highlight getHighlight(String attribute) {
    return highlights.get(attribute);
  }

  /**
   * Adding the same attribute again replaces the earlier highlight.
   */
  public void addHighlight(String attribute, Highlight highlight) {
    highlights.put(attribute, highlight);
  }
}
