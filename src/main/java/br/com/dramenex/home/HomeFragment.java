/*
 * Hosts the home category list. onAttach keeps the Context, and onCreate injects apiService from
 * the host's component. onCreateView finds the list and progress bar, sets the layout manager,
 * then creates a HomePresenter and calls loadCategories. The presenter calls back through
 * HomeView, so both views must be found before that call: it runs hideProgress and showCategories
 * before onCreateView returns.
 */
package br.com.dramenex.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.dramenex.R;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.model.MapMarker;
import br.com.dramenex.networking.RemoteDataSource;

import java.util.List;

/**
 * Shows the home categories. The host must be a BaseNetworkActivity, or the injection in onCreate(Bundle)
 * fails before apiService is set.
 */
public class HomeFragment extends Fragment implements HomeView {

  /**
   * Filled by HomeFragment_MembersInjector during onCreate and passed unchanged to the presenter.
   */
  public RemoteDataSource apiService;
  /**
   * Set in onAttach, which the fragment lifecycle runs before onCreate and onCreateView, so it is
   * non-null when the presenter and adapter receive it.
   */
  Context context;

  private RecyclerView recyclerView;

  ProgressBar progressBar;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_home, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    recyclerView.setFocusable(false);
    progressBar = (ProgressBar) view.findViewById(R.id.progress);
    // Set before loading, so the adapter that showCategories installs has a layout manager for its
    // rows.
    setupRecyclerView();
    HomePresenter presenter = new HomePresenter(apiService, this, context);
    presenter.loadCategories();
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Casting the result of getActivity() to BaseNetworkActivity throws ClassCastException for any other
    // host.
    ((BaseNetworkActivity) getActivity()).getComponent().inject(this);
  }

  @Override public void showCategories(List<MapMarker> categories) {
    // Each call builds a new adapter that replaces any earlier one on the list.
    CategoryAdapter adapter = new CategoryAdapter(context, categories);
    recyclerView.setAdapter(adapter);
  }

  public void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  @Override public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }
}
