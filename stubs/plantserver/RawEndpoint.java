// Stand-in for the plant's server: an endpoint of the plant server stand-in that sets status,
// type and headers itself (files, errors).
package plantserver;

public interface RawEndpoint {
    Response handle(Request request) throws Exception;
}
