/*
 * Callbacks HomePresenter uses to hand categories to the screen and end its loading state.
 */
package br.com.dramenex.home;

import br.com.dramenex.model.MapMarker;

import java.util.List;

public interface HomeView {
  void showCategories(List<MapMarker> categories);
  void hideProgress();
}
