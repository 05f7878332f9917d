// Stand-in for the ad network's SDK (an ad service, not rebuilt here): initialising it only
// marks it initialised and tells the listener.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            // Here initialize does no setup, unlike the SDK, which sets itself up before
            // reporting. It only sets the static flag and calls the listener at once with a fixed
            // message.
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult("Initialized (stand-in: no ads are served)"));
            }
        }
    }
}
