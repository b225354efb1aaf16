/*
 * Runs a request to produce a response and can cancel work in progress.
 */
package app.http;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest httpRequest) throws Exception;

    void cancel();
}
