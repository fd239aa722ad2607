package com.belmelio.datalayer.viewmodel;

/**
 * A repository result as the screens observe it: the data on success, the message on error, or
 * the note that the user is logged out.
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR, LOGGED_OUT
    }

    private final Status mStatus;
    private final T mData;
    private final String mMessage;

    /**
     * Only SUCCESS carries data and only ERROR a message; the other fields stay null.
     */
    private Resource(Status status, T data, String message) {
        mStatus = status;
        mData = data;
        mMessage = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }

    /**
     * Carries neither data nor message; screens react to the status alone.
     */
    public static <T> Resource<T> userLoggedOut() {
        return new Resource<>(Status.LOGGED_OUT, null, null);
    }

    public Status getStatus() {
        return mStatus;
    }

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }
}
