// Stand-in for xUtils 2 (not served by any registry): the HTTP method names its callers pass.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST here; the library's enum also has PUT, DELETE and other methods.
         */
        GET, POST
    }
}
