// Stand-in for Apache HttpClient's HttpHost, which the platform no longer ships: the push SDK's
// unused net/Connection only names it as a parameter type.
package org.apache.http;

public class HttpHost {
}
