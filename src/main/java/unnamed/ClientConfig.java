/*
 * Abstract config with an optional tag and a version; createDefault returns a
 * DefaultClientConfigBuilder with the version preset to 8150.
 */
package unnamed;

import androidx.annotation.Nullable;

public abstract class ClientConfig {

    @Nullable
    public abstract String getTag();

    public abstract int getVersion();

    public static ClientConfigBuilder createDefault() {
        DefaultClientConfigBuilder builder = new DefaultClientConfigBuilder();
        builder.setVersion(8150);
        return builder;
    }
}
