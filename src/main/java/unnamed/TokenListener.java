package unnamed;

/** Result of ConfigRepository.loadToken. */
public interface TokenListener {
    void onSuccess();

    void onFailure();
}
