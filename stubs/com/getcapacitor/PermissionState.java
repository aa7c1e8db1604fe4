package com.getcapacitor;

/**
 * Stand-in for the bridge runtime's permission state (a host; not served here).
 */
public enum PermissionState {
    GRANTED,
    DENIED,
    PROMPT
}
