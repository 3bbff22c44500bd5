package com.umeng.socialize.exception;

/**
 * Stand-in for the UMeng social SDK (not available here): the error a failed sign-in reports.
 */
public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
