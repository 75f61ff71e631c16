/*
 * Gson base holder for a service name, which defaults to an empty string.
 */
package com.brivotec.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceNameBean implements Serializable{
    @SerializedName("service_name")
    private String serviceName = "";

    public String getServiceName() {
        return serviceName;
    }

}
