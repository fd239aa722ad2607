/*
 * Unchecked exception that carries only a message describing the failed operation.
 */
package com.belmelio.sdk.core.util;

public class RxOperationFailedException extends RuntimeException {
    public RxOperationFailedException(String detailMessage) {
        super(detailMessage);
    }
}
