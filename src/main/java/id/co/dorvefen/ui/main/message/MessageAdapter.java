/*
 * Binds a list of messages to rows showing a title, a description, a formatted creation time and
 * an image loaded by Glide. Row taps are forwarded to a Kotlin function listener. The list is held
 * by reference, so setMessages swaps it without notifying RecyclerView, and callers must trigger a
 * refresh themselves.
 */
package id.co.dorvefen.ui.main.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Message;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private List<Message> messages;
    private Function1<? super Message, Unit> itemListener;

    /**
     * Replaces only the reference, so call a notify method afterwards for the change to appear.
     */
    public final void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public final Function1<Message, Unit> getItemListener() {
        // The stored listener accepts Message or any supertype, so it can be invoked with a
        // Message through this narrower type.
        return (Function1<Message, Unit>) this.itemListener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since the count is read from it directly.
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, int position) {
        holder.bind(this.messages.get(position));
    }

    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageAdapter.MessageViewHolder(itemView);
    }

    public MessageAdapter(List<Message> messages, Function1<? super Message, Unit> itemListener) {
        super();
        this.messages = messages;
        this.itemListener = itemListener;
    }

    public final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final void bind(final Message message) {
           View view = this.itemView;
           TextView textView = (TextView)view.findViewById(ViewIds.tvMessageTitle);
           textView.setText(message.getTitle());
           textView = (TextView)view.findViewById(ViewIds.tvMessageContent);
           textView.setText(message.getDescription());
           textView = (TextView)view.findViewById(ViewIds.tvMessageTime);
           // Times are shown as day, short month name, hour and minute, for example 05 Mar, 14:30.
           textView.setText(DateFormatter.format(message.getCreatedAt(), "dd MMM, HH:mm"));
           DrawableTypeRequest<String> request = Glide.with(this.itemView.getContext()).load(message.getImageUrl());
           // The placeholder drawable is shown while the image URL loads.
           request.placeholder(R.drawable.img_placeholder);
           request.into((ImageView)view.findViewById(ViewIds.ivMessage));
           // Each bind sets a new click listener that captures the bound message, so a recycled
           // row reports the message it currently shows.
           view.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                 MessageAdapter.this.getItemListener().invoke(message);
              }
           });
        }

        public MessageViewHolder(View container) {
           super(container);
        }
    }
}
