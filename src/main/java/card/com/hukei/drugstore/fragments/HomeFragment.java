/*
 * Shows the home menu and turns each entry into navigation. The doctor list and two consultation
 * screens open as fragments through startToFragment with a title. A type argument of "0" for
 * prescription consultation or "1" for medication consultation tells the same PharmacistFragment
 * which mode to show. The online inquiry entry first asks, in a yes/no popup, whether the user has
 * already been seen at a hospital and this is a follow-up. Yes opens HelpAssistActivity and no
 * shows a refusal toast. initView must run before any click, since it creates that popup.
 */
package card.com.hukei.drugstore.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.activity.HelpAssistActivity;
import card.com.hukei.drugstore.dialog.DialogPopupSureWindow;
import card.com.hukei.drugstore.fragments.base.BasePadFragment;
import card.com.hukei.drugstore.utils.ToastUtils;
import card.com.hukei.drugstore.utils.XUtils3ImageLoader;

import com.lzy.imagepicker.ImagePicker;

public class HomeFragment extends BasePadFragment implements DialogPopupSureWindow.DialogListener {
    public static final String tag="HomeFragment:";
    @Bind(R.id.root_view)
    LinearLayout root_view;
    /**
     * Created in initView with this fragment as its listener, so okDiaLog and cancelDiaLog below
     * receive its buttons.
     */
    DialogPopupSureWindow dialogPopupSureWindow;
    private int IMG_CODE=1;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialogPopupSureWindow=new DialogPopupSureWindow(getActivity());
        dialogPopupSureWindow.setDialogListener(this);
        initImagePicker();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 医师列表click
     */
    @OnClick(R.id.ll_home_doctors)
    public void doctorsFun(){
        DoctorsFragment doctorsFragment=new DoctorsFragment();
        startToFragment(getContext(),doctorsFragment,null,"医师列表");
    }

    /**
     * 在线问诊click
     */
    @OnClick(R.id.ll_home_inquiry)
    public void inquiryFun(){
        // DoctorsFragment uses the same question and labels before a video call. The popup drops
        // down from root_view with no offset.
        dialogPopupSureWindow.setInfo("系统提示","您是否已在线下医院就诊过，此次为复诊？");
        dialogPopupSureWindow.setOkText("是");
        dialogPopupSureWindow.setCancelText("否");
        dialogPopupSureWindow.showAsDropDown(root_view, 0, 0);
    }

    /**
     * 处方询问click
     */
    @OnClick(R.id.ll_home_recipe)
    public void recipeFun(){
        Bundle bundle=new Bundle();
        bundle.putString("type","0");
        PharmacistFragment pharmacistFragment=new PharmacistFragment();
        startToFragment(getContext(),pharmacistFragment,bundle,"处方咨询");
    }

    /**
     * 用药询问click
     */
    @OnClick(R.id.ll_home_pharmacist)
    public void pharmacistFun(){
        Bundle bundle=new Bundle();
        bundle.putString("type","1");
        PharmacistFragment pharmacistFragment=new PharmacistFragment();
        startToFragment(getContext(),pharmacistFragment,bundle,"用药咨询");
    }

    /**
     * Configures the shared ImagePicker singleton for single-image selection without cropping.
     * Later pickers opened in the app use these settings until something changes them.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new XUtils3ImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
       imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(600);
    }
    public int RECIPEL_CODE=2;
    @Override
    public void okDiaLog() {
        dialogPopupSureWindow.dismiss();
        startActivity(HelpAssistActivity.class);
    }

    @Override
    public void cancelDiaLog() {
        // The popup is closed before the toast, so no question stays on screen and the user
        // remains on the home menu.
        dialogPopupSureWindow.dismiss();
        ToastUtils.showLongToast(getContext(), "您的病症未确诊，请到医院确诊后再复诊购药。抱歉不能给您开具处方!");
    }
}
