/*
 * Response envelope: err, flag and a list of CommonPatientBean entries.
 */
package com.dallerio.medicalhome.bean;

import com.dallerio.commonpatient.bean.CommonPatientBean;

import java.util.List;

public class GetCommonPatientResult {
    public String err;
    public String flag;
    public List<CommonPatientBean> data;
}
