package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * Serializable because MyOrderRecordDetailDocdetailBean, also Serializable, holds a list of these.
 */
public class BeGoodlistBean implements Serializable {
    public String serviceId;//	string	是否必填:是 //医护服务类型ID
    public String serviceName;//	string	是否必填:是 //医护服务类型名称

    public String serviceIntroduce;//	string	是否必填:是 //医护服务类型介绍
}
