/*
 * Read-only pair of a display label and a float rating; the no-argument constructor leaves the
 * label null and the rating at 0.
 */
package br.com.dramenex.detail.place;

public class RatingItem {
    private float rating;
    private String label;

    public RatingItem() {
    }

    public RatingItem(String label, float rating) {
        this.rating = rating;
        this.label = label;
    }

    public float getRating() {
        return rating;
    }

    public String getLabel() {
        return label;
    }
}
