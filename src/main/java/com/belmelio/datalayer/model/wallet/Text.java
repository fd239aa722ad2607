/*
 * Types the wallet's text usage block; all fields and getters come from Usage.
 */
package com.belmelio.datalayer.model.wallet;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Text extends Usage {
}
