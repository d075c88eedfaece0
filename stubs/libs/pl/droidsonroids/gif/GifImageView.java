// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable needs Android-native code
// that cannot load here): a plain ImageView, so a gif resource shows its first frame only.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
