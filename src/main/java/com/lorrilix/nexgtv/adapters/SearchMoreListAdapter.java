/*
 * Declares an empty public adapter class with no members or behavior.
 */
package com.lorrilix.nexgtv.adapters;

public class SearchMoreListAdapter {
}
