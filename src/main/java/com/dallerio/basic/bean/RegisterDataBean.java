package com.dallerio.basic.bean;

/**
    
    Class description：注册返回数据
*/

public class RegisterDataBean {
}
