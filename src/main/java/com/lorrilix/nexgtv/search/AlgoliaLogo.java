/*
 * Marker subtype of ListBaseData that adds nothing beyond the inherited header list.
 */
package com.lorrilix.nexgtv.search;

public class AlgoliaLogo extends ListBaseData {
}
