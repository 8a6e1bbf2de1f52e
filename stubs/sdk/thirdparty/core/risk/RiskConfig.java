/* Stand-in for a third-party risk SDK's options (no package of it is served); see RiskSdk. */
package sdk.thirdparty.core.risk;

import android.content.Context;

public final class RiskConfig {
    final Context context;
    final boolean debug;

    private RiskConfig(Builder builder) {
        context = builder.context;
        debug = builder.debug;
    }

    public static final class Builder {
        private final Context context;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RiskConfig build() {
            return new RiskConfig(this);
        }
    }
}
