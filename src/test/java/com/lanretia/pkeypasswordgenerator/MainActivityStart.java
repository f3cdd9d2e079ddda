package com.lanretia.pkeypasswordgenerator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Android starts this app by creating MainActivity; here Robolectric is its host. It opens the
 * first question and saves the drawn screen to target/start.png. Run: mvn -B test -Dtest=MainActivityStart
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class MainActivityStart {
    @Test
    public void start() throws Exception {
        View screen = Robolectric.buildActivity( MainActivity.class ).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
        screen.draw( new Canvas( bitmap ) );

        try ( FileOutputStream out = new FileOutputStream( "target/start.png" ) ) {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
    }
}
