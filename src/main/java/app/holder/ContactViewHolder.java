/*
 * Holds the phone number and name text views and the message layout of one contact row, looked up
 * once in the constructor so a RecyclerView adapter can bind rows without searching the view tree
 * again.
 */
package app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    public TextView phoneNumber;
    public TextView name;
    public View view;
    public ConstraintLayout messageLayout;

    public ContactViewHolder(View view) {
        super(view);
        this.view = view;

        phoneNumber = view.findViewById(R.id.phone_number);
        name = view.findViewById(R.id.name);
        messageLayout = view.findViewById(R.id.message_layout);

    }
}
