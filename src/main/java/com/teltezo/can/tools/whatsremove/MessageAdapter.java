/*
 * Binds NotificationItem rows to message_row views for a RecyclerView. It keeps the list it was
 * given, so the owner changes that same list and calls notifyDataSetChanged to update the view.
 * Creating a row inflates a MessageViewHolder, and binding writes the item's message and time into
 * it.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltezo.can.tools.R;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {
    ArrayList<NotificationItem> messages;
    Context context;
    public MessageAdapter(Context context, ArrayList<NotificationItem> messages){
        this.context=context;
        this.messages=messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup viewGroup, int i) {
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_row, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder.
        bindRow((MessageViewHolder)viewHolder,position);
    }

    public void bindRow(MessageViewHolder messageViewHolder, int position) {
        messageViewHolder.messageText.setText(messages.get(position).getMessage());

        // Concatenating with an empty string turns a null time into the text null.
        messageViewHolder.timeText.setText("" + messages.get(position).getDateTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createMessageViewHolder(viewGroup, i);
    }
}
