/*
 * Plain holder for a response's flag, error text, data string and sysdate.
 */
package com.dallerio.basic.bean;

/**
    
    Class description：公共返回数据

*/
public class CommonResult {
	public String flag;
	
	public String err;
	
	public String data;
	
	public String sysdate;
}
