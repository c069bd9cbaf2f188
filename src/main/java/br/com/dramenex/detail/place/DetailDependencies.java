/*
 * Bundles a remote data source with a detail callback; both are fixed once at construction and
 * never reassigned.
 */
package br.com.dramenex.detail.place;

import br.com.dramenex.networking.RemoteDataSource;

public class DetailDependencies {
    private final DetailCallback listener;
    private final RemoteDataSource api;


    public DetailDependencies(RemoteDataSource api, DetailCallback listener) {

        this.api = api;
        this.listener = listener;
    }
}
