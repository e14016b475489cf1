/*
 * Province, city and district dictionary response whose public fields are read and written
 * directly, with no accessors.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 省市区字典返回
 */
public class FindLocationDictResult {
    public String flag;
    public String err;
    public List<LocationLevel> data;
}
