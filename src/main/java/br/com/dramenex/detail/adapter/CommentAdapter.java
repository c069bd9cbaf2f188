/*
 * Shows a list of Event objects as comment rows in a RecyclerView. Each row shows the title as the
 * comment text and placeId as the owner. It also shows the start date, formatted with the
 * date_pattern_dMM string, and a picture that Glide loads from the address. onCreateViewHolder and
 * onBindViewHolder delegate to the public createCommentViewHolder and bindComment.
 */
package br.com.dramenex.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.dramenex.R;
import br.com.dramenex.core.OnItemActionListener;
import br.com.dramenex.model.Event;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{

    /**
     * The adapter keeps the caller's list itself, so addComment's insert also changes that list.
     */
    private List<Event> items;
    private Context context;
    /**
     * No setter is shown. onClick forwards a click only when this is non-null.
     */
    private OnItemActionListener listener;

    public CommentAdapter(Context context, List<Event> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    public void addComment(Event c){

        // Inserts at the top and notifies only position 0, so the RecyclerView adds that one row
        // instead of rebinding all of them.
        items.add(0, c);
        notifyItemInserted(0);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView owner;
        public TextView content;
        public TextView date;
        public CircleImageView pic;
        public ImageButton deleteButton;

        public CommentViewHolder(View view) {

            super(view);

            this.owner = (TextView) view.findViewById(R.id.comment_owner);
            this.content = (TextView) view.findViewById(R.id.comment_content);
            this.date = (TextView) view.findViewById(R.id.comment_date);
            this.pic = (CircleImageView) view.findViewById(R.id.comment_ownerPic);
            // The picture and the delete button share one handler. The listener receives the
            // clicked view and can tell them apart by its id.
            this.pic.setOnClickListener(this);
            this.deleteButton = (ImageButton) view.findViewById(R.id.comment_delete_btn);
            this.deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {

            if(listener != null)
                listener.onItemAction(itemView, getAdapterPosition());
        }
    }

    public void bindComment(CommentViewHolder holder, int position){

        // A new formatter is built on each bind, using the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.date_pattern_dMM));

        Event comment = items.get(position);

        holder.content.setText(comment.getTitle());
        holder.owner.setText(comment.getPlaceId());
        Date date = comment.getStartDate();
        holder.date.setText(dateFormat.format(date));

        // An image is loaded only for a non-null address. Otherwise any earlier load into a
        // recycled holder is cleared, so it does not keep another comment's picture.
        if(comment.getAddress() != null) {

            Glide
                    .with(context)
                    .load(comment.getAddress())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .into(holder.pic);
        } else {
            Glide.clear(holder.pic);
        }
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType){

        // The layout is inflated with no parent, so the XML root's layout params are not applied.
        // Full width and wrap-content height are therefore set by hand.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new CommentViewHolder(itemView);
    }

}
