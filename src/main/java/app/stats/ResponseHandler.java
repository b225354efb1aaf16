/*
 * Error policy for statistics uploads: any status other than 200 is an error.
 */
package app.stats;

import java.io.IOException;

import app.http.HttpResponse;
import app.http.ResponseErrorHandler;
import app.http.model.HttpStatus;

/**
 * A statistics upload counts only when the server answers 200 OK.
 */
class ResponseHandler implements ResponseErrorHandler {

    @Override
    public boolean hasError(HttpResponse response) throws IOException {
        // 204, 304 and unlisted codes (for which fromCode returns null) all count as errors.
        return response.getStatus() != HttpStatus.OK;
    }
}
