package offers.sdk.internal.core;

/**
 * Settings of the offers SDK, shared by its screens. The host app switches the network checks on.
 */
public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /** Warn when the device is connected through a VPN. */
    public boolean checkVpn;
    /** Warn when an HTTP proxy is set. */
    public boolean checkHttpProxy;

    private SdkConfig() {}

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
