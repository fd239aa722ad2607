// Stand-in for AdFalcon's ADFTargetingParams (com.noqoush.adfalcon.android.sdk), written from this project's callers.
package com.noqoush.adfalcon.android.sdk;

public class ADFTargetingParams {
    int age, gender;

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
