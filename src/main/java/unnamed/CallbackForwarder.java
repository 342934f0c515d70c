package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Relays load results to the adapter listener. The third constructor argument is not kept.
 */
public final class CallbackForwarder extends LoadCallbackStub {
    public final AdHolder owner;
    public final ListenerHolder listenerHolder;

    public CallbackForwarder(AdHolder accessor, ListenerHolder holder, AdHolderAccess gmaSdkWrapper) {
        this.owner = accessor;
        this.listenerHolder = holder;
    }

    @Override
    public final void onPaidEvent(LoadedAd paidEvent) {
        // Stores the ad on the owner before notifying, so listeners already see it loaded.
        AdHolder.setLoadedAd(this.owner, paidEvent);
        ((AdapterListener) this.listenerHolder.listener).notifyLoaded();
    }

    @Override
    public final void onFailureMessage(String userId) {
        ((AdapterListener) this.listenerHolder.listener).notifyFailure(0, userId);
    }

    @Override
    public final void onFailure(zze error) {
        ((AdapterListener) this.listenerHolder.listener).notifyError(error);
    }
}
