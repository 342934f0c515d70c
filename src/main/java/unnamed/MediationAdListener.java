/*
 * Forwards a mediation load failure to the adapter listener. It logs the adapter's class name with
 * the error's code, message and domain, then reports the failure three ways: with the details,
 * with code and message, and with the code alone.
 */
package unnamed;

import android.os.RemoteException;

public final class MediationAdListener implements MediationLoadCallback {
    public final MediationAdapterWrapper adapter;
    public final MediationAdapterListener listener;

    @Override
    public final void onAdFailedToLoad(AdLoadError adError) {
        try {
            ClientLog.log(MediationAdapterWrapper
                    .getAdapter(this
                            .adapter)
                    .getClass()
                    .getCanonicalName() + "failed to loaded mediation ad: ErrorCode = " + adError
                    .getCode() + ". ErrorMessage = " + adError
                    .getMessage() + ". ErrorDomain = " + adError
                    .getDomain());

            this.listener.onLoadFailedWithError(adError.getDetails());
            // The calls run in this order; if one throws RemoteException, the ones after it are
            // not made.
            this.listener.onLoadFailedWithMessage(adError.getCode(), adError.getMessage());
            this.listener.onLoadFailedWithCode(adError.getCode());

            return;
        } catch (RemoteException ex) {
            // The exception is only logged, so the caller of onAdFailedToLoad never sees the
            // failure.
            ClientLog.logException("", ex);
        }
    }

    public MediationAdListener(MediationAdapterWrapper adapter, MediationAdapterListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
