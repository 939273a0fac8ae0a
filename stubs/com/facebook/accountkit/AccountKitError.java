// Stand-in for Account Kit's AccountKitError: an error and its type.
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        LOGIN_INVALIDATED("No account is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
