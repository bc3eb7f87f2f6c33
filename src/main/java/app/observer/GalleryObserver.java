/*
 * Forwards media changes whose URI contains "images" to a single listener; other changes are only
 * logged. The listener is optional and is replaced by each setOnChangeListener call.
 */
package app.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;

public class GalleryObserver extends ContentObserver{

    private ImageChangeListener changeListener;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public GalleryObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogUtils.d("图库有改变：Uri = " + uri);

        if (uri.toString().contains("images")){
            if (this.changeListener != null) {
                this.changeListener.onChanged();
            }
        }
    }

    public void setOnChangeListener(ImageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    //图库改变就调用这个
    public interface ImageChangeListener {
        public void onChanged();
    }
}
