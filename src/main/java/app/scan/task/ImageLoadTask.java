/*
 * Loads thumbnails for fragment views in batches. Any thread may call enqueue to add
 * GlideDateBeans to a concurrent queue. Run drains the queue and attaches a Glide request with a
 * 0.1 thumbnail to each bean. Every BATCH_SIZE beans, it posts an MSG_IMAGES_READY message with
 * the fragment and the batch to the fragment's handler. For example, 12 queued beans produce
 * batches of 5, 5 and 2.
 */
package app.scan.task;

import android.os.Message;

import com.bumptech.glide.Glide;
import app.App2;
import app.ActivityBaseHelper;

import com.solrenia.seach.fragment.AbstractFragment;
import com.solrenia.seach.model.GlideDateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageLoadTask extends ScanTask {

    public static final int BATCH_SIZE = 5;

    public Queue<GlideDateBean> pending = new ConcurrentLinkedQueue<>();
    /**
     * Kept as a field, so beans not flushed stay in it until the next run.
     */
    public List<GlideDateBean> batch = new ArrayList<>();
    public AbstractFragment fragment;

    public ImageLoadTask(AbstractFragment fragment) {
        this.fragment = fragment;
    }

    private void clearPending() {
        pending.clear();
    }

    private void flushBatch() {
        for (GlideDateBean bean : batch) {
            bean.setRequest(Glide.with(bean.getView())
                    .asDrawable()
                    .load(bean.getUrl())
                    .thumbnail(0.1F)
                    .apply(App2.getInstance().getOptions()));
        }
        Message message = new Message();
        message.what = ActivityBaseHelper.MSG_IMAGES_READY;
        // A copy is sent because batch is cleared right after posting.
        message.obj = new Object[]{fragment, new ArrayList<>(batch)};
        fragment.getHandler().sendMessage(message);
        batch.clear();
    }

    @Override
    public void run() {
        for (; ; ) {
            GlideDateBean dateBean = pending.poll();
            if (dateBean == null) break;
            // The just-polled bean and all still queued are dropped on cancel. Beans already in
            // batch stay in it.
            if (cancelled) {
                clearPending();
                return;
            }
            batch.add(dateBean);
            if (batch.size() == BATCH_SIZE) flushBatch();
        }
        if (batch.isEmpty()) return;
        if (cancelled) {
            clearPending();
        } else {
            flushBatch();
        }
    }

    public void enqueue(GlideDateBean dateBean) {
        pending.offer(dateBean);
    }
}
