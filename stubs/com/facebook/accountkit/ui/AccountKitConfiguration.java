// Stand-in for Account Kit's AccountKitConfiguration: the login screen's settings, passed to AccountKitActivity.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public final class AccountKitConfiguration implements Serializable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final boolean readPhoneStateEnabled;
    private final boolean receiveSMS;
    private final String defaultCountryCode;
    private final String[] smsWhitelist;

    private AccountKitConfiguration(AccountKitConfigurationBuilder builder) {
        loginType = builder.loginType;
        responseType = builder.responseType;
        readPhoneStateEnabled = builder.readPhoneStateEnabled;
        receiveSMS = builder.receiveSMS;
        defaultCountryCode = builder.defaultCountryCode;
        smsWhitelist = builder.smsWhitelist;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private boolean readPhoneStateEnabled;
        private boolean receiveSMS;
        private String defaultCountryCode;
        private String[] smsWhitelist;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean enabled) {
            readPhoneStateEnabled = enabled;
            return this;
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean receiveSMS) {
            this.receiveSMS = receiveSMS;
            return this;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String countryCode) {
            defaultCountryCode = countryCode;
            return this;
        }

        public AccountKitConfigurationBuilder setSMSWhitelist(String[] whitelist) {
            smsWhitelist = whitelist;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(this);
        }
    }
}
