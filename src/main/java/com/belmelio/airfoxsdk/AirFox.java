/*
 * Merges the DataRewards, Moments and AFZero interfaces into one type and adds queries for overall
 * and per-module initialization state.
 */
package com.belmelio.airfoxsdk;

import com.belmelio.datarewards.DataRewards;
import com.belmelio.moments.Moments;
import com.belmelio.sdk.core.startup.AirFoxModuleIds;
import com.belmelio.zero.AFZero;

public interface AirFox extends DataRewards, Moments, AFZero  {


    boolean isInitialized();

    boolean isModuleInitialized(AirFoxModuleIds moduleId);
}
