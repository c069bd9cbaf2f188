/*
 * Fragment that shows one detail object's labelled star ratings and, below them, a list of
 * comments. The host activity must implement FragmentCallback: onAttach stores it, and
 * onCreateView builds both RecyclerViews and then calls back, because showCategory and setComments
 * need the views and adapters to exist. showCategory stores the category and bundle, then
 * bindCategory picks a binder by matching the category against string resources. Each binder casts
 * the bundle's "object" entry. Only the alimentation_title category fills the rating list and
 * shows the comment title; the others hide the title.
 */
package br.com.dramenex.detail.place;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import br.com.dramenex.R;
import br.com.dramenex.model.Event;
import br.com.dramenex.activity.Culture;
import br.com.dramenex.detail.adapter.CommentAdapter;
import br.com.dramenex.parcel.Venue;
import br.com.dramenex.place.Place;
import br.com.dramenex.school.model.School;

public class RatingFragment extends Fragment {
    private Context context;
    private String firstParam;
    private String secondParam;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private FragmentCallback callback;

    private RecyclerView ratingList, commentList;
    private RatingAdapter ratingAdapter;
    private CommentAdapter commentAdapter;
    private String category;
    private String objectId;
    /**
     * Created in onCreateView and afterwards only cleared and refilled, so it stays the same
     * instance that commentAdapter was built with.
     */
    private List<Event> comments;
    private Bundle arguments;
    /**
     * Each bind method sets only its own field; a value set by an earlier showCategory call stays
     * until the same category is bound again.
     */
    private Place alimentationData;
    private School educationData;
    private Culture cultureData;
    private Venue eventData;

    private TextView commentTitle;

    /**
     * Like bindEducation and bindCulture, this stores the object and hides the comment title but
     * leaves the rating list as it was; a bundle holding another type throws ClassCastException.
     */
    private void bindEvent() {
        eventData = (Venue) arguments.getSerializable("object");
        commentTitle.setVisibility(View.GONE);
    }

    /**
     * Uses getString, so it must run while attached. Matching is exact and case-sensitive, and a
     * category matching none of the four titles binds nothing, leaving the title and ratings
     * unchanged.
     */
    private void bindCategory() {
        if (category.equals(getString(R.string.alimentation_title)))
            bindAlimentation();
        else if (category.equals(getString(R.string.education_title)))
            bindEducation();
        else if (category.equals(getString(R.string.culture_title)))
            bindCulture();
        else if (category.equals(getString(R.string.event_title)))
            bindEvent();
    }

    /**
     * Needs ratingAdapter and commentTitle, so showCategory must come after onCreateView. The
     * label array must hold at least ten entries; fewer throws ArrayIndexOutOfBoundsException.
     */
    private void bindAlimentation() {
        alimentationData = (Place) arguments.getSerializable("object");
        commentTitle.setVisibility(View.VISIBLE);
        // List order is display order: labels[3] goes beside the parking rating in the fourth row.
        List<RatingItem> ratings = new LinkedList<>();
        String[] labels = getResources().getStringArray(R.array.alimentation_rating);
        ratings.add(new RatingItem(labels[0], alimentationData.getRatingChangingRoom()));
        ratings.add(new RatingItem(labels[1], alimentationData.getRatingChildrenBathroom()));
        ratings.add(new RatingItem(labels[2], alimentationData.getRatingPlayground()));
        ratings.add(new RatingItem(labels[3], alimentationData.getRatingParking()));
        ratings.add(new RatingItem(labels[4], alimentationData.getRatingBabySeat()));
        ratings.add(new RatingItem(labels[5], alimentationData.getRatingKidSeat()));
        ratings.add(new RatingItem(labels[6], alimentationData.getRatingKidMenu()));
        ratings.add(new RatingItem(labels[7], alimentationData.getRatingLactoseFree()));
        ratings.add(new RatingItem(labels[8], alimentationData.getRatingGlutenFree()));
        ratings.add(new RatingItem(labels[9], alimentationData.getRatingVegan()));
        // The adapter keeps this list and redraws every row.
        ratingAdapter.setRatings(ratings);

        final String url = "{\"where\":{\"id\":\"" + objectId + "\"}}";
    }

    private void bindEducation() {
        educationData = (School) arguments.getSerializable("object");
        commentTitle.setVisibility(View.GONE);
    }

    private void bindCulture() {
        cultureData = (Culture) arguments.getSerializable("object");
        commentTitle.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rating, container, false);

        commentTitle = (TextView) view.findViewById(R.id.comment_title);
        ratingList = (RecyclerView) view.findViewById(R.id.rating_listview);//list view
        ratingList.setFocusable(false);
        ratingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty and shows no rows until bindAlimentation supplies ratings.
        ratingAdapter = new RatingAdapter(getContext());
        commentList = (RecyclerView) view.findViewById(R.id.comments_listview);//list view
        commentList.setFocusable(false);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A list left from an earlier view creation is reused so its entries survive; otherwise an
        // empty one is made.
        if (comments != null)
            comments = comments;
        else
            comments = new LinkedList<>();
        commentAdapter = new CommentAdapter(getContext(), comments);
        commentList.setAdapter(commentAdapter);
        ratingList.setAdapter(ratingAdapter);
        // Called last, once both adapters are set, so the host can call showCategory or
        // setComments from inside the callback.
        callback.onRatingViewCreated(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement FragmentCallback, or this cast throws ClassCastException during
        // attach.
        callback = (FragmentCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values stay null when the fragment was created without arguments.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }


    /**
     * A null category or bundle makes this a no-op that keeps the earlier state; a null objectId
     * is accepted.
     */
    public void showCategory(String category, String objectId, Bundle arguments) {
        if (category != null && arguments != null) {
            this.category = category;
            this.arguments = arguments;
            this.objectId = objectId;
            bindCategory();
        }
    }

    /**
     * Needs onCreateView to have run, because both the current list and commentAdapter must exist.
     * The entries passed in replace the adapter's, in the same order.
     */
    public void setComments(List<Event> comments) {
        // Clearing and adding in place keeps the list instance the adapter holds; a null argument
        // leaves it empty.
        this.comments.clear();
        if (comments != null)
            this.comments.addAll(comments);
        Log.w("putComments>>>", "out");
        commentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the detached host.
        callback = null;
    }

    /**
     * Called once per onCreateView, after both lists have their adapters.
     */
    public interface FragmentCallback {
        void onRatingViewCreated(RatingFragment fragment);
    }

    /**
     * Single view type adapter in which position i shows ratings.get(i) as a label and a star bar.
     */
    private class RatingAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<RatingItem> ratings = new LinkedList<>();

        public RatingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.ratings.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRatingHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRating((RatingHolder) holder, position);
        }

        public void bindRating(RatingHolder holder, int position) {
            // String.valueOf turns a null label into the text "null" instead of throwing.
            holder.titleView.setText(String.valueOf(ratings.get(position).getLabel()));
            holder.ratingView.setRating(ratings.get(position).getRating());
        }

        public void setRatings(List<RatingItem> ratings) {
            Log.v("RankingAdapter", "setRank");
            // Stores the caller's list itself, not a copy.
            this.ratings = ratings;
            // refresh the list with the new ratings
            notifyDataSetChanged();
        }

        public RatingHolder createRatingHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the XML root's layout params are dropped and replaced
            // below with full width and wrapped height.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rating, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RatingHolder(v);
        }

        public class RatingHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RatingBar ratingView;

            /**
             * Looks up both child views once so binding does not search the tree again.
             */
            public RatingHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.rating_title);
                ratingView = (RatingBar) itemView.findViewById(R.id.ratingBar);
            }
        }
    }

}
