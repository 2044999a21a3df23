/*
 * Shows a doctor's profile in a full-screen, semi-transparent popup: name, department, title,
 * introduction, speciality, phone, rating, visit count, avatar and practising-certificate image.
 * The constructor inflates and wires the views. setDoctorInfo then fills them from one list item
 * and loads both images with Glide from paths appended to the picture base URL. Taps on the video
 * icon and the certificate image go to a DoctorDialogClickListener, and the certificate tap
 * carries the certificate's full URL. The close text and a release above the content both dismiss
 * the window.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.DoctorListBean;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class DoctorsInfoPopupWindow extends PopupWindow {
    public static final String tag="DoctorsInfoPopupWindow:";
    /**
     * Kept for Glide.with in setDoctorInfo; the constructor also uses it for inflating.
     */
    private Activity context;
    private View rootView;
    private TextView tv_close,tv_name,tv_office,tv_post,tv_introduction,tv_be_good,tv_tel,tv_scoring,tv_outpatient;
    private RoundedImageView img_header;
    private ImageView img_video;
    private ImageView img_cardPractising;
    /**
     * Full certificate URL from the last setDoctorInfo call. It is null until then, so a
     * certificate tap before any info is set passes null.
     */
    private String imgCard;

    public void setDoctorDialogClickListener(DoctorDialogClickListener doctorDialogClickListener) {
        this.doctorDialogClickListener = doctorDialogClickListener;
    }

    /**
     * Optional; with none set, video and certificate taps are ignored.
     */
    private DoctorDialogClickListener doctorDialogClickListener;


    public DoctorsInfoPopupWindow(Activity context) {
        super(context);

        // Setup exceptions are logged and swallowed, leaving the window built with whatever was
        // wired before the failure.
        try {
            this.context=context;
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_doctors_info, null);

            tv_close=rootView.findViewById(R.id.tv_close);
            tv_name=rootView.findViewById(R.id.tv_name);
            tv_office=rootView.findViewById(R.id.tv_office);
            tv_post=rootView.findViewById(R.id.tv_post);
            tv_introduction=rootView.findViewById(R.id.tv_introduction);
            tv_be_good=rootView.findViewById(R.id.tv_be_good);
            tv_tel=rootView.findViewById(R.id.tv_tel);
            img_header=rootView.findViewById(R.id.img_header);
            img_video=rootView.findViewById(R.id.img_video);
            tv_scoring=rootView.findViewById(R.id.tv_scoring);
            tv_outpatient=rootView.findViewById(R.id.tv_outpatient);
            img_cardPractising=rootView.findViewById(R.id.img_cardPractising);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing needs no listener; it dismisses directly.
                    DoctorsInfoPopupWindow.this.dismiss();
                }
            });


            // 设置弹出窗体的View
            this.setContentView(rootView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可获取焦点
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 点击内容区域上方时关闭弹窗
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                    int height = rootView.findViewById(R.id.pop_layout).getTop();

                    // A release whose y lies above pop_layout's top dismisses: with a top of 500
                    // px, y=200 closes the window and y=800 does not. All touches on rootView are
                    // consumed.
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            DoctorsInfoPopupWindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });

            img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(doctorDialogClickListener!=null){
                        doctorDialogClickListener.doctorDialogVideoOnclick();
                    }
                }
            });

            img_cardPractising.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(doctorDialogClickListener!=null){
                        doctorDialogClickListener.doctorCardImgOnclick(imgCard);
                    }
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * Fills every view from info. A failure part-way is logged, so views set before it show the
     * new values and later ones keep their old text.
     */
    public void setDoctorInfo(DoctorListBean.PageBean.ListBean info){
        try {
            tv_name.setText(info.getName());
            tv_office.setText(info.getOffice());
            tv_introduction.setText(info.getIntroduction());
            tv_tel.setText(info.getTel());
            tv_be_good.setText(info.getAdept());
            tv_scoring.setText("评分："+info.getScoring());
            tv_outpatient.setText("已看诊 "+info.getOutpatient()+" 人次");
            // The avatar path is appended to ApiConstants.picUrl and loaded straight into
            // img_header.
            Glide.with(context).load(ApiConstants.picUrl+info.getAvatar()).into(img_header);
            // The same composed URL is loaded into the image and saved for the certificate tap, so
            // the listener receives exactly the URL displayed. For example, a path of cert/7.png
            // becomes picUrl followed by cert/7.png.
            imgCard=ApiConstants.picUrl+info.getCardPractising();
            Glide.with(context).load(imgCard).into(img_cardPractising);

            // 根据医生级别显示职称
            String post="";
            // Maps levels 0 to 3 to the four titles. Any other level leaves post empty, so tv_post
            // is cleared rather than keeping a previous doctor's title.
            switch (info.getLevel()){
                case 0:
                    post="医师";
                    break;
                case 1:
                    post="主冶医师";
                    break;
                case 2:
                    post="副主任医师";
                    break;
                case 3:
                    post="主任医师";
                    break;
            }
            tv_post.setText(post);

        }catch (Exception e){
            Log.i(tag,e.toString());
        }

    }

    /**
     * doctorCardImgOnclick receives imgCard, the full certificate URL.
     */
    public interface DoctorDialogClickListener{
        void doctorDialogVideoOnclick();
        void doctorCardImgOnclick(String img);
    }
}
