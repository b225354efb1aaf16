/*
 * Builds an engine with EngineBuilder for the application context and checks its LoaderContext. A
 * Bitmap target requested for an ImageView is a BitmapImageViewTarget wrapping that same view. A
 * loader requested for String comes back as the shared LoaderContext.emptyLoader instead of null.
 */
package image.loader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineBuilderTest {

    @Test
    public void builtLoaderContextBuildsImageViewTargetAndFallsBackToDefaultLoader() {
        Context context = RuntimeEnvironment.getApplication();
        LoaderContext loaderContext = new EngineBuilder().build(context).getLoaderContext();
        ImageView imageView = new ImageView(context);

        ViewTarget<ImageView, Bitmap> target = loaderContext.buildTarget(imageView, Bitmap.class);

        assertTrue(target instanceof BitmapImageViewTarget);
        assertSame(imageView, target.getView());
        assertSame(LoaderContext.emptyLoader, loaderContext.getLoader(String.class));
    }
}
