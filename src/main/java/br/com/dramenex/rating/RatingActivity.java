/*
 * Collects a rating for a place and sends it to the server. onCreate builds a list of answer rows
 * from a string array and hands the adapter three parallel arrays (choices, ratings, comments).
 * The rows write into those arrays as the user answers, and the activity keeps the same arrays and
 * reads them when the button is pressed. onClick refuses to send until every row has an answer,
 * then turns each row into a typed rating on an Establishment, adds the overall stars and
 * description, and saves it through RemoteDataSource. With no "type" extra the place itself is
 * saved first and its returned id is used; otherwise the id of the place passed in is used.
 */
package br.com.dramenex.rating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import javax.inject.Inject;

import br.com.dramenex.R;
import br.com.dramenex.core.BaseNetworkActivity;
import br.com.dramenex.core.ProgressDialogFragment;
import br.com.dramenex.feedback.BabySeatRating;
import br.com.dramenex.feedback.ChangingRoomRating;
import br.com.dramenex.feedback.ChildrenBathroomRating;
import br.com.dramenex.feedback.Establishment;
import br.com.dramenex.feedback.GeneralRating;
import br.com.dramenex.feedback.GlutenFreeRating;
import br.com.dramenex.feedback.KidMenuRating;
import br.com.dramenex.feedback.KidSeatRating;
import br.com.dramenex.feedback.LactoseFreeRating;
import br.com.dramenex.feedback.ParkingRating;
import br.com.dramenex.feedback.PlaygroundRating;
import br.com.dramenex.feedback.VeganRating;
import br.com.dramenex.networking.NetworkException;
import br.com.dramenex.networking.RemoteDataSource;
import br.com.dramenex.place.Place;

public class RatingActivity extends BaseNetworkActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	RecyclerView ratingList;
	RatingAdapter adapter;
	Place ratedItem;
	String type;
	/**
	 * Answer per row, shared with RatingAdapter: null until answered, then 0 for the yes box, -1
	 * for the not-applicable box and -2 for the don't-know box.
	 */
	Integer[] choices;
	/**
	 * Star value per row, written by that row's RatingBar; onClick reads it only for rows answered
	 * yes.
	 */
	float[] ratings;
	/**
	 * Comment text per row, replaced on every text change; it stays null for a row whose field was
	 * never typed in.
	 */
	String[] comments;
	@Inject
	public RemoteDataSource ratingService;
	private ProgressDialogFragment progressDialog;
	private RatingBar ratingBar;
	private float rating;
	private EditText descField;
	private TextInputLayout descLayout;
	/**
	 * Read from the LoginPersistence preferences in onCreate; it is an empty string when no userId
	 * was stored.
	 */
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating);
		getComponent().inject(this);
		String[] values = getResources().getStringArray(R.array.alimentation_rating);
		ratingList = (RecyclerView) findViewById(R.id.rating_list);
		// All three arrays take the label count as their length and are handed to the adapter by
		// reference, so answers given in the rows land in the arrays onClick reads.
		choices = new Integer[values.length];
		ratings = new float[choices.length];
		comments = new String[choices.length];
		adapter = new RatingAdapter(this, values, choices, ratings, comments);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		Button button = (Button) findViewById(R.id.rating_button);
		button.setOnClickListener(this);
		ratingList.setLayoutManager(linearLayoutManager);
		ratingList.setAdapter(adapter);
		// Requires extras holding a serializable Place under "item"; a null getExtras() would
		// throw here. "type" may be absent, which selects the save-new-place path in onClick.
		ratedItem = (Place) getIntent().getExtras().getSerializable("item");
		type = getIntent().getExtras().getString("type");
		progressDialog = new ProgressDialogFragment();
		descLayout = (TextInputLayout) findViewById(R.id.report_desc_field_inputLayout);
		descField = (EditText) findViewById(R.id.report_desc_field);
		ratingBar = (RatingBar) findViewById(R.id.place_rating);
		ratingBar.setOnRatingBarChangeListener(this);
		SharedPreferences prefs = getSharedPreferences("LoginPersistence", Context.MODE_PRIVATE);
		userId = prefs.getString("userId", "");
	}

	@Override
	public void onClick(View view) {
		// every item needs an answer before the rating can be sent
		boolean unchecked = false;
		// Stops at the first null; for example choices {0, -1, null, ...} sets unchecked at index
		// 2, and nothing is built or sent.
		for (int i = 0; i < choices.length; i++) {
			if(choices[i] == null) {
				unchecked = true;
				break;
			} else {
				Log.w("CHECK", String.valueOf(choices[i]));
			}
		}
		if(unchecked) {
			Toast.makeText(this, "Todos os itens precisam ser verificados!", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress();
		final Establishment establishment = new Establishment();
		String generalDesc = descField.getText().toString();
		// Casting truncates the overall stars, so 3.5 is sent as level 3.
		int generalScore = (int) ratingBar.getRating();
		GeneralRating generalRating = new GeneralRating();
		generalRating.setComment(generalDesc);
		generalRating.setLevel(generalScore);
		establishment.setGeneralRating(generalRating);
		// Indices 0 to 9 map to fixed categories in this order, so the alimentation_rating array
		// needs at least ten labels in the matching order; a shorter array throws
		// ArrayIndexOutOfBoundsException here. Because of the null check above, the unboxing in
		// these comparisons never meets a null.
		if(choices[0] == 0) {
			ChangingRoomRating rating = new ChangingRoomRating();
			rating.setComment(comments[0]);
			// A yes answer sends the row's comment and its truncated stars, so 4.5 stars become
			// level 4; the -1 and -2 answers below send only that code as the level, with no
			// comment.
			rating.setLevel((int) ratings[0]);
			establishment.setChangingRoom(rating);
		} else if(choices[0] == -1) {
			ChangingRoomRating rating = new ChangingRoomRating();
			rating.setLevel(-1);
			establishment.setChangingRoom(rating);
		} else if(choices[0] == -2) {
			ChangingRoomRating rating = new ChangingRoomRating();
			rating.setLevel(-2);
			establishment.setChangingRoom(rating);
		}
		if(choices[1] == 0) {
			ChildrenBathroomRating rating = new ChildrenBathroomRating();
			rating.setComment(comments[1]);
			rating.setLevel((int) ratings[1]);
			establishment.setChildrenBathroom(rating);
		} else if(choices[1] == -1) {
			ChildrenBathroomRating rating = new ChildrenBathroomRating();
			rating.setLevel(-1);
			establishment.setChildrenBathroom(rating);
		} else if(choices[1] == -2) {
			ChildrenBathroomRating rating = new ChildrenBathroomRating();
			rating.setLevel(-2);
			establishment.setChildrenBathroom(rating);
		}
		if(choices[2] == 0) {
			PlaygroundRating rating = new PlaygroundRating();
			rating.setComment(comments[2]);
			rating.setLevel((int) ratings[2]);
			establishment.setPlayground(rating);
		} else if(choices[2] == -1) {
			PlaygroundRating rating = new PlaygroundRating();
			rating.setLevel(-1);
			establishment.setPlayground(rating);
		} else if (choices[2] == -2) {
			PlaygroundRating rating = new PlaygroundRating();
			rating.setLevel(-2);
			establishment.setPlayground(rating);
		}
		if(choices[3] == 0) {
			ParkingRating rating = new ParkingRating();
			rating.setComment(comments[3]);
			rating.setLevel((int) ratings[3]);
			establishment.setParking(rating);
		} else if(choices[3] == -1) {
			ParkingRating rating = new ParkingRating();
			rating.setLevel(-1);
			establishment.setParking(rating);
		} else if (choices[3] == -2) {
			ParkingRating rating = new ParkingRating();
			rating.setLevel(-2);
			establishment.setParking(rating);
		}
		if(choices[4] == 0) {
			BabySeatRating rating = new BabySeatRating();
			rating.setComment(comments[4]);
			rating.setLevel((int) ratings[4]);
			establishment.setBabySeat(rating);
		} else if(choices[4] == -1) {
			BabySeatRating rating = new BabySeatRating();
			rating.setLevel(-1);
			establishment.setBabySeat(rating);
		} else if (choices[4] == -2) {
			BabySeatRating rating = new BabySeatRating();
			rating.setLevel(-2);
			establishment.setBabySeat(rating);
		}
		if(choices[5] == 0) {
			KidSeatRating rating = new KidSeatRating();
			rating.setComment(comments[5]);
			rating.setLevel((int) ratings[5]);
			establishment.setKidSeat(rating);
		} else if(choices[5] == -1) {
			KidSeatRating rating = new KidSeatRating();
			rating.setLevel(-1);
			establishment.setKidSeat(rating);
		} else if (choices[5] == -2) {
			KidSeatRating rating = new KidSeatRating();
			rating.setLevel(-2);
			establishment.setKidSeat(rating);
		}
		if(choices[6] == 0) {
			KidMenuRating rating = new KidMenuRating();
			rating.setComment(comments[6]);
			rating.setLevel((int) ratings[6]);
			establishment.setKidMenu(rating);
		} else if(choices[6] == -1) {
			KidMenuRating rating = new KidMenuRating();
			rating.setLevel(-1);
			establishment.setKidMenu(rating);
		} else if (choices[6] == -2) {
			KidMenuRating rating = new KidMenuRating();
			rating.setLevel(-2);
			establishment.setKidMenu(rating);
		}
		if(choices[7] == 0) {
			LactoseFreeRating rating = new LactoseFreeRating();
			rating.setComment(comments[7]);
			rating.setLevel((int) ratings[7]);
			establishment.setLactoseFree(rating);
		} else if(choices[7] == -1) {
			LactoseFreeRating rating = new LactoseFreeRating();
			rating.setLevel(-1);
			establishment.setLactoseFree(rating);
		} else if (choices[7] == -2) {
			LactoseFreeRating rating = new LactoseFreeRating();
			rating.setLevel(-2);
			establishment.setLactoseFree(rating);
		}
		if(choices[8] == 0) {
			GlutenFreeRating rating = new GlutenFreeRating();
			rating.setComment(comments[8]);
			rating.setLevel((int) ratings[8]);
			establishment.setGlutenFree(rating);
		} else if(choices[8] == -1) {
			GlutenFreeRating rating = new GlutenFreeRating();
			rating.setLevel(-1);
			establishment.setGlutenFree(rating);
		} else if (choices[8] == -2) {
			GlutenFreeRating rating = new GlutenFreeRating();
			rating.setLevel(-2);
			establishment.setGlutenFree(rating);
		}
		// Index 9 is the last one read. Labels past the tenth are still checked for an answer but
		// are not sent.
		if(choices[9] == 0) {
			VeganRating rating = new VeganRating();
			rating.setComment(comments[9]);
			rating.setLevel((int) ratings[9]);
			establishment.setVegan(rating);
		} else if(choices[9] == -1) {
			VeganRating rating = new VeganRating();
			rating.setLevel(-1);
			establishment.setVegan(rating);
		} else if (choices[9] == -2) {
			VeganRating rating = new VeganRating();
			rating.setLevel(-2);
			establishment.setVegan(rating);
		}
		//Salvar
		if(type == null) {
			// Without a "type" extra the place is created first. The rating can only be saved once
			// the server returns the new place's id, so saveFlagItem is chained inside this
			// callback.
			ratingService.savePlace(ratedItem, new RemoteDataSource.PlaceCallback() {
				@Override
				public void onSuccess(Place place) {
					Log.w("POST>>>", "FUNCIONOU");
					establishment.setEstablishmentId(place.getId());
					establishment.setUserId(userId);
					ratingService.saveFlagItem(establishment, new RemoteDataSource.FlagCallback() {
						@Override
						public void onSuccess(Boolean resp) {
							Toast.makeText(RatingActivity.this, "Cadastrado com Sucesso!", Toast.LENGTH_LONG).show();
							try {
								Intent returnIntent = new Intent();
								returnIntent.putExtra("reload",true);
								// Result code 1245 with reload=true tells the calling activity to
								// refresh; it is set before finish() so the caller receives it.
								setResult(1245,returnIntent);
							} catch(Exception e) {
								e.printStackTrace();
								Log.i("CallingActivity", "MainActivity");
							}
							hideProgress();
							finish();
						}

						@Override
						public void onFailure(NetworkException exception) {
							Toast.makeText(RatingActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
							hideProgress();
						}
					});
				}

				@Override
				public void onFailure(NetworkException exception) {
					// Nothing was saved at this point, so the progress dialog is hidden and the
					// activity stays open for another attempt.
					Toast.makeText(RatingActivity.this, "Erro! Verifique os dados cadastrados.", Toast.LENGTH_LONG).show();
					Log.w("ERROR>>>", exception.getMessage());
					hideProgress();
				}
			});
		} else {
			Log.w("ID>>>>>>>>>>", ratedItem.getId());
			// In this branch ratedItem already carries a server id, so it is attached directly and
			// only the rating is saved.
			establishment.setEstablishmentId(ratedItem.getId());
			establishment.setUserId(userId);
			ratingService.saveFlagItem(establishment, new RemoteDataSource.FlagCallback() {
				@Override
				public void onSuccess(Boolean resp) {
					Toast.makeText(RatingActivity.this, "Avaliado com Sucesso!", Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onFailure(NetworkException exception) {
					Toast.makeText(RatingActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Only records the value. The overall score sent in onClick comes from
		// ratingBar.getRating() instead.
		this.rating = rating;
	}
}
