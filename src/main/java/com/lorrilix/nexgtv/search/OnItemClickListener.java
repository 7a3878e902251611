/*
 * Callback handed the ListItems of a clicked row.
 */
package com.lorrilix.nexgtv.search;

public interface OnItemClickListener {
  void onItemClick(ListItems item);
}
