package com.albelor.mrewards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home screen and its tabs. The home sets a value whenever the stored "coin" balance
 * is refreshed; RewardsFragment only uses it as a signal to repaint.
 */
public class CoinsViewModel extends ViewModel {

    private final MutableLiveData<String> coins = new MutableLiveData<>();

    public MutableLiveData<String> getCoins() {
        return coins;
    }
}
