/*
 * Gson-filled start and end times of an offer; both getters return 0L when a key is absent, so
 * callers cannot tell a missing time from a zero that was sent.
 */
package com.belmelio.datalayer.model.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateRange {

   @SerializedName("startTime")
   @Expose
   private Long startTime;
   @SerializedName("endTime")
   @Expose
   private Long endTime;

    /**
     * 
     * @return
     *     The startTime
     */
    public Long getStartTime() {
        return this.startTime != null ? this.startTime : 0L;
    }

    /**
     * 
     * @return
     *     The endTime
     */
    public Long getEndTime() {
        return this.endTime != null ? this.endTime : 0L;
    }

}
