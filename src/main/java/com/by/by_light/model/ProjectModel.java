/*
 * Holds a project's name, count and creation time, all strings; count defaults to "0".
 */
package com.by.by_light.model;

public class ProjectModel {


    public String projectName = "";
    public String count = "0";
    public String createTime = "";

}
