/*
 * Holds the row layout and the message and time text views of one inflated message row, looked up
 * once so MessageAdapter can fill them on each bind.
 */
package com.teltezo.can.tools.whatsremove;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltezo.can.tools.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout rowLayout;
    public TextView messageText;
    public TextView timeText;

    public MessageViewHolder(View view) {
        super(view);
        rowLayout =  view.findViewById(R.id.const_main_messagerow);
        messageText =  view.findViewById(R.id.tv_message_messagerow);
        timeText =  view.findViewById(R.id.tv_time_messagerow);
    }
}
