// Stand-in for the Baidu search SDK (not served; a remote service): the result's error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
