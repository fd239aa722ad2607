/*
 * Wraps the "purchased_plans" JSON array as ConfigPlan objects; getUserConfig returns the list
 * unchanged, and it is null when the key is absent.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserConfig {

    @SerializedName("purchased_plans")
    @Expose
    private List<ConfigPlan> userConfig;

    /**
     * @return The userConfig
     */
    public List<ConfigPlan> getUserConfig() {

        return this.userConfig;

    }
}
