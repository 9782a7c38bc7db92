/*
 * Keeps one list of cards that getScratchCards fills and cardScratched indexes by position, so
 * cardScratched needs a posted load to have happened first. The same list instance is posted after
 * every change, so observers repaint from the shared object. A card's status changes only after
 * the cloud function answers with "success" as its first result. The progress flag is set true
 * when a query starts and false when it ends, whether it failed or not.
 */
package com.albelor.mrewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's "Scratch_Card" rows and scratches them through the "scratch_card" cloud
 * function. The adapter sorts the posted list in place, so a position from the grid indexes it.
 */
public class AppViewModel extends ViewModel {

    private final MutableLiveData<Boolean> progress = new MutableLiveData<>();
    private final MutableLiveData<List<ScratchCard>> scratchCards = new MutableLiveData<>();
    /**
     * Shared by both methods and mutated in place, never replaced.
     */
    private final List<ScratchCard> list = new ArrayList<>();

    public LiveData<Boolean> showProgressBar() {
        return progress;
    }

    public LiveData<List<ScratchCard>> getScratchCards(String userId) {
        progress.setValue(true);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Scratch_Card");
        query.whereEqualTo("User", userId);
        query.setLimit(1000);
        query.findInBackground((objects, e) -> {
            // Cleared before the error check, so a failed query posts an empty list.
            list.clear();
            if (e == null) {
                for (ParseObject object : objects) {
                    list.add(new ScratchCard(object.getObjectId(), object.getString("Title"), R.drawable.ic_coin, object.getBoolean("Status")));
                }
            }
            progress.setValue(false);
            scratchCards.setValue(list);
        });
        return scratchCards;
    }

    public void cardScratched(int position) {
        ScratchCard card = list.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("id", card.getId());
        ParseCloud.callFunctionInBackground("scratch_card", params, new FunctionCallback<List<Object>>() {
            @Override
            public void done(List<Object> object, ParseException e) {
                // An error or any other first result leaves the card unscratched locally.
                if (e == null && object.get(0).equals("success")) {
                    card.setStatus(true);
                    scratchCards.setValue(list);
                }
            }
        });
    }
}
