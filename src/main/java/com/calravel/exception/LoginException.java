package com.calravel.exception;

/**
 * The sign-in was refused for the given login and password.
 */
public class LoginException extends Exception {

    public LoginException() {
    }

    public LoginException(String message) {
        super(message);
    }
}
