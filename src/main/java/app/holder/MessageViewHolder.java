/*
 * Caches the number, time, message text and linear message layout of one text-message row for a
 * RecyclerView adapter. The message view is found with an id from the com.lihang R class, not from
 * the app's own R.
 */
package app.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView phoneNumber;
    public TextView messageTime;
    public TextView message;
    public LinearLayout messageLayout;

    public View view;

    public MessageViewHolder(View view) {
        super(view);
        this.view = view;
        phoneNumber = view.findViewById(R.id.phone_number);
        messageTime = view.findViewById(R.id.message_time);
        message = view.findViewById(com.lihang.R.id.message);
        messageLayout = view.findViewById(R.id.message_layout);
    }

}
