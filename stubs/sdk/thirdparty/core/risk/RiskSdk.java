/* Stand-in for a third-party risk SDK that the app starts (no package of it is served): it keeps its config. */
package sdk.thirdparty.core.risk;

public final class RiskSdk {
    private static final RiskSdk INSTANCE = new RiskSdk();
    private RiskConfig config;

    public static RiskSdk getInstance() {
        return INSTANCE;
    }

    public void init(RiskConfig riskConfig) {
        config = riskConfig;
    }
}
