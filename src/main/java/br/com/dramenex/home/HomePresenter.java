/*
 * Builds four fixed home categories from string and drawable resources and hands them to the view;
 * no request goes through apiService. loadCategories runs synchronously, hiding the progress
 * before showing the list, so both view calls finish before it returns.
 */
package br.com.dramenex.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.com.dramenex.R;
import br.com.dramenex.model.MapMarker;
import br.com.dramenex.networking.RemoteDataSource;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter {
  Context context;
  private final RemoteDataSource apiService;
  private final HomeView view;
  private rx.subscriptions.CompositeSubscription subscriptions;

  public HomePresenter(RemoteDataSource apiService, HomeView view, Context context) {
    this.apiService = apiService;
    this.view = view;
    this.subscriptions = new rx.subscriptions.CompositeSubscription();
    this.context = context;
  }

  public void loadCategories() {
    List<MapMarker> categories = new ArrayList<>();
    // Each card background is its own Drawable, given to exactly one MapMarker.
    Drawable backgroundAlimentation = context.getResources().getDrawable(R.drawable.bg_alimentation_card);
    Drawable backgroundEducation =  context.getResources().getDrawable(R.drawable.bg_education_card);
    Drawable backgroundCulture = context.getResources().getDrawable(R.drawable.bg_culture_card);
    Drawable backgroundEvents =  context.getResources().getDrawable(R.drawable.bg_events_card);

    MapMarker alimentation = new MapMarker(context.getString(R.string.alimentation_title), R.drawable.ic_alimentation, backgroundAlimentation);
    MapMarker education = new MapMarker(context.getString(R.string.education_title), R.drawable.ic_education, backgroundEducation);
    MapMarker culture = new MapMarker(context.getString(R.string.culture_title), R.drawable.ic_culture, backgroundCulture);
    MapMarker event = new MapMarker(context.getString(R.string.event_title), R.drawable.ic_events, backgroundEvents);

    // Insertion order sets row order: alimentation, education, culture and events become positions
    // 0 to 3 in CategoryAdapter.
    categories.add(alimentation);
    categories.add(education);
    categories.add(culture);
    categories.add(event);

    // Progress is hidden first, so the spinner is already gone when the rows appear.
    view.hideProgress();
    view.showCategories(categories);

  }

}
