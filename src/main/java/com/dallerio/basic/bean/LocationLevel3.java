/*
 * District entry that reuses ServiceTypeBean's fields; toString returns itemName alone, so a
 * picker lists plain names.
 */
package com.dallerio.basic.bean;

import com.dallerio.medicalhome.bean.ServiceTypeBean;

/**
 * 省市区选择器的一项（itemCode、itemName），选择器显示 toString()。
 */
public class LocationLevel3 extends ServiceTypeBean {

    @Override
    public String toString() {
        return itemName;
    }
}
