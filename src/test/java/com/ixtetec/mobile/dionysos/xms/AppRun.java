package com.ixtetec.mobile.dionysos.xms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The run command's host part (README): starts the manifest's launcher activity as Android does,
 * logs in when -Dxms.user/-Dxms.pwd are given, and writes what the screen shows to target/*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {
    @Test
    public void run() throws Exception {
        android.app.Activity shown = startApp();
        snapshot(shown, "target/app-start.png");
        String user = System.getProperty("xms.user");
        if (user != null) {
            shown = login(user, System.getProperty("xms.pwd", ""));
            snapshot(shown, "target/app-menu.png");
        }
    }

    static void snapshot(android.app.Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
