/*
 * Three-level area tree: each province holds its cities in level1, and each city (Level2) holds
 * its districts in level2 as LocationLevel3 items.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 省，level1 为其下的市，市的 level2 为区县。
 */
public class LocationLevel {
    public String itemCode;
    public String itemName;
    public List<Level2> level1;

    public static class Level2 {
        public String itemCode;
        public String itemName;
        public List<LocationLevel3> level2;
    }
}
