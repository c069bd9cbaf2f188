/*
 * Shows a list of MapMarker categories as RecyclerView rows. createCategoryViewHolder inflates
 * item_home, and CategoryViewHolder finds the card, title and icon views in it. bindCategory then
 * fills those views from the marker at the row's position. Tapping a card starts MapsActivity with
 * the marker's title in the "category" extra. The adapter keeps the given list and Context as they
 * are, so the row count and every bind read that list directly.
 */
package br.com.dramenex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dramenex.R;
import br.com.dramenex.maps.MapsActivity;
import br.com.dramenex.model.MapMarker;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
  /**
   * Kept by reference: getItemCount and each bind read this list as it is at that moment.
   */
  private List<MapMarker> categories;
  private Context context;

  public CategoryAdapter(Context context, List<MapMarker> categories) {
    this.categories = categories;
    this.context = context;
  }

  @Override public int getItemCount() {
    return categories.size();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCategoryViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder instances.
    bindCategory((CategoryViewHolder) viewHolder, position);
  }

  public void bindCategory(CategoryViewHolder holder, final int position) {
    holder.titleText.setText(categories.get(position).getTitle());
    // The font is loaded from assets again on every bind; it is not cached between rows.
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/helveticaneue_condensed.otf");
    holder.titleText.setTypeface(typeface);
    holder.iconImage.setImageResource(categories.get(position).getIconRes());
    holder.cardView.setBackground(categories.get(position).getBackground());
    // Opens the map filtered by the tapped category
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(context, MapsActivity.class);
        Bundle b = new Bundle();
        // The title is looked up when the card is clicked, using the position captured at bind
        // time, so the list must still have an item at that index.
        b.putString("category", categories.get(position).getTitle());
        i.putExtras(b);
        context.startActivity(i);
      }
    };
    holder.cardView.setOnClickListener(onClickListener);
  }

  public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // With a null parent the XML root's layout params are dropped, so the next lines set
    // match-parent width and wrap-content height by hand.
    final View cell = inflater.inflate(R.layout.item_home, null);
    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
    cell.setLayoutParams(layoutParams);
    return new CategoryViewHolder(cell);
  }

  /**
   * Looks up the three views once per inflated row, so binds don't call findViewById again.
   */
  public class CategoryViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    View cardView;
    ImageView iconImage;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      // The card is a plain View; bindCategory sets its background and click listener.
      cardView = itemView.findViewById(R.id.view);
      titleText = (TextView) itemView.findViewById(R.id.city);
      iconImage = (ImageView) itemView.findViewById(R.id.image);
    }
  }
}
