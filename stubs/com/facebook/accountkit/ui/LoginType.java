// Stand-in for Account Kit's LoginType: how the user proves who they are.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
