package app.search.core;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.AbstractSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The list of a search screen: reads one kind of the phone's records (after asking for the
 * permission to read them) on a worker thread, shows one row per section, and opens the detail
 * screen with the extra "sectionId" when a row is tapped. The detail screen finds the section again
 * through {@link #getSection(long)}.
 */
public abstract class SearchPresenter<S, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public AbstractSearchActivity<?> activity;
    public List<S> sections = new ArrayList<>();
    public Map<Long, S> sectionMap = new ConcurrentHashMap<>();

    public SearchPresenter(AbstractSearchActivity<?> activity) {
        this.activity = activity;
        RecyclerView recyclerView = activity.findViewById(R.id.rc_list);
        recyclerView.setAdapter(this);
        if (ContextCompat.checkSelfPermission(activity, getPermission()) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean granted) {
                    if (granted) {
                        load();
                    } else {
                        showEmpty(R.string.search_permission_denied);
                    }
                }
            }).launch(getPermission());
        }
    }

    /**
     * The permission that reading these records needs.
     */
    public abstract String getPermission();

    /**
     * Reads the records and groups them into sections; runs on a worker thread.
     */
    public abstract List<S> query(ContentResolver resolver);

    public abstract long getSectionId(S section);

    /**
     * The detail screen a tap on a row opens.
     */
    public abstract Class<?> getDetailClass();

    public abstract void bind(VH holder, S section);

    public void load() {
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<S> result = query(resolver);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sections = result;
                        sectionMap.clear();
                        for (S section : result) {
                            sectionMap.put(getSectionId(section), section);
                        }
                        notifyDataSetChanged();
                        if (result.isEmpty()) {
                            showEmpty(R.string.search_empty);
                        }
                        activity.onDataLoaded();
                    }
                });
            }
        }, "search-" + activity.getSearchType()).start();
    }

    public void showEmpty(int textId) {
        TextView empty = activity.findViewById(R.id.search_empty);
        empty.setText(textId);
        empty.setVisibility(View.VISIBLE);
    }

    public S getSection(long id) {
        return sectionMap.get(id);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final S section = sections.get(position);
        bind(holder, section);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, getDetailClass());
                intent.putExtra("sectionId", getSectionId(section));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
