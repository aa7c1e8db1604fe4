package com.getcapacitor;

/**
 * Stand-in for the bridge runtime's permission state (a host).
 */
public enum PermissionState {
    GRANTED,
    DENIED,
    /**
     * Capacitor's enum also has PROMPT_WITH_RATIONALE, which this stub lacks.
     */
    PROMPT
}
