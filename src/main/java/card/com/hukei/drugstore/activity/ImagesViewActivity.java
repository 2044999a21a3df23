package card.com.hukei.drugstore.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import card.com.hukei.drugstore.R;
import card.com.hukei.drugstore.adapter.ImagesViewAdapter;

/**
 * 图片查看：imageList 中的图片左右滑动、缩放，从 position 开始；点击图片关闭
 */
public class ImagesViewActivity extends BaseActivity implements ImagesViewAdapter.ItemImgViewOnclick {

    @Override
    public int getContentViewId() {
        return R.layout.activity_images_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImagesViewAdapter adapter = new ImagesViewAdapter(getIntent().getStringArrayListExtra("imageList"), this);
        adapter.setItemImgViewOnclick(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void itemImgViewOnclick() {
        finish();
    }
}
