// Stand-in for the plant's server: one endpoint of the plant server stand-in.
package plantserver;

/**
 * Answers one endpoint (the last segment of the request path) with the response body text,
 * sent as 200; JSON when it starts with '{' or '['. Throwing gives a 500.
 */
public interface Endpoint {
    String handle(Request request) throws Exception;
}
