/*
 * Types the wallet's talk usage block; all fields and getters come from Usage.
 */
package com.belmelio.datalayer.model.wallet;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Talk extends Usage {
}
