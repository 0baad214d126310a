/*
 * onCreateViewHolder inflates title_row. The holder caches its three TextViews. onBindViewHolder
 * copies one NotificationItem into them and installs a click listener that starts
 * ChatListActivitys with the row's title under the AppConstants.titleColumn key.
 */
package com.teltezo.can.tools.whatsremove;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltezo.can.tools.R;

import java.util.ArrayList;

/**
 * Keeps the caller's list reference; a tap on a row opens that chat's messages.
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
    /**
     * Shared with the caller, so the caller can refill it and then notify; getItemCount always
     * reads its current size.
     */
    ArrayList<NotificationItem> titles;
    Context context;

    public TitleAdapter(Context context, ArrayList<NotificationItem> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // Declared final so the anonymous listener can capture it. Every bind replaces the
        // listener, so a recycled holder opens the chat of the row it now shows.
        final NotificationItem item = titles.get(position);
        holder.titleText.setText(item.getTitle());
        holder.messageText.setText(item.getMessage());
        holder.dateTimeText.setText(item.getDateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatListActivitys.class);
                // Passes the title as it appears in the row. The chat-screen test opens that
                // screen with a decoded title and still finds rows stored under the encoded one.
                intent.putExtra(AppConstants.titleColumn, item.getTitle());
                context.startActivity(intent);
            }
        });
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView messageText;
        TextView dateTimeText;

        /**
         * Looks the three views up once per holder, so binding never searches the row.
         */
        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            messageText = view.findViewById(R.id.tv_message);
            dateTimeText = view.findViewById(R.id.tv_datetime);
        }
    }
}
