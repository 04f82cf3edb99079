package com.lannoRen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the program" under Robolectric: builds the manifest's launcher activity (or -Dactivity=fully.qualified.Name),
 * lets it settle and saves its window as target/screenshots/NAME.png.
 * Not matched by surefire's default includes (no Test in the name), so `mvn test` skips it; run it with
 *   mvn -q test -Dtest=RunApp [-Dactivity=com.lannoRen.InfoActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(pkg, name);
        }
        // The host runs no bound service by itself: hand it the app's RunningService binder, as a device would,
        // for the intent the app binds it with (RunningServiceTask) alone; the store stays absent.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Service service = Robolectric.buildService(com.elreNia.service.RunningService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service.getClass()),
                new android.content.ComponentName(app, service.getClass()), service.onBind(new Intent()));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("RunApp: " + name + " -> " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
