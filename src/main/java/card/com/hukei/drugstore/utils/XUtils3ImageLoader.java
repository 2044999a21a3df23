/*
 * Lets the image picker show local files through xUtils3. Each path becomes a file URI and is
 * bound into the view at the requested size, cropped to fill it.
 */
package card.com.hukei.drugstore.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片选择器的图片加载（xUtils3）
 */
public class XUtils3ImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageOptions options = new ImageOptions.Builder().setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        x.image().bind(imageView, Uri.fromFile(new File(path)).toString(), options);
    }
}
