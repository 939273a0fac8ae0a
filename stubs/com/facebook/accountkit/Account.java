// Stand-in for Account Kit's Account: the account a phone login verified.
package com.facebook.accountkit;

public final class Account {
    private final PhoneNumber phoneNumber;

    public Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
