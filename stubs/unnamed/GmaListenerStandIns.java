// Stand-in for the GMA listener-event and signal-generation internals that the library-like Java
// fragments in unnamed/ call (ParamApplier, RequestBinder, WeakRunnable, SignalRequestHandler).
// Called members only.
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An event applied to one listener. */
interface ListenerAction {
    void apply(Object listener);
}

/** A value ParamApplier passes on. */
final class ParamValue {
}

interface RemoteCallee {
    void dispatch(ParamValue first, ParamValue second, int sequenceId);
}

/** The request RequestBinder hands to each listener. */
final class AdRequestInfo {
}

interface RequestListener {
    void onRequest(AdRequestInfo request);
}

interface ListenerNotifier {
    void forEachListener(ListenerAction action);
}

/** Owns a set of listeners and applies events to each of them. */
class ListenerOwner implements ListenerNotifier {
    private final List<Object> listeners;

    ListenerOwner(Collection<?> listeners) {
        this.listeners = new ArrayList<>(listeners);
    }

    @Override
    public void forEachListener(ListenerAction action) {
        for (Object listener : listeners) {
            action.apply(listener);
        }
    }
}

/** Synthetic-access token of WeakRunnable's constructor. */
final class ListenerOwnerToken {
    private ListenerOwnerToken() {
    }
}

/** Produces the ad signals for a request. */
abstract class SignalService {
    public abstract AsyncResult getSignals(SignalRequest request, Bundle extras);
}

/** A signal request, its pending result and the source of ad signals. */
interface SignalRequest {
}

interface AsyncResult {
}

interface AdSignalsSource {
}

interface AdsComponent {
    SignalComponentBuilder signalComponentBuilder();
}

/** Builds the request parameters of one signal collection. */
class SignalRequestBuilder {
    private SignalRequest signalRequest;
    private Bundle extras;

    SignalRequestBuilder setSignalRequest(SignalRequest signalRequest) {
        this.signalRequest = signalRequest;
        return this;
    }

    SignalRequestBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    Params build() {
        return new Params(signalRequest, extras);
    }

    /** The request and extras, as built. */
    static final class Params {
        final SignalRequest signalRequest;
        final Bundle extras;

        Params(SignalRequest signalRequest, Bundle extras) {
            this.signalRequest = signalRequest;
            this.extras = extras;
        }
    }
}

interface SignalComponentBuilder {
    SignalComponentBuilder setRequest(SignalRequestBuilder.Params request);

    SignalComponentBuilder setSignalsSource(AdSignalsSource source);

    SignalComponent build();
}

interface SignalComponent {
    SignalCollector signalCollector();
}

interface SignalCollector {
    Object getSources();

    AsyncResult collect(Object sources);
}

/** A listener told when the owner's state changed (WeakRunnable notifies it). */
interface StateListener {
    void onStateChanged();
}
