/*
 * Holds one home-screen entry: a title, image and background image names, model class names and an
 * icon id. As a LitePal DataSupport subclass, its fields can be saved to and read from the local
 * database through the inherited LitePal methods.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页显示配置
 */
public class HomeShowBean extends DataSupport {
    private String title;
    private String imageName;
    private String imageBgName;
    private String modelClassNames;
    private int iconId;

    /**
     * LitePal builds instances from query results through this no-argument constructor.
     */
    public HomeShowBean() {
    }

    /**
     * The iconId is not set here and stays 0 until setIconId is called.
     */
    public HomeShowBean(String title, String imageName, String imageBgName, String modelClassNames) {
        this.title = title;
        this.imageName = imageName;
        this.imageBgName = imageBgName;
        this.modelClassNames = modelClassNames;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageBgName() {
        return imageBgName;
    }

    public void setImageBgName(String imageBgName) {
        this.imageBgName = imageBgName;
    }

    public String getModelClassNames() {
        return modelClassNames;
    }

    public void setModelClassNames(String modelClassNames) {
        this.modelClassNames = modelClassNames;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
