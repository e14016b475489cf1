/*
 * Computes, once in the constructor, an uppercase toneless pinyin key for a city name and the
 * letter it is grouped under, so lists can sort by pinyin and index by first letter. Each
 * character is looked up first in a small override table and then in pinyin4j, whose first reading
 * is taken. Characters without a reading are kept as uppercase text.
 */
package com.dallerio.basic.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 城市列表项：由城市名算出拼音（大写，供排序和按字母搜索）和首字母（非字母为 "#"）。
 */
public class CityDataBean {
    // 地名中的多音字：pinyin4j 给出的第一个读音不是地名读音（长沙、重庆、厦门、成都、蚌埠）
    private static final String PLACE_CHARS = "长重厦都蚌";
    /**
     * Must stay index-aligned with PLACE_CHARS, one reading per character.
     */
    private static final String[] PLACE_READINGS = {"CHANG", "CHONG", "XIA", "DU", "BENG"};

    private String itemName;
    private String itemCode;
    private String pinyin;
    private String headerWord;

    public CityDataBean(String itemName) {
        this.itemName = itemName;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, so the key stays within plain A to Z.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : itemName.toCharArray()) {
            int place = PLACE_CHARS.indexOf(c);
            if (place >= 0) {
                sb.append(PLACE_READINGS[place]);
                continue;
            }
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Non-Chinese characters get no pinyin array and are appended uppercased, so "a1"
            // becomes "A1".
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c).toUpperCase());
        }
        this.pinyin = sb.toString();
        String first = pinyin.length() > 0 ? pinyin.substring(0, 1) : "";
        // Empty names, and keys starting with a digit or symbol, fall under "#"; 长沙 starts with
        // the override CHANG, so its header is C.
        this.headerWord = first.matches("[A-Z]") ? first : "#";
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getHeaderWord() {
        return headerWord;
    }
}
