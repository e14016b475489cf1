package com.dallerio.medicalhome.bean;

import com.dallerio.basic.bean.MyServiceAddressBean;

/**
 * 默认服务对象的地址，字段同服务地址。
 */
public class DefaultObjectServiceDataAddressBean extends MyServiceAddressBean {
}
