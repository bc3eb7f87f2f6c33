/*
 * Caches the image, time text, name text and constraint message layout of one image-message row;
 * the lookups run once per inflated row, and an id missing from that layout leaves its field null.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

public class ImageMessageViewHolder extends RecyclerView.ViewHolder {

    public ImageView phoneImage;
    public TextView messageTime;
    public TextView name;
    public View view;
    public ConstraintLayout messageLayout;

    public ImageMessageViewHolder(View view) {
        super(view);
        this.view = view;

        messageTime = view.findViewById(R.id.message_time);
        phoneImage = view.findViewById(R.id.phone_image);
        name = view.findViewById(R.id.name);
        messageLayout = view.findViewById(R.id.message_layout);

    }
}
