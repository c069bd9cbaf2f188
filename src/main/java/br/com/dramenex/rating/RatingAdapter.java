/*
 * Shows one row per label, each with three mutually exclusive check boxes, a star bar and a
 * comment field. Each row writes its answers straight into the choices, ratings and comments
 * arrays at its own index, and the owning activity reads those arrays on submit. Ticking one box
 * unticks the other two. Each box's listener clears the row's answer only while it still holds
 * that box's own code, so the unticking done by another box does not erase the new answer.
 */
package br.com.dramenex.rating;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.dramenex.R;

import java.util.Arrays;

public class RatingAdapter extends RecyclerView.Adapter {
	private String[] items;
	private Context context;
	/**
	 * These hold the caller's arrays as given, not copies, so writes from the rows are seen by
	 * whoever else holds them.
	 */
	Integer[] choices;
	float[] ratings;
	String[] comments;

	public RatingAdapter(Context context, String[] items, Integer[] choices, float[] ratings, String[] comments) {
		this.items = items;
		this.context = context;
		this.choices = choices;
		this.ratings = ratings;
		this.comments = comments;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public int getItemViewType(int position) {
		// Giving each position its own view type means a holder is only reused for the same row,
		// because RecyclerView recycles holders per view type.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((RatingViewHolder) holder, position);
	}

	public void bindItem(final RatingViewHolder holder, final int position) {
		// Detached while the three boxes are cleared, so clearing does not write into choices, nor
		// into the row a recycled holder showed before. Restoring a yes answer below goes through
		// the yes listener, which shows its stars again.
		holder.yesBox.setOnCheckedChangeListener(null);
		holder.notApplicableBox.setOnCheckedChangeListener(null);
		holder.dontKnowBox.setOnCheckedChangeListener(null);
		holder.yesBox.setChecked(false);
		holder.notApplicableBox.setChecked(false);
		holder.dontKnowBox.setChecked(false);
		holder.typeLabel.setText(items[position]);
		holder.commentField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Stores the full current text at this row's index on every change.
				comments[position] = charSequence.toString();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		holder.yesBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("arr: " + Arrays.toString(choices));
				if(isChecked) {
					// Example: a row at -1 gets yes ticked. choices becomes 0, and then unticking
					// the not-applicable box runs its listener, which sees 0 rather than -1 and
					// leaves the answer alone.
					choices[position] = 0;
					holder.dontKnowBox.setChecked(!isChecked);
					holder.notApplicableBox.setChecked(!isChecked);
					holder.commentLayout.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.VISIBLE);
				} else {
					// Unticking yes leaves the row unanswered, unless another box took over.
					if(Integer.valueOf(0).equals(choices[position])) choices[position] = null;
					holder.commentLayout.setVisibility(View.GONE);
					holder.ratingBar.setVisibility(View.GONE);
				}
			}
		});
		// Restoring runs after the yes listener is attached but before the other two are.
		// Restoring yes therefore shows the stars through that listener, while -1 and -2 only tick
		// their box.
		if(choices[position] != null) {
			if(choices[position] >= 0) {
				holder.yesBox.setChecked(true);
			} else if(choices[position] == -1) {
				holder.notApplicableBox.setChecked(true);
			} else if(choices[position] == -2) {
				holder.dontKnowBox.setChecked(true);
			}
		} else {
			holder.yesBox.setChecked(false);
			holder.dontKnowBox.setChecked(false);
			holder.notApplicableBox.setChecked(false);
		}
		holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Stores the raw float; truncation to a whole level happens only when the activity
				// builds the rating.
				ratings[position] = rating;
			}
		});
		holder.notApplicableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					choices[position] = -1;
					holder.yesBox.setChecked(!isChecked);
					holder.dontKnowBox.setChecked(!isChecked);
				} else if(Integer.valueOf(-1).equals(choices[position])) {
					choices[position] = null;
				}
			}
		});
		holder.dontKnowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					choices[position] = -2;
					holder.yesBox.setChecked(!isChecked);
					holder.notApplicableBox.setChecked(!isChecked);
				} else if(Integer.valueOf(-2).equals(choices[position])) {
					choices[position] = null;
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RatingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the root's layout params, so a full width and a
		// wrapped height are set here.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_adapter, null);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new RatingViewHolder(view);
	}

	public class RatingViewHolder extends RecyclerView.ViewHolder {
		CheckBox dontKnowBox;
		RatingBar ratingBar;
		CheckBox yesBox;
		CheckBox notApplicableBox;
		TextView typeLabel;
		TextInputLayout commentLayout;
		EditText commentField;

		public RatingViewHolder(View itemView) {
			super(itemView);
			dontKnowBox = (CheckBox) itemView.findViewById(R.id.rating_dontKnow);
			notApplicableBox = (CheckBox) itemView.findViewById(R.id.rating_checkBox2);
			typeLabel = (TextView) itemView.findViewById(R.id.tv_type);
			yesBox = (CheckBox) itemView.findViewById(R.id.rating_checkBox);
			ratingBar = (RatingBar) itemView.findViewById(R.id.rating_type);
			commentLayout = (TextInputLayout) itemView.findViewById(R.id.coment_desc_field_inputLayout);
			commentField = (EditText) itemView.findViewById(R.id.coment_desc_field);
			// Gives the comment field's keyboard a Done action.
			commentField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}
}
