/*
 * Holds the data source and the view that DetailActivity.loadPlace passes in; it declares no
 * methods.
 */
package br.com.dramenex.detail;

import br.com.dramenex.networking.RemoteDataSource;

public class DetailPresenter {

    private final RemoteDataSource api;
    private final DetailView view;

    public DetailPresenter(RemoteDataSource api, DetailView view){

        this.api = api;
        this.view = view;
    }

}
