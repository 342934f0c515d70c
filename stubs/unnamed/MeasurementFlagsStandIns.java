// Stand-in for the GMS measurement / phenotype flag types that the library-like Java fragments in
// unnamed/ call (FeatureFlags, FlagsHolder, SessionFlags). There is no phenotype provider here, so every
// flag reads its compiled default. Called members only.
package unnamed;

import android.net.Uri;

/** The flags FeatureFlags supplies. */
interface FeatureFlagSet {
    boolean enabled();
}

/** FeatureFlagSet with the compiled default: off. */
final class FeatureFlagDefaults implements FeatureFlagSet {
    @Override
    public boolean enabled() {
        return false;
    }
}

/** The flags FlagsHolder supplies. */
interface FeatureFlagValues {
    boolean isFeatureA();

    boolean isFeatureB();

    boolean isFeatureC();

    boolean isFeatureD();
}

/** FeatureFlagValues with the compiled defaults: all off. */
final class DefaultFeatureFlags implements FeatureFlagValues {
    @Override
    public boolean isFeatureA() {
        return false;
    }

    @Override
    public boolean isFeatureB() {
        return false;
    }

    @Override
    public boolean isFeatureC() {
        return false;
    }

    @Override
    public boolean isFeatureD() {
        return false;
    }
}

/** The session flags SessionFlags supplies. */
interface SessionFlagSource {
    boolean checkOnResetAndEnable();

    boolean isCompiled();
}

/** One phenotype flag: its name and the default it reads when no override exists. */
final class FlagValue<T> {
    final String name;
    final T defaultValue;

    FlagValue(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    T get() {
        return defaultValue;
    }
}

/** Creates the flags of one phenotype config package. */
final class FlagFactory {
    final Uri configUri;

    FlagFactory(Uri configUri) {
        this.configUri = configUri;
    }

    /** Flags of the returned factory read their defaults (the only source here). */
    FlagFactory withDefaults() {
        return this;
    }

    FlagValue<Boolean> createFlag(String name, boolean defaultValue) {
        return new FlagValue<>(name, defaultValue);
    }
}

final class FlagUris {
    private FlagUris() {
    }

    /** The phenotype content URI of a config package. */
    static Uri forPackage(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
