package card.com.hukei.drugstore;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * 应用：初始化 xUtils，保存应用 Context 供 ToastUtils、Tools 使用
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
    }
}
