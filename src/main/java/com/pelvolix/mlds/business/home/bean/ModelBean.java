/*
 * Describes one module shown on the home screen: its title, layout resource, adapter type, items
 * per row, column count, data list and request type. It also holds display flags and references to
 * a controller, a listener and a request handler. It is a plain holder whose only logic is the
 * empty-name fallback in getTitleName.
 */
package com.pelvolix.mlds.business.home.bean;

import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.home.view.ModelListener;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 首页展示模板数据
 */
public class ModelBean {
    private String title;
    private String className;
    /**
     * Neither this nor columnsNumber is checked here, and both default to 0 until set.
     */
    private int pageItemSize;//一行多少个子条目
    private int layout;
    /**
     * Stores the adapter as a Class, not an instance. Nothing in this class creates the adapter
     * from it.
     */
    private Class<?> adapterClass;
    /**
     * The wildcard type means the element type is not checked. Whoever reads the list must know
     * what it holds.
     */
    private List<?> dataLists;
    private String titleName;//标题头部名字
    private String urlType;//参数请求
    private int columnsNumber;//宽度的数量
    /**
     * Both flags default to true, so a module shows its title and indicator unless a setter turns
     * them off.
     */
    private boolean isNeedTitleView = true;//是否需要显示标题
    private boolean isNeedIndicator = true;//是否需要显示轮播的indicator

    private HomeCarchController carchController;//入门控制器无标题控制
    private ModelListener modelListener;
    /**
     * Protected, so a subclass can reach the handler without the getter.
     */
    protected BaseLoadRequestHandler requestHandle;

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getPageItemSize() {
        return pageItemSize;
    }

    public void setPageItemSize(int pageItemSize) {
        this.pageItemSize = pageItemSize;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public Class<?> getAdapterClass() {
        return adapterClass;
    }

    public void setAdapterClass(Class<?> adapterClass) {
        this.adapterClass = adapterClass;
    }

    public List<?> getDataLists() {
        return dataLists;
    }

    public void setDataLists(List<?> dataLists) {
        this.dataLists = dataLists;
    }

    public String getTitleName() {
        // Returns "" whenever StringUtils.isEmpty reports the name empty, so callers can show the
        // result without a null check.
        return StringUtils.isEmpty(titleName) ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isNeedTitleView() {
        return isNeedTitleView;
    }

    /**
     * The setter drops the "is" prefix of the field, following the usual naming for boolean
     * properties.
     */
    public void setNeedTitleView(boolean needTitleView) {
        isNeedTitleView = needTitleView;
    }

    public boolean isNeedIndicator() {
        return isNeedIndicator;
    }

    public void setNeedIndicator(boolean needIndicator) {
        isNeedIndicator = needIndicator;
    }

    public int getColumnsNumber() {
        return columnsNumber;
    }

    public void setColumnsNumber(int columnsNumber) {
        this.columnsNumber = columnsNumber;
    }

    public ModelListener getModelListener() {
        return modelListener;
    }

    public void setModelListener(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    public void setHomeCarchController(HomeCarchController carchController) {
        this.carchController = carchController;
    }

    public HomeCarchController getHomeCarchController() {
        return carchController;
    }

    public void setBaseLoadRequestHandler(BaseLoadRequestHandler requestHandle) {
        this.requestHandle = requestHandle;
    }

    public BaseLoadRequestHandler getBaseLoadRequestHandler() {
        return requestHandle;
    }
}
