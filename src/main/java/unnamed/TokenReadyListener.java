package unnamed;

/** Called by AppUtils.ensureLoggedIn once the token load has ended (loaded or not). */
public interface TokenReadyListener {
    void onReady();
}
