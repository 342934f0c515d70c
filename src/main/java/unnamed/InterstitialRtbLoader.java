/*
 * Loads and assembles interstitial ads through an RTB adapter. loadAd hands the adapter its
 * options and then asks it to load with the bid payload, the adapter config as a string, the ad
 * unit id, the wrapped context, a load callback and the binding's listener; a RemoteException is
 * logged and rethrown as AdLoadException. createAd joins an RTB listener, an ad component built
 * from the request, the response and the adapter name, and the binding's listener, and returns the
 * component's ad.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class InterstitialRtbLoader implements RtbAdLoader {
    public final Context context;
    public final InterstitialAdFactory adFactory;


    @Override
    public final Object createAd(final AdLoadRequest request, final AdResponse response, final AdapterBinding binding) {
        // The listener must exist before the component, because the component's module takes it as
        // an argument.
        RtbAdListener listener = new RtbAdListener(response, (RtbAdapter) binding.adapter, AdFormatType.INTERSTITIAL);

        InterstitialAdComponent component = this.adFactory.create(new AdRequestContext(request, response, binding.adapterName),
                new AdListenerModule(listener, null));

        // The component's load listener can be attached only now that the component exists; this
        // two-step link is how listener and component come to refer to each other.
        listener.setLoadListener(component.getLoadListener());

        ((RtbListenerWrapper) binding.listener).setEventListener(component.getEventListener());

        // The binding's listener must be an RtbListenerWrapper, or the cast above throws
        // ClassCastException before this return.
        return component.getAd();
    }

    @Override
    public final void loadAd(AdLoadRequest request, AdResponse response, AdapterBinding binding) throws AdLoadException {
        try {
            ((RtbAdapter) binding.adapter)
                    .setOptions(response.adapterOptions);

            ((RtbAdapter) binding.adapter)
                    .loadInterstitialAd(response
                            .bidPayload, response
                            .adapterConfig
                            .toString(), request
                            .configuration
                            .request
                            .adUnitId,
                            ObjectWrapper.wrap(this.context), new InterstitialLoadCallback(this, binding, null), (MediationAdapterListener) binding
                            .listener);

            return;
        } catch (RemoteException remoteException) {


            ClientLog.logException("Remote exception loading a interstitial RTB ad", remoteException);


            throw new AdLoadException(remoteException);
        }
    }

    public InterstitialRtbLoader(Context context, InterstitialAdFactory adFactory) {
        this.context = context;
        this.adFactory = adFactory;
    }

}
