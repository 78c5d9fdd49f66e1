/*
 * Holds a name with a score and a time, both floats, for one entry; the p prefix appears in every
 * accessor, as in getpScore.
 */
package com.priritix.training.model;

public class PerformanceData {
    private String pName;
    private float pScore;
    private float pTime;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public float getpScore() {
        return pScore;
    }

    public void setpScore(float pScore) {
        this.pScore = pScore;
    }

    public float getpTime() {
        return pTime;
    }

    public void setpTime(float pTime) {
        this.pTime = pTime;
    }
}
