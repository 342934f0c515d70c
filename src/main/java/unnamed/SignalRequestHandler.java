package unnamed;

import android.os.Bundle;

public final class SignalRequestHandler extends SignalService {

    public final AdsComponent sessionManager;
    public final SignalRequestBuilder requestBuilder;
    public final AdSignalsSource adSignalsSource;

    @Override
    public final AsyncResult getSignals(SignalRequest paramServiceSignalRequest, Bundle bundle) {
        // A fresh component builder is made per call. The shared requestBuilder is overwritten
        // with this call's request and extras before build().
        SignalComponentBuilder builder = this.sessionManager.signalComponentBuilder();

        this.requestBuilder.setSignalRequest(paramServiceSignalRequest);

        this.requestBuilder.setExtras(bundle);

        builder.setRequest(this.requestBuilder.build());

        builder.setSignalsSource(this.adSignalsSource);

        SignalCollector asyncSignals = builder.build().signalCollector();
        // Collects from every source the collector reports and returns the pending result.
        return asyncSignals.collect(asyncSignals.getSources());
    }

    public SignalRequestHandler(AdsComponent sessionManager, SignalRequestBuilder requestBuilder, AdSignalsSource adSignalsSource) {
        this.sessionManager = sessionManager;
        this.requestBuilder = requestBuilder;
        this.adSignalsSource = adSignalsSource;
    }
}
