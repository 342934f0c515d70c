package unnamed;

/** A TokenListener under AppUtils' names: onSuccess -> onTokenLoaded, onFailure -> onTokenFailed. */
public interface TokenCallback extends TokenListener {
    void onTokenLoaded();

    void onTokenFailed();

    @Override
    default void onSuccess() {
        onTokenLoaded();
    }

    @Override
    default void onFailure() {
        onTokenFailed();
    }
}
