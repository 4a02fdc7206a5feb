// Stand-in for quinny898 PersistentSearch: type of a suggestion passed to SearchListener.onResultClick (this stand-in shows none).
package com.quinny898.library.persistentsearch;

public class SearchResult {
}
