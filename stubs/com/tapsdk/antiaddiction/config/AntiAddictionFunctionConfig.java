package com.tapsdk.antiaddiction.config;

/**
 * Stand-in for TapTap's anti-addiction settings.
 */
public class AntiAddictionFunctionConfig {
    boolean paymentLimit, onLineTimeLimit, switchAccount;

    @Override
    public String toString() {
        return "paymentLimit " + paymentLimit + ", onLineTimeLimit " + onLineTimeLimit
                + ", switchAccount " + switchAccount;
    }

    public static class Builder {
        private final AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig();

        public Builder enablePaymentLimit(boolean enable) {
            config.paymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            config.onLineTimeLimit = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            config.switchAccount = show;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return config;
        }
    }
}
