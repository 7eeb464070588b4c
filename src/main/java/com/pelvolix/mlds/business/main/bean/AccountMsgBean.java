/*
 * Holds a company id, email and mobile as a serializable value; the email and mobile getters turn
 * null into an empty string, while the company id getter can still return null.
 */
package com.pelvolix.mlds.business.main.bean;

import java.io.Serializable;

public class AccountMsgBean implements Serializable{
    private String company_id;
    private String email;
    private String mobile;


    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

}
