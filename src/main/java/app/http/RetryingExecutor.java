/*
 * Wraps another executor and runs the same request again after failures, using a policy of up to 3
 * retries with 1500 ms pauses. cancel goes straight to the wrapped executor. When retries end, the
 * last recorded IOException is thrown.
 */
package app.http;

import java.io.IOException;
import java.net.UnknownHostException;

public class RetryingExecutor implements HttpExecutor {
    protected final HttpExecutor delegate;
    protected final RetryPolicy retryPolicy;

    public RetryingExecutor(HttpExecutor delegate) {
        this.delegate = delegate;
        this.retryPolicy = new RetryPolicy(3, 1500);
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public HttpResponse execute(HttpRequest httpRequest) throws Exception {
        int retryCount = 0;
        IOException actualException = null;
        boolean retryRequest = true;
        IOException ioe;

        // retryCount is increased before each policy call, so for repeated IOExceptions the
        // delegate runs at most four times: the first attempt, then retries at counts 1, 2 and 3.
        do {
            try {
                return this.delegate.execute(httpRequest);
            } catch (UnknownHostException e) {
                ioe = new IOException("UnknownHostException exception: "
                        + e.getMessage());
                if (retryCount > 0
                        && this.retryPolicy
                        .shouldRetry(e, ++retryCount)) {
                    retryRequest = true;
                } else {
                    retryRequest = false;
                }
                actualException = ioe;
            } catch (NullPointerException e) {
                // The NullPointerException is wrapped as a plain IOException, which neither policy
                // set lists, so it is retried while the count allows.
                ioe = new IOException("NPE in HttpClient: " + e.getMessage());
                retryRequest = this.retryPolicy.shouldRetry(ioe,
                        ++retryCount);
                actualException = ioe;
            } catch (IOException ioEx) {
                actualException = ioEx;
                // The policy decides whether a plain IOException is retried.
                retryRequest = this.retryPolicy.shouldRetry(actualException, ++retryCount);
            }

        } while (retryRequest);

        throw actualException;
    }
}
