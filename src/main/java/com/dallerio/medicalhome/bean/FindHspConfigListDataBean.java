package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindHspConfigListDataBean {
    /**
     * One cityCode and cityName sit beside the whole hspList rather than inside each entry.
     */
    public List<ServiceHspBean> hspList;//	list	是否必填:是	//机构节点列表
    public String cityCode;//	string	是否必填:是	//城市编码
    public String cityName;//	string	是否必填:是	//城市名称
}
