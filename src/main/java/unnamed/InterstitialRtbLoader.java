package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class InterstitialRtbLoader implements RtbAdLoader {
    public final Context context;
    public final InterstitialAdFactory rtbSource;


    /**
     * Builds the ad component around a listener that forwards RTB events. It then wires the
     * component's load and event listeners back into that listener and into the binding's wrapper.
     */
    @Override
    public final Object createAd(final AdLoadRequest config, final AdResponse nameTemplate, final AdapterBinding mediationInterface) {
        // The binding's adapter must be an RtbAdapter and its listener an RtbListenerWrapper, or
        // the casts throw ClassCastException.
        RtbAdListener listener = new RtbAdListener(nameTemplate, (RtbAdapter) mediationInterface.adapter, AdFormatType.INTERSTITIAL);

        InterstitialAdComponent offerResponse = this.rtbSource.create(new AdRequestContext(config, nameTemplate, mediationInterface.adapterName),
                new AdListenerModule(listener, null));

        // Set before returning so that load callbacks reach the component built above.
        listener.setLoadListener(offerResponse.getLoadListener());

        ((RtbListenerWrapper) mediationInterface.listener).setEventListener(offerResponse.getEventListener());

        return offerResponse.getAd();
    }

    @Override
    public final void loadAd(AdLoadRequest localizedNamePattern, AdResponse loadParams, AdapterBinding callbackRegistrar) throws AdLoadException {
        // Options are applied before loadInterstitialAd, so the adapter has them for this load.
        try {
            ((RtbAdapter) callbackRegistrar.adapter)
                    .setOptions(loadParams.adapterOptions);

            ((RtbAdapter) callbackRegistrar.adapter)
                    .loadInterstitialAd(loadParams
                            .bidPayload, loadParams
                            .adapterConfig
                            .toString(), localizedNamePattern
                            .configuration
                            .request
                            .adUnitId,
                            RemoteObjectWrapper.wrap(this.context), new InterstitialLoadCallback(this, callbackRegistrar, null), (MediationAdapterListener) callbackRegistrar
                            .listener);

            return;
        } catch (RemoteException remoteException) {


            ClientLog.logException("Remote exception loading a interstitial RTB ad", remoteException);


            // A RemoteException is logged and rethrown as AdLoadException, so callers handle one
            // checked type.
            throw new AdLoadException(remoteException);
        }
    }

    public InterstitialRtbLoader(Context context, InterstitialAdFactory rtbSource) {
        this.context = context;
        this.rtbSource = rtbSource;
    }

}
