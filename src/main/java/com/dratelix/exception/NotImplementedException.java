package com.dratelix.exception;

/**
 * Thrown where a helper has not been implemented.
 */
public class NotImplementedException extends Exception {
}
