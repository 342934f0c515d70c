/*
 * Result callback that forwards success, a text failure or an error object to the AdapterListener
 * in its ListenerHolder.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class ForwardingCallback extends ResultCallbackStub {
    public final ListenerHolder listenerHolder;

    public ForwardingCallback(CallbackHost host, ListenerHolder holder, CallbackHostAccess access) {
        this.listenerHolder = holder;
    }

    @Override
    public final void onSuccess() {
        ((AdapterListener) listenerHolder.listener).notifyLoaded();
    }

    @Override
    public final void onFailureMessage(String message) {
        ((AdapterListener) listenerHolder.listener).notifyFailure(0, message);
    }

    @Override
    public final void onFailure(zze error) {
        ((AdapterListener) listenerHolder.listener).notifyError(error);
    }
}
