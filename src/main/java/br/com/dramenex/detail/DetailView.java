/*
 * Interface with no methods; DetailActivity implements it to pass itself to DetailPresenter.
 */
package br.com.dramenex.detail;

public interface DetailView {
}
