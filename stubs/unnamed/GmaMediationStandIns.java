// Stand-in for the GMA mediation / RTB internals (load-callback stubs, adapter bindings, the RTB
// interstitial component types, mediation listeners, AdError and the SDK's log helper) that the
// library-like Java fragments in unnamed/ call (CallbackForwarder, ForwardingCallback,
// InterstitialRtbLoader, MediationAdListener). Called members only.
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.dynamic.IObjectWrapper;

import org.json.JSONObject;

/** RTB load callback: a loaded ad, or a failure as a message or a zze. */
abstract class LoadCallbackStub {
    /** The loaded ad handed to onSuccess (nested: the app's own AdLoader.LoadedAd is another thing). */
    interface LoadedAd {
    }

    public abstract void onSuccess(LoadedAd ad);

    public abstract void onFailureMessage(String message);

    public abstract void onFailure(zze error);
}

/** RTB result callback without a loaded ad. */
abstract class ResultCallbackStub {
    public abstract void onSuccess();

    public abstract void onFailureMessage(String message);

    public abstract void onFailure(zze error);
}

/** Keeps the ad that CallbackForwarder reports loaded. */
class AdHolder {
    LoadCallbackStub.LoadedAd loadedAd;

    public static void setLoadedAd(AdHolder owner, LoadCallbackStub.LoadedAd ad) {
        owner.loadedAd = ad;
    }
}

/** Synthetic-access tokens and the host type of the callback constructors; their arguments are not kept. */
final class AdHolderAccess {
    private AdHolderAccess() {
    }
}

class CallbackHost {
}

final class CallbackHostAccess {
    private CallbackHostAccess() {
    }
}

/** Holds the listener of a mediation adapter. */
class ListenerHolder {
    public Object listener;
}

/** The adapter, its listener and its name (InterstitialRtbLoader's name for a ListenerHolder). */
class AdapterBinding extends ListenerHolder {
    public Object adapter;
    public String adapterName;
}

/** What an adapter's load listener is told. */
interface AdapterListener {
    void notifyLoaded();

    void notifyFailure(int code, String message);

    void notifyError(zze error);
}

interface RtbAdLoader {
    Object createAd(AdLoadRequest request, AdResponse response, AdapterBinding binding);

    void loadAd(AdLoadRequest request, AdResponse response, AdapterBinding binding) throws AdLoadException;
}

/** The ad request: configuration.request.adUnitId. */
class AdLoadRequest {
    Configuration configuration;

    static class Configuration {
        Request request;
    }

    static class Request {
        String adUnitId;
    }
}

/** One ad response of the RTB auction. */
class AdResponse {
    Object adapterOptions;
    String bidPayload;
    JSONObject adapterConfig;
}

interface RtbAdapter {
    void setOptions(Object options) throws RemoteException;

    void loadInterstitialAd(String bidPayload, String adapterConfig, String adUnitId, IObjectWrapper context,
            InterstitialLoadCallback callback, MediationAdapterListener listener) throws RemoteException;
}

/** The ad formats (AdFormat). */
enum AdFormatType {
    INTERSTITIAL
}

/** Forwards an RTB adapter's events to the load listener set on it. */
class RtbAdListener {
    final AdResponse response;
    final RtbAdapter adapter;
    final AdFormatType format;
    Object loadListener;

    RtbAdListener(AdResponse response, RtbAdapter adapter, AdFormatType format) {
        this.response = response;
        this.adapter = adapter;
        this.format = format;
    }

    void setLoadListener(Object loadListener) {
        this.loadListener = loadListener;
    }
}

interface InterstitialAdFactory {
    InterstitialAdComponent create(AdRequestContext context, AdListenerModule listeners);
}

interface InterstitialAdComponent {
    Object getLoadListener();

    Object getEventListener();

    Object getAd();
}

/** The request, the response and the adapter name an ad component is built for. */
class AdRequestContext {
    final AdLoadRequest request;
    final AdResponse response;
    final String adapterName;

    AdRequestContext(AdLoadRequest request, AdResponse response, String adapterName) {
        this.request = request;
        this.response = response;
        this.adapterName = adapterName;
    }
}

/** The listeners an ad component is built with. */
class AdListenerModule {
    final RtbAdListener listener;
    final Object eventListener;

    AdListenerModule(RtbAdListener listener, Object eventListener) {
        this.listener = listener;
        this.eventListener = eventListener;
    }
}

/** The binding's listener: forwards ad events to the event listener set on it. */
class RtbListenerWrapper {
    Object eventListener;

    void setEventListener(Object eventListener) {
        this.eventListener = eventListener;
    }
}

/** Interstitial load callback of InterstitialRtbLoader; the access token is not kept. */
class InterstitialLoadCallback {
    final InterstitialRtbLoader loader;
    final AdapterBinding binding;

    InterstitialLoadCallback(InterstitialRtbLoader loader, AdapterBinding binding, Object access) {
        this.loader = loader;
        this.binding = binding;
    }
}

/** A mediation adapter's load-failure listener (binder calls). */
interface MediationAdapterListener {
    void onLoadFailedWithError(zze error) throws RemoteException;

    void onLoadFailedWithMessage(int code, String message) throws RemoteException;

    void onLoadFailedWithCode(int code) throws RemoteException;
}

/** The SDK's log helper, under the "Ads" tag. */
final class ClientLog {
    static final String TAG = "Ads";

    private ClientLog() {
    }

    static void log(String message) {
        Log.i(TAG, message);
    }

    static void logException(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}

class AdLoadException extends Exception {
    AdLoadException(Throwable cause) {
        super(cause);
    }
}

interface MediationLoadCallback {
    void onAdFailedToLoad(AdLoadError error);
}

/** Holds the mediation adapter. */
class MediationAdapterWrapper {
    final Object adapter;

    MediationAdapterWrapper(Object adapter) {
        this.adapter = adapter;
    }

    static Object getAdapter(MediationAdapterWrapper wrapper) {
        return wrapper.adapter;
    }
}

/** AdError: code, message and domain; getDetails() is its parcel form. */
class AdLoadError {
    private final int code;
    private final String message;
    private final String domain;

    AdLoadError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    int getCode() {
        return code;
    }

    String getMessage() {
        return message;
    }

    String getDomain() {
        return domain;
    }

    zze getDetails() {
        return new zze(code, message, domain);
    }
}
