// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android), whose served build only speaks
// https to Algolia's hosts; written from the app's calls, not the library's code. See Client.
package com.algolia.search.saas;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** Search parameters, sent as Algolia's URL-encoded "params" string. */
public class Query {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public Query() {
    }

    public Query(Query other) {
        parameters.putAll(other.parameters);
    }

    public Query setQuery(String query) {
        return set("query", query);
    }

    public Query setHitsPerPage(Integer hitsPerPage) {
        return set("hitsPerPage", hitsPerPage == null ? null : hitsPerPage.toString());
    }

    public Query setPage(Integer page) {
        return set("page", page == null ? null : page.toString());
    }

    public Query setFacets(String... facets) {
        return set("facets", facets == null ? null : String.join(",", facets));
    }

    public Query setFilters(String filters) {
        return set("filters", filters);
    }

    private Query set(String name, String value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
        return this;
    }

    /** The parameters as "name=value&..." with the values URL-encoded. */
    String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
