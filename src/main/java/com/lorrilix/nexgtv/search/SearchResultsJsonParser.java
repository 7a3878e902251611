/*
 * Wraps already-parsed ListItems in HighlightedResult objects, each highlighted on its title.
 */
package com.lorrilix.nexgtv.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsJsonParser{
    private ListItemsJsonParser listItemsParser;

    public SearchResultsJsonParser() {
        listItemsParser = new ListItemsJsonParser();
    }

    public HighlightedResult<ListItems> parseResults(JSONObject response) throws JSONException {
        return null;
    }

    public List<HighlightedResult<ListItems>> parseResultFromArrayToHighlightedResult(List<ListItems> results)
    {
        List<HighlightedResult<ListItems>> highlightedResultList = new ArrayList<>();
        // Null items and items with a null title are skipped, so the output can be shorter than
        // the input; three inputs with a null second title yield two results.
        for (int i = 0; i < results.size(); i++) {
            HighlightedResult<ListItems> result = null;
            ListItems listItem = results.get(i);
            if (listItem != null) {
                String title=listItem.getTitle();
                if(title != null)
                {
                    result = new HighlightedResult<>(listItem);
                    // The "name" key matches the JSON key mapped to title, so callers look it up
                    // with getHighlight("name").
                    result.addHighlight("name", new Highlight("name", title));
                    highlightedResultList.add(result);
                }

            }
        }
        return highlightedResultList;
    }

}
