/*
 * Marker interface that declares no methods, so any class can implement it.
 */
package br.com.dramenex.detail.place;

public interface DetailCallback {
}
