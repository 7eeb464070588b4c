/*
 * Shows a two-column category directory that slides down over the screen, with first-level entries
 * on the left and the children of the chosen entry on the right. A caller passes a
 * DirControllerImpl to loadDir, which asks it to fetch the data and gives it dirHandler for the
 * reply. On success the raw text is saved and parsed on a worker thread, and the first-level list
 * is posted back to the same handler to be shown on the UI thread. A click either opens the
 * second-level list or hands a title and rule id back to the controller to refresh its content.
 * Load flags are kept per CourseDirController.type, so the network check and progress dialog are
 * skipped once that type has loaded or while a request is running.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.FastBlur;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DirLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    private LinearLayout ll;
    protected ListView fListView;
    protected ListView sListView;
    /**
     * These lists back the two adapters and are cleared and refilled in place, so the adapters
     * keep reading the same list objects; only requestSuccess replaces the lists and adapters
     * together.
     */
    protected List<DirBean> dirPBeans, dirSBeans;//一级目录集合:二级目录集合
    protected DirAdapter dirPAdapter, dirSAdapter;//一级,二级目录适配器
    protected Context mContext;
    protected BaseLoadDialog loadDialog;//加载弹窗
    /*加载状态(request_success)标识*/
    protected boolean hasLoaded, hasEmployLoaded, hasGroupLoaded;
    /**
     * Set just before a first request and cleared after dirHandler handles any message, so a
     * repeated loadDir during a request skips the network check and the dialog.
     */
    protected boolean isLoading;//正在请求
    /**
     * Raw response text stored by the success message and read later by loadDirRun on the worker
     * thread.
     */
    protected String jsonStr;//目录json格式数据
    protected DirControllerImpl dirImpl;//目录监听

    public DirLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which the findViewById lookups in initView rely on.
        LayoutInflater.from(mContext).inflate(R.layout.common_dir_layout, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        fListView = (ListView) findViewById(R.id.fListView);
        sListView = (ListView) findViewById(R.id.sListView);
        ll = (LinearLayout) findViewById(R.id.ll);
    }

    /*****
     * 高斯模糊
     *
     * @param bkg 图片
     * @param view 显示图片
     */
    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        float scaleFactor = 1;
        float radius = 16;

        // With scaleFactor 1 the overlay has the view's measured size, and the translate moves bkg
        // so the overlay holds the part behind the view; for a 300x200 view at left 40, top 0, it
        // copies bkg from x 40 to 340 and y 0 to 200. A zero measured size makes createBitmap
        // throw.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(overlay));
        System.out.println(System.currentTimeMillis() - startMs + "ms");
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //加载目录时Dialog
        loadDialog = new BaseLoadDialog();
        // The cast means this view must be inflated with an Activity context; any other Context
        // throws ClassCastException here, during construction.
        loadDialog.createLoadDialog((Activity) mContext);
        //item监听事件
        fListView.setOnItemClickListener(this);
        sListView.setOnItemClickListener(this);
    }

    /**
     * 加载目录
     *
     * @param dirImpl
     */
    public void loadDir(DirControllerImpl dirImpl) {
        // Kept because dirHandler, loadDirRun, loadData and the click handlers all call back
        // through it later.
        this.dirImpl = dirImpl;
        sListView.setVisibility(GONE);//二级目录不显示
        // Restores the blurred background, since showSubLayout replaces it with a solid colour.
        ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.blur_bg));
        /*课程分类*/
        if ("1".equalsIgnoreCase(CourseDirController.type)) {
            //已加载或正在加载
            if (hasGroupLoaded || isLoading) {
                // Already loaded or in flight: request again with no network check and no dialog.
                dirImpl.requestDirData(dirHandler);
            } else {
                // First load only: with no network the controller and user are told and nothing is
                // requested, so isLoading stays false.
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    dirImpl.noNetWork();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                isLoading = true;
                loadDialog.loadDialogShow();
                //未加载先去加载目录,请求目录数据
                dirImpl.requestDirData(dirHandler);
            }
        } else if ("2".equalsIgnoreCase(CourseDirController.type)) {
            if (hasEmployLoaded || isLoading) {
                dirImpl.requestDirData(dirHandler);
            } else {
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    dirImpl.noNetWork();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                isLoading = true;
                loadDialog.loadDialogShow();
                dirImpl.requestDirData(dirHandler);
            }
        } else {
            if (hasLoaded || isLoading) {
                // For any type other than 1 and 2, an already loaded directory is shown at once
                // with its old entries while a fresh request runs; types 1 and 2 wait for the
                // reply.
                showDir();
                //已加载先展示,同时请求
                dirImpl.requestDirData(dirHandler);
            } else {
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    dirImpl.noNetWork();
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                isLoading = true;
                loadDialog.loadDialogShow();
                //未加载先去加载目录,请求目录数据
                dirImpl.requestDirData(dirHandler);
            }
        }
    }

    /**
     * 关闭目录
     */
    public void closeDir(DirControllerImpl controllerImpl,boolean isAnim) {
        // Replaces the stored controller, so later handler messages and clicks call the one passed
        // here.
        dirImpl = controllerImpl;
        sListView.setVisibility(GONE);//二级目录不显示
        dissDir(isAnim);
    }

    /**
     * 显示目录
     */
    private void showDir() {
        this.setVisibility(View.VISIBLE);
        //显示目录动画
        Animation mShowAction = new TranslateAnimation(0, 0, -1500, 0);
        mShowAction.setDuration(500);
        startAnimation(mShowAction);
    }

    /**
     * 隐藏目录
     */
    private void dissDir(boolean isAnim) {
        // Slides up only when visible and animation is asked for; the view is set GONE in both
        // cases.
        if (getVisibility() == View.VISIBLE && isAnim) {
            //隐藏目录动画
            Animation mDismissAction = new TranslateAnimation(0, 0, 0, -1500);
            mDismissAction.setDuration(500);
            startAnimation(mDismissAction);
        }
        setVisibility(GONE);
    }

    /**
     * 请求数据成功
     */
    protected void requestSuccess() {
        //先初始化数据
        dirPBeans = new ArrayList<DirBean>();
        dirSBeans = new ArrayList<DirBean>();
        //初始化适配器
        dirPAdapter = new DirAdapter(mContext, dirPBeans, "DIR_PARENT", fListView);
        dirSAdapter = new DirAdapter(mContext, dirSBeans, "DIR_SUB", sListView);
        // The parent list is attached empty; the worker started next saves the text and posts the
        // parsed entries back as GET_DIRPBEAN.
        fListView.setAdapter(dirPAdapter);
        //加载目录
        new Thread(loadDirRun).start();
    }

    /**
     * 加载数据通知界面
     */
    public void loadData() {
        // Rebuilds the first level from the controller's stored data with no network request,
        // creating any missing list or adapter first so it also works before any requestSuccess;
        // dirHandler runs it on LOAD_DATA.
        if (dirPBeans == null)
            dirPBeans = new ArrayList<DirBean>();
        if (dirSBeans == null)
            dirSBeans = new ArrayList<DirBean>();
        // 适配器为空，先初始化
        if (dirPAdapter == null) {
            dirPAdapter = new DirAdapter(mContext, dirPBeans, "DIR_PARENT", fListView);
            fListView.setAdapter(dirPAdapter);
        }
        if (dirSAdapter == null) {
            dirSBeans.clear();
            dirSAdapter = new DirAdapter(mContext, dirSBeans, "DIR_SUB", sListView);
            dirSAdapter.notifyDataSetChanged();
        }
        dirPBeans.clear();
        dirPBeans.addAll(dirImpl.findFDirData(ResourceUtils.getString(R.string.common_dir)));
        dirPAdapter.notifyDataSetChanged(false);
        // An empty result only reports no data and does not show the directory.
        if (ListUtils.isEmpty(dirPBeans)) {
            dirImpl.showNoDatas();
        } else {
            showDir();
        }
    }

    /**
     * 展示一级目录
     */
    protected void showParentLayout() {
        // With no entries the controller is told and the dialog and directory are left as they
        // are.
        if (ListUtils.isEmpty(dirPBeans)) {
            if (dirImpl != null) dirImpl.showNoDatas();
            return;
        }
        loadDialog.loadDialogDismiss();
        //隐藏时重新展示
        if (getVisibility() == GONE) {
            // Shown only when hidden, so an open directory does not replay the slide-down.
            showDir();
        }
        dirPAdapter.notifyDataSetChanged(false);
    }

    /**
     * 展示二级目录
     *
     * @param bean
     */
    protected void showSubLayout(DirBean bean) {
        dirSBeans.clear();
        // Children are looked up by the clicked entry's name, rule id and my_id.
        dirSBeans.addAll(dirImpl.findSDirData(bean.getName(), bean.getRule_id(), bean.getMy_id()));
        if (ListUtils.isEmpty(dirSBeans)) {
            // The adapter is still notified so the cleared list is redrawn, while sListView keeps
            // its previous visibility.
            dirSAdapter.notifyDataSetChanged();
            if (dirImpl != null) dirImpl.showNoDatas();
            return;
        }
        //二级目录存在则展示
        dirSAdapter.notifyDataSetChanged(true);
        // Attached here because requestSuccess builds the sub adapter but never sets it on
        // sListView.
        sListView.setAdapter(dirSAdapter);
        sListView.setVisibility(VISIBLE);
        // A solid colour replaces the blur background while both columns show; loadDir restores
        // the blur.
        ll.setBackgroundColor(getResources().getColor(R.color.comm_dir_item_select_color));
    }

    /**
     * 请求成功回调(保存目录数据并加载一级目录)
     * ********* 耗时操作,开启线程去处理
     */
    protected Runnable loadDirRun = new Runnable() {
        @Override
        public void run() {
            // Runs off the UI thread and touches no views; the first-level entries are copied into
            // a new list and handed to the UI thread through dirHandler.
            dirImpl.saveDirData(jsonStr);//保存目录数据
            List<DirBean> beans = new ArrayList<DirBean>(dirImpl.findFDirData(ResourceUtils.getString(R.string.common_dir)));//加载一级目录
            Message msg = new Message();
            msg.what = GET_DIRPBEAN;
            msg.obj = beans;
            dirHandler.sendMessage(msg);
        }
    };

    /**
     * 处理消息返回
     * ************ 会改变UI
     */
    public static final int GET_DIRPBEAN = 39168;
    /**
     * Codes for dirHandler that share the what field with 3, 4 and 7, which the handler treats as
     * request success, request failure and an error message.
     */
    public static final int LOAD_DATA = 4112;
    /**
     * Handler(Callback) binds to the looper of the thread constructing this view, normally the UI
     * thread, so every view change below runs there.
     */
    protected Handler dirHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //请求成功
                case 3:
                    loadDialog.loadDialogDismiss();
                    //响应结果转json字符串
                    jsonStr = (String) msg.obj;
                    //数据请求成功回调
                    requestSuccess();
                    // The flag set follows the type current when the reply arrives, not when the
                    // request was made.
                    if ("1".equalsIgnoreCase(CourseDirController.type)) {
                        //已Laod
                        hasGroupLoaded = true;
                    } else if ("2".equalsIgnoreCase(CourseDirController.type)) {
                        hasEmployLoaded = true;
                    } else {
                        hasLoaded = true;
                    }
                    break;
                //请求失败回调
                case 4:
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_request_exception));
                    loadDialog.loadDialogDismiss();
                    break;
                // msg.obj must be a BaseJson here; its message is shown as a toast.
                case 7:
                    //显示错误信息
                    ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
                case GET_DIRPBEAN:
                    dirPBeans.clear();
                    dirPBeans.addAll((List<DirBean>) msg.obj);
                    showParentLayout();
                    break;
                case LOAD_DATA:
                    loadData();
                    break;
            }
            // Cleared after every message, including GET_DIRPBEAN and LOAD_DATA and unknown codes.
            isLoading = false;
            return true;
        }
    });

    /**
     * 选择条目事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            //一级目录选择事件
            case R.id.fListView:
                dirPAdapter.setSelectItem(position);
                dirPAdapter.notifyDataSetChanged(false);
                DirBean bean = dirPBeans.get(position);
                // 拥有二级目录
                if (bean.isHasSubDir()) {
                    showSubLayout(bean);
                } else {
                    // The first-level 'all' entry uses the generic directory title instead of its
                    // own name.
                    String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? ResourceUtils
                            .getString(R.string.common_dir) : bean.getName();
                    reshListData(title, bean.getRule_id());
                }
                break;
            //二级目录选择事件
            case R.id.sListView:
                bean = dirSBeans.get(position);
                //大标题作为查询标题
                String title = bean.getName().equals(ResourceUtils.getString(R.string.common_all)) ? bean.getTitleName() : bean.getName();
                reshListData(title, bean.getRule_id());
                break;
            default:
                break;
        }
    }

    /**
     * 数据刷新处理
     *
     * @param title 刷新选择标题
     * @param ruleId
     */
    public void reshListData(String title, String ruleId) {
        // Without network only a toast is shown and the controller is not called.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            return;
        }
        dirImpl.reshListData(title, ruleId);
    }

    /**
     * 目录监听Impl
     */
    public interface DirControllerImpl {
        /**
         * 请求目录数据
         *
         * @param dirHandler
         */
        public void requestDirData(Handler dirHandler);

        /**
         * 目录保存请求结果
         *
         * @param jsonStr
         * @return
         */
        public boolean saveDirData(String jsonStr);

        /**
         * 目录筛选
         *
         * @param levelOneTitle
         * @return
         */
        public List<DirBean> findFDirData(String levelOneTitle);

        /**
         * 目录筛选
         *
         * @param titile
         * @param ruleId
         * @param myId
         * @return
         */
        public List<DirBean> findSDirData(String titile, String ruleId, String myId);

        /**
         * 数据刷新处理
         *
         * @param title      刷新选择标题
         * @param ruleId
         */
        public void reshListData(String title, String ruleId);

        /**
         * 无网络处理
         */
        public void noNetWork();

        /**
         * 没有数据处理
         */
        public void showNoDatas();
    }


}
