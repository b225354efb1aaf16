/*
 * The two request methods that BaseBean chooses between from its getHttpMethod code.
 */
package app.http.model;

public enum HttpMethod {
    GET,
    POST
}
