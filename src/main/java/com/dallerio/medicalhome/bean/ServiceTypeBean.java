package com.dallerio.medicalhome.bean;

/**
 * Package category with public fields, null until set.
 */
public class ServiceTypeBean {
    /*套餐分类列表
			{
               "itemCode": "",       套餐类型
               "itemName": ""        套餐名称
     }*/
    public String itemCode;
    public String itemName;

}
