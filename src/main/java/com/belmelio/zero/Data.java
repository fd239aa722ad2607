package com.belmelio.zero;

/**
 * This interface defines the Zero module's data calls.
 *
 */
public interface Data {
}
