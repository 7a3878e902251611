// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android), whose served build only speaks
// https to Algolia's hosts; written from the app's calls, not the library's code. See Client.
package com.algolia.search.saas;

import org.json.JSONException;
import org.json.JSONObject;

/** One index of the search service: searched through its client's host. */
public class Index {
    private final Client client;
    private final String indexName;

    Index(Client client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    /** Searches the index (POST 1/indexes/&lt;name&gt;/query); the handler hears the hits page on the main thread. */
    public void searchAsync(Query query, CompletionHandler completionHandler) {
        JSONObject body = new JSONObject();
        try {
            body.put("params", query.build());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        client.postAsync("1/indexes/" + android.net.Uri.encode(indexName) + "/query", body, completionHandler);
    }
}
