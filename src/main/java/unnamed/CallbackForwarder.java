/*
 * Load callback that stores a successfully loaded ad in its AdHolder. It passes each outcome on to
 * the AdapterListener kept in the ListenerHolder.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class CallbackForwarder extends LoadCallbackStub {
    public final AdHolder owner;
    public final ListenerHolder listenerHolder;

    public CallbackForwarder(AdHolder owner, ListenerHolder holder, AdHolderAccess access) {
        this.owner = owner;
        this.listenerHolder = holder;
    }

    @Override
    public final void onSuccess(LoadedAd ad) {
        // The ad is stored before notifyLoaded, so the listener can already read it from the
        // owner.
        AdHolder.setLoadedAd(this.owner, ad);
        ((AdapterListener) this.listenerHolder.listener).notifyLoaded();
    }

    @Override
    public final void onFailureMessage(String message) {
        ((AdapterListener) this.listenerHolder.listener).notifyFailure(0, message);
    }

    @Override
    public final void onFailure(zze error) {
        ((AdapterListener) this.listenerHolder.listener).notifyError(error);
    }
}
