package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * Location has three levels, suffix 1 to 3, each a name plus id pair. Every field is marked
 * optional.
 */
public class HspListBean implements Serializable {
    public String commClvName;//		string	否	等级名称
    public String commClvId;//		string	否	等级
    public String commConfigLocationName1;//		string	否	所在地区
    public String commConfigLocationId1;//		string	否	国家编码
    public String commConfigLocationName2;//		string	否	城市名称
    public String commConfigLocationId2;//		string	否	城市编码
    public String commConfigLocationName3;//		string	否	县/区名称
    public String commConfigLocationId3;//		string	否	县/区编码
    public String commConfigLocationTownId;//		string	否	乡镇医院id
    public String ccltName;//		string	否	所属民营医院名称
    public String hspConfigBaseinfoId;//		string	否	hsp名称id
    public String hspConfigBaseinfoName;//		string	否	hsp名称
}
