// Stand-in for the Google Mobile Ads SDK (see README): only what AdmobManager calls.
// Test devices matter only to the real ad server, so the stand-in keeps none.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
