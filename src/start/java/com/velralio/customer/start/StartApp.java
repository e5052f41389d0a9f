/*
 * The start: builds nothing itself; run by `mvn test -Dtest=StartApp`. It starts the stub server, lets
 * Robolectric create CustomerApplication and launch the launcher activity, waits for the server's
 * replies, prints the texts the screen shows and writes a screenshot to target/start.png.
 */
package com.velralio.customer.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velralio.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        StubServer server = StartSupport.startServer();
        try {
            Activity home = StartSupport.launch();
            StartSupport.waitUntil("the server's business lines",
                    () -> server.calls().contains("getConsumerServiceChatEntriesAndFAQ"));
            StartSupport.settle(1000);
            View screen = home.getWindow().getDecorView();
            System.out.println("== " + home.getClass().getSimpleName() + " shows:");
            for (String text : StartSupport.texts(screen)) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
