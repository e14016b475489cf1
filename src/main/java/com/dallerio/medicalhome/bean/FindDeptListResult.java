/*
 * Response envelope: flag, err and a list of ServiceTypeBean entries.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindDeptListResult {
    public String flag;
    public String err;
    public List<ServiceTypeBean> data;
}
