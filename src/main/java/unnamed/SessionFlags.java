/*
 * Measurement session flags read from the measurement package's flag store, each defaulting to
 * true.
 */
package unnamed;

public final class SessionFlags implements SessionFlagSource {
    public static final FlagValue sessionsCheckOnResetAndEnable;
    public static final FlagValue sessionsCheckOnStartup;
    public static final FlagValue sessionsStartBeforeViewScreen;

    static {
        // withDefaults makes every flag fall back to the value given in createFlag when the store
        // holds none.
        FlagFactory factory = new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement")).withDefaults();
        // Only this flag is read through the methods below.
        sessionsCheckOnResetAndEnable = factory.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        sessionsCheckOnStartup = factory.createFlag("measurement.client.sessions.check_on_startup", true);
        sessionsStartBeforeViewScreen = factory.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }

    @Override
    public final boolean checkOnResetAndEnable() {
        return (Boolean) sessionsCheckOnResetAndEnable.get();
    }

    @Override
    public final boolean isCompiled() {
        // Always reports true.
        return true;
    }
}
