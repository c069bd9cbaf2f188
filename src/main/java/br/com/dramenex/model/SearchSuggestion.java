/*
 * Suggestion item for the floating search view library, built from a body and a text or unpacked
 * from a parcel. The parcel holds text, body, the history flag and key, in that order.
 */
package br.com.dramenex.model;

import android.os.Parcel;
import android.text.TextUtils;

public class SearchSuggestion implements com.arlib.floatingsearchview.suggestions.model.SearchSuggestion {

    private boolean fromHistory = false;
    private CharSequence text;
    private CharSequence body;
    private String key;


    /**
     * Reads the fields in the exact order writeToParcel writes them; a change on one side must be
     * mirrored on the other.
     */
    public SearchSuggestion(Parcel source) {
        this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        this.body = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        // Stored as an int, and any non-zero value reads back as true.
        this.fromHistory = source.readInt() != 0;
        this.key = source.readString();
    }

    /**
     * fromHistory stays false on this path, and key is fixed from text here, so text must be
     * non-null or toString() throws.
     */
    public SearchSuggestion(CharSequence body, CharSequence text) {
        this.body = body;
        this.text = text;
        this.key = text.toString();
    }

    /**
     * Throws a NullPointerException if body was null.
     */
    public String getBodyText() {
        return body.toString();
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    // The suggestion list shows the key, which is the text given at construction
    @Override
    public String getBody() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(this.text, dest, flags);
        TextUtils.writeToParcel(this.body, dest, flags);
        dest.writeInt(this.fromHistory ? 1 : 0);
        dest.writeString(this.key);
    }

    public static final Creator<SearchSuggestion> CREATOR = new Creator<SearchSuggestion>() {
        @Override
        public SearchSuggestion createFromParcel(Parcel in) {
            return new SearchSuggestion(in);
        }

        @Override
        public SearchSuggestion[] newArray(int size) {
            return new SearchSuggestion[size];
        }
    };

    @Override
    public String toString() {
        return text.toString();
    }
}
