/*
 * Listener action that delivers a stored AdRequestInfo to each RequestListener it is applied to.
 */
package unnamed;

public final class RequestBinder implements ListenerAction {
    public final AdRequestInfo request;

    @Override
    public final void apply(Object obj) {
        ((RequestListener) obj).onRequest(request);
    }

    public RequestBinder(final AdRequestInfo request) {
        this.request = request;
    }
}
