package app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Main-thread Handler of a list fragment: passes each message to the fragment's handleMessage.
 */
public class FragmentHandler extends Handler {
    private final ActivityBase fragment;

    public FragmentHandler(RecyclerView.Adapter adapter, ActivityBase fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
