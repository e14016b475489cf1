/*
 * Serializable holder for one string, zonglicheng, and five double amounts, each set and read
 * through plain accessors.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能：交通费详情
 */

public class JtfDetailBean implements Serializable {
    /**
     * Unlike the other fields this one is a string, and it is not parsed or checked here.
     */
    private String zonglicheng;
    /**
     * The five double fields are primitives, so an unset value reads as 0.0 rather than null, and
     * a caller cannot tell an unset amount from a real zero.
     */
    private double jfjtjl;
    private double julimoney;
    private double dctotalmoney;
    private double tcdcjtzed;
    private double wftacjttotaomoney;

    public String getZonglicheng() {
        return zonglicheng;
    }

    public void setZonglicheng(String zonglicheng) {
        this.zonglicheng = zonglicheng;
    }

    public double getJfjtjl() {
        return jfjtjl;
    }

    public void setJfjtjl(double jfjtjl) {
        this.jfjtjl = jfjtjl;
    }

    public double getJulimoney() {
        return julimoney;
    }

    public void setJulimoney(double julimoney) {
        this.julimoney = julimoney;
    }

    public double getDctotalmoney() {
        return dctotalmoney;
    }

    public void setDctotalmoney(double dctotalmoney) {
        this.dctotalmoney = dctotalmoney;
    }

    public double getTcdcjtzed() {
        return tcdcjtzed;
    }

    public void setTcdcjtzed(double tcdcjtzed) {
        this.tcdcjtzed = tcdcjtzed;
    }

    public double getWftacjttotaomoney() {
        return wftacjttotaomoney;
    }

    public void setWftacjttotaomoney(double wftacjttotaomoney) {
        this.wftacjttotaomoney = wftacjttotaomoney;
    }
}
