/*
 * Unchecked exception carrying a user-facing message, thrown or reported by the network converter
 * and observer.
 */
package com.lornelio.malt.api.exception;

public class ApiException extends RuntimeException {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
