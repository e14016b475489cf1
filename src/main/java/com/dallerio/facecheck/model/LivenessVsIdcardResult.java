/*
 * Identity check result holding a single double score; toString prints only that score.
 */
package com.dallerio.facecheck.model;

/**
 * 公安身份核实结果
 */
public class LivenessVsIdcardResult {
    private double score;

    public double getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "LivenessVsIdcardResult{score=" + score + "}";
    }
}
