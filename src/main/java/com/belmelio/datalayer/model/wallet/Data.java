/*
 * Types the wallet's data usage block; all fields and getters come from Usage.
 */
package com.belmelio.datalayer.model.wallet;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Data extends Usage {
}
