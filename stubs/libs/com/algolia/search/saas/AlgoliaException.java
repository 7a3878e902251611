// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android), whose served build only speaks
// https to Algolia's hosts; written from the app's calls, not the library's code. See Client.
package com.algolia.search.saas;

/** A search that failed: no answer, or an HTTP error status. */
public class AlgoliaException extends Exception {
    public AlgoliaException(String message) {
        super(message);
    }
}
