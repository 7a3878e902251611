// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android), whose served build only speaks
// https to Algolia's hosts; written from the app's calls, not the library's code. See Client.
package com.algolia.search.saas;

/** One query of a multiple-queries request: the index it searches and its parameters. */
public class IndexQuery {
    final String indexName;
    final Query query;

    public IndexQuery(String indexName, Query query) {
        this.indexName = indexName;
        this.query = query;
    }
}
