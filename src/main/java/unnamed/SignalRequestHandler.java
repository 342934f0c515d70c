/*
 * Answers a signals request by building a new signal component from the ads component. The
 * component is given a request built from the signal request and the bundle, plus the stored
 * signals source, and the result is its collector's run over that collector's own source list.
 */
package unnamed;

import android.os.Bundle;

public final class SignalRequestHandler extends SignalService {

    public final AdsComponent adsComponent;
    public final SignalRequestBuilder requestBuilder;
    public final AdSignalsSource adSignalsSource;

    @Override
    public final AsyncResult getSignals(SignalRequest signalRequest, Bundle bundle) {
        SignalComponentBuilder builder = this.adsComponent.signalComponentBuilder();

        // The same requestBuilder serves every call, so each call sets both its signal request and
        // its extras before build().
        this.requestBuilder.setSignalRequest(signalRequest);

        this.requestBuilder.setExtras(bundle);

        builder.setRequest(this.requestBuilder.build());

        builder.setSignalsSource(this.adSignalsSource);

        // A new component is built for each call, so collectors are not shared between calls.
        SignalCollector collector = builder.build().signalCollector();
        return collector.collect(collector.getSources());
    }

    public SignalRequestHandler(AdsComponent adsComponent, SignalRequestBuilder requestBuilder, AdSignalsSource adSignalsSource) {
        this.adsComponent = adsComponent;
        this.requestBuilder = requestBuilder;
        this.adSignalsSource = adSignalsSource;
    }
}
