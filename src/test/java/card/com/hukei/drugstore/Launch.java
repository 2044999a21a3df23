package card.com.hukei.drugstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import card.com.hukei.drugstore.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the server stand-in (or uses the one running on -Ddrugstore.port),
 * opens the app from its launcher intent, lets the splash run into the next screen, prints that
 * screen's visible texts and writes a picture of it to target/screen.png.
 * Run: mvn test -Dtest=Launch [-Ddrugstore.port=18080]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private StubServer server;

    @Before
    public void server() throws Exception {
        String port = System.getProperty("drugstore.port");
        if (port == null) {
            server = new StubServer(new File("stubs/server")).start(0);
            port = "" + server.port();
        }
        AppTest.pointAt("http://127.0.0.1:" + port + "/");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("card.com.hukei.drugstore");
        Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        AppTest.waitFor(screen::isFinishing);
        // the splash opens the main screen, which opens the login screen while nobody is logged in
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AppTest.settle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getSimpleName() + ": " + AppTest.texts(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
