package com.alrilin.christmas.photo.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import templates.TemplatesServer;

/**
 * The start, not a test: opens the editor screen in Robolectric, the Android host here, on the
 * photo given as -Dphoto=PATH, as the app's gallery pick does, with the templates server stand-in
 * answering, and writes what the screen shows to target/screen.png.
 */
public class StartScreen extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        HttpServer server = TemplatesServer.start(Integer.getInteger("templates.port"),
                new File("stubs/templates/frames"));
        try {
            File photo = new File(System.getProperty("photo"));
            open(intent("GALLERY").setData(Uri.fromFile(photo.getAbsoluteFile())));
            final int assetFrames = screen.frameList.size();
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return screen.frameList.size() > assetFrames;
                }
            });
            View window = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            File file = new File("target/screen.png");
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Opened " + photo + " with " + screen.frameList.size()
                    + " frames listed; the screen is in " + file.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
