// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android), whose served build only speaks
// https to Algolia's hosts; written from the app's calls, not the library's code. See Client.
package com.algolia.search.saas;

import org.json.JSONObject;

/** Told, on the main thread, the answer of a search (or the error). */
public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
