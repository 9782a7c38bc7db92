/*
 * Shows one reward chosen elsewhere, collects and checks the account it should be paid to, and
 * asks a Parse Cloud function to redeem it. onCreate reads the reward from intent extras and
 * shapes the single input field to suit the game or wallet. The submit view calls check_request,
 * which validates the input and opens BottomSheetConfirmReward. The sheet's confirm button shows
 * the shared progress dialog and calls start_redeem, whose reply either completes the redeem,
 * updating coins and saved accounts in the "WF" preferences, or shows an error. When the server
 * asks for a Google account, the flow runs through the sign-in screen, onActivityResult,
 * handleSignInResult and google_link, then retries start_redeem with the account kept in mymobile.
 */
package com.albelor.mrewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RedeemReward extends AppCompatActivity {
    /**
     * Selects both the input rules in onCreate and check_request and the preferences key the
     * account is saved under; it is compared as exact strings such as "Paytm" or "Mobile Legend".
     */
    String game;
    String name;
    String image;
    ImageView imageView;
    /**
     * Cost of the reward as text from the "coin" extra; mycoins holds its parsed value, which a
     * successful redeem subtracts from the saved balance.
     */
    String coin;
    String inst;
    TextView rewards_title;
    TextView total_rewards;
    TextView tv_coin;
    TextView tv_desc;
    EditText et_input,et_zone;
    TextView tv_et_info;
    int mycoins = 0;

    /**
     * Read from the "acc_req" extra; when false, onCreate hides the input field and its label.
     */
    boolean inp_req;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * One non-cancelable progress dialog shared by the confirm sheet, both cloud callbacks and the
     * Google sign-in path, each of which shows or dismisses it.
     */
    ProgressDialog pro;

    Activity activity;
    /**
     * The account string most recently sent to redeem_v2, kept so google_login can retry the same
     * redeem after linking.
     */
    String mymobile;
    GoogleSignInClient mGoogleSignInClient;
    View btn_submit;
    View zoneIDView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_redeem_reward);
        // The "WF" preferences hold the coin balance, the redeem count, saved accounts per game,
        // "objectid" and "liveq"; editor writes back to the same file.
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        pro = new ProgressDialog(this);
        pro.setMessage("Please wait...");
        pro.setCancelable(false);
        pro.setCanceledOnTouchOutside(false);

        // Requesting an ID token for server_client_id is what lets handleSignInResult pass a token
        // to google_link; requestEmail adds the email address to the account.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build());
        game = getIntent().getStringExtra("game");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("img");
        coin = getIntent().getStringExtra("coin");
        inst = getIntent().getStringExtra("inst");
        inp_req = getIntent().getBooleanExtra("acc_req", false);
        str_input_data = getIntent().getStringExtra("input_data");
        // Integer.parseInt throws NumberFormatException if the "coin" extra is missing or not a
        // decimal integer, so every caller must supply it.
        mycoins = Integer.parseInt(coin);
        imageView = findViewById(R.id.imageView5);
        Picasso.get().load(image).into(imageView);
        rewards_title = findViewById(R.id.rewards_title);
        rewards_title.setText(name);
        tv_coin = findViewById(R.id.textView5);
        tv_coin.setText(coin);
        total_rewards = findViewById(R.id.total_rewards);
        // Shows the locally stored balance under "coin", or 0 when none is saved yet.
        total_rewards.setText("" + savep.getInt("coin", 0));
        tv_desc = findViewById(R.id.textView7);
        et_input = findViewById(R.id.editTextTextPersonName);
        tv_et_info = findViewById(R.id.textView8);
        btn_submit = findViewById(R.id.constraintLayout3);
        zoneIDView = findViewById(R.id.constraintLayout22);
        et_zone = findViewById(R.id.player_id_et2);

        if (inp_req) {
            et_input.setHint(str_input_data + " Here");
            // Prefills from game + "_number", the key start_redeem writes after a successful
            // redeem for every game except Paytm and PayPal.
            if (savep.getString(game + "_number", "").length() != 0) {
                et_input.setText(savep.getString(game + "_number", ""));
            }
            tv_et_info.setText(str_input_data);
        }

        //Edit Text to Get user Account Number
        if (game.equals("Paytm")) {
            // The game branches run after the inp_req block, so their setText, label and hint
            // replace what it set; Paytm and PayPal read their own keys instead of game +
            // "_number".
            et_input.setText(savep.getString("paytm_number", ""));

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            // setFilters replaces the field's filter array, so this 10-character cap is the only
            // filter; it matches the exact length check_request requires for Paytm.
            FilterArray[0] = new InputFilter.LengthFilter(10);
            et_input.setFilters(FilterArray);
        } else if (game.equals("PayPal")) {

            //PayPal EmailId
            et_input.setText(savep.getString("paypal_email", ""));
            tv_et_info.setText("Enter PayPal Email");
            // Switches to an email keyboard; unlike the number wallets, no length filter is set.
            et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            et_input.setHint("Enter PayPal Email Here");

        } else if (game.equals("UPI")) {
            // UPI sets no text of its own, so any prefill from the inp_req block stays.
            et_input.setInputType(InputType.TYPE_CLASS_TEXT);
            tv_et_info.setText("Enter UPI ID");
            et_input.setHint("Enter UPI ID Here");
        } else if (game.equals("OVO") || game.equals("GOPAY") || game.equals("DANA") || game.equals("SHOPEE")) {
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " Number");
            et_input.setHint("Enter " + game + " Number Here");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            // The 12-character cap equals the upper bound check_request allows for OVO, GOPAY,
            // DANA and SHOPEE.
            FilterArray[0] = new InputFilter.LengthFilter(12);
            et_input.setFilters(FilterArray);
        } else if (game.equals("bKash")) {
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " Number");
            et_input.setHint("Enter " + game + " Number Here");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            et_input.setFilters(FilterArray);
        } else if (game.equals("TNG")) {
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " Number");
            et_input.setHint("Enter " + game + " Number Here");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            et_input.setFilters(FilterArray);
        } else if (game.equals("PUBG")) {
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " PlayerId");
            et_input.setHint("Enter " + game + " PlayerId Here");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            et_input.setFilters(FilterArray);
        } else if (game.equals("FreeFire")) {
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " PlayerId");
            et_input.setHint("Enter " + game + " PlayerId Here");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            et_input.setFilters(FilterArray);
        } else if (game.equals("Mobile Legend")) {
            // Only Mobile Legend reveals the zone field; check_request then validates et_zone
            // together with the user id.
            zoneIDView.setVisibility(View.VISIBLE);
            et_input.setText(savep.getString(game + "_number", ""));
            tv_et_info.setText("Enter " + game + " User ID");
            et_input.setHint("User Id");

            //number length filter
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            et_input.setFilters(FilterArray);
        }

        // Every submit goes through check_request; nothing is sent until the confirm sheet's
        // button is pressed.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_request();
            }
        });
        //Hide edit text
        if (!inp_req) {
            // Only the field and its label are hidden; check_request still applies the named-game
            // rules to the hidden field for those games.
            et_input.setVisibility(View.GONE);
            tv_et_info.setVisibility(View.GONE);
        }

        tv_desc.setText(inst);
    }

    /**
     * Label text for the generic account input, taken from the "input_data" extra in onCreate and
     * used in the hint and info label.
     */
    String str_input_data;

    /**
     * Validates the entered account by game and, when it passes, opens the confirm sheet with the
     * account string and the game. The first matching equals wins, and the named games are tested
     * before inp_req, so they always get their own format rules. Anything else falls back to a
     * non-empty check when inp_req is set, or to confirming with the reward name.
     */
    private void check_request() {
        if (game.equals("OVO") || game.equals("GOPAY") || game.equals("DANA") || game.equals("SHOPEE")) {

            // Mobile Pay Game
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 8 && Patterns.PHONE.matcher(et_input.getText().toString()).matches() && et_input.getText().toString().length() <= 12 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid Number", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("bKash")) {

            // Mobile Pay Game
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 10 && Patterns.PHONE.matcher(et_input.getText().toString()).matches() && et_input.getText().toString().length() <= 11 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid Number", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("TNG")) {

            // Mobile Pay Game
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 9 && Patterns.PHONE.matcher(et_input.getText().toString()).matches() && et_input.getText().toString().length() <= 11 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid Number", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("PUBG")) {

            // Game player id
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 9 && Patterns.PHONE.matcher(et_input.getText().toString()).matches() && et_input.getText().toString().length() <= 11 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid PlayerId", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("FreeFire")) {

            // Game player id
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 9 && Patterns.PHONE.matcher(et_input.getText().toString()).matches() && et_input.getText().toString().length() <= 11 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid PlayerId", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("Mobile Legend")) {

            // Game user id and zone id
            if (et_input.getText().toString() != null && et_input.getText().toString().length() >= 9
                    && Patterns.PHONE.matcher(et_input.getText().toString()).matches()
                    && et_input.getText().toString().length() <= 10
                    && Patterns.PHONE.matcher(et_input.getText().toString()).matches()
                    && et_zone.getText().toString().length() >= 4
                    && et_zone.getText().toString().length() <= 5
                    && Patterns.PHONE.matcher(et_zone.getText().toString()).matches()) {
                // For example, user "123456789" and zone "1234" give "123456789(1234)", the string
                // shown, sent to redeem_v2 and later saved under "Mobile Legend_number".
                String playerIDAndZoneID = et_input.getText().toString()+"("+et_zone.getText().toString()+")";
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(playerIDAndZoneID, game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid UserId and ZoneId", Toast.LENGTH_SHORT).show();
            }
        }else if (game.equals("Paytm")) {

            //Paytm
            if (et_input.getText().toString() != null && et_input.getText().toString().length() == 10 && Patterns.PHONE.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid Number", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("PayPal")) {
            //paypal
            if (et_input.getText().toString() != null && Patterns.EMAIL_ADDRESS.matcher(et_input.getText().toString()).matches()) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid PayPal Email", Toast.LENGTH_SHORT).show();
            }
        } else if (game.equals("UPI")) {
            //upi
            if (et_input.getText().toString() != null && et_input.getText().toString().contains("@") && et_input.getText().toString().length() > 3) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid UPI ID", Toast.LENGTH_SHORT).show();
            }
        } else if (inp_req) {
            //input
            if (et_input.getText().toString().length() != 0) {
                BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(et_input.getText().toString(), game);
                bottomSheetConfirmReward.show(getSupportFragmentManager(),
                        "BottomSheetConfirm");
            } else {
                pro.dismiss();
                Toast.makeText(RedeemReward.this, "Please enter Valid Details", Toast.LENGTH_SHORT).show();
            }
        } else {

            //no account input required, confirm with the reward name
            BottomSheetConfirmReward bottomSheetConfirmReward = new BottomSheetConfirmReward(name, game);
            bottomSheetConfirmReward.show(getSupportFragmentManager(),
                    "BottomSheetConfirm");
        }

    }

    /**
     * Confirmation sheet that shows the account string and, on confirm, hands it to the host's
     * start_redeem. It casts requireActivity() to RedeemReward, so it must only be shown from that
     * activity.
     */
    public static class BottomSheetConfirmReward extends BottomSheetDialogFragment {
        String mobile;
        String game;
        TextView mobileTV;
        TextView tv_note1;
        TextView tv_note2;
        TextView tv_title;

        public BottomSheetConfirmReward(String mobile, String game) {
            // Kept in the arguments, which the framework hands back to a recreated sheet.
            Bundle args = new Bundle();
            args.putString("mobile", mobile);
            args.putString("game", game);
            setArguments(args);
        }

        /**
         * For the framework, which recreates the sheet after a rotation; the account and game
         * then come from the saved arguments.
         */
        public BottomSheetConfirmReward() {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View v = layoutInflater.inflate(R.layout.bottom_sheet_confirm_reward, viewGroup, false);
            // Read from the arguments on each view creation, so a sheet recreated by the framework
            // shows the same account and game.
            mobile = requireArguments().getString("mobile");
            game = requireArguments().getString("game");
            mobileTV = v.findViewById(R.id.textView76);
            tv_note1 = v.findViewById(R.id.textView79);
            tv_note2 = v.findViewById(R.id.textView80);
            tv_title = v.findViewById(R.id.textView44);
            mobileTV.setText(mobile);
            // Fixed note and title; tv_note2 is cleared rather than hidden.
            tv_note1.setText("It might take 48 hours to complete transfer.");
            tv_note2.setText("");
            tv_title.setText("Confirm Details");

            View closeBtn = v.findViewById(R.id.close);
            closeBtn.setOnClickListener((view) -> {
                dismiss();
            });

            View signinBtn = v.findViewById(R.id.signin_btn);
            // Shows the progress dialog before start_redeem, whose cloud call runs in the
            // background, so the sheet can dismiss at once while the dialog stays up until the
            // reply arrives.
            signinBtn.setOnClickListener((view) -> {
                ((RedeemReward) requireActivity()).pro.show();
                ((RedeemReward) requireActivity()).start_redeem(mobile);
                dismiss();
            });
            return v;
        }
    }


    //Redeem Start

    public void start_redeem(String mobile) {
        // Sends the reward name and account to the "redeem_v2" cloud function and acts on the
        // status in element 0 of the reply list. mymobile is set first so the Google-link path can
        // retry with the same account.
        mymobile = mobile;
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("account", mobile);
        // "dcheck" carries the result of Utils.isEmulator(); "debug" is always false and "version"
        // is a fixed string.
        params.put("dcheck", Utils.isEmulator());
        params.put("debug", false);
        params.put("version", "59");
        ParseCloud.callFunctionInBackground("redeem_v2", params, new FunctionCallback<ArrayList<Object>>() {
            @Override
            public void done(ArrayList<Object> object, ParseException e) {
                // On success the list's first element is a status word; "acc" and "taken" also
                // carry a second element used in their messages.
                if (e == null) {
                    pro.dismiss();
                    if (object.get(0).equals("success")) {
                        if (!savep.getBoolean("liveq", false)) { //deduct coins locally unless "liveq" is set
                            // For example, a saved balance of 500 and a cost of 100 leave 400, and
                            // the redeem count goes from 3 to 4.
                            editor.putInt("coin", savep.getInt("coin", 0) - mycoins).putInt("redeem", savep.getInt("redeem", 0) + 1).apply();
                        }


                        // Saves the account under the key onCreate prefills from, so the next
                        // visit for the same game starts with it filled in.
                        if (game.equals("Paytm")) {
                            editor.putString("paytm_number", mobile).apply();
                        } else if (game.equals("PayPal")) {
                            editor.putString("paypal_email", mobile).apply();
                        } else {
                            editor.putString(game + "_number", mobile).apply();
                        }

                        // Not cancelable; OK opens HistoryActivity with "currTab" 1 and finishes
                        // this activity, so Back does not return to the filled form.
                        new AlertDialog.Builder(RedeemReward.this)
                                .setTitle("Request submitted!")
                                .setCancelable(false)
                                .setMessage("Request submitted successfully. " + name + " will be send within 48 hours.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(RedeemReward.this, HistoryActivity.class).putExtra("currTab", 1));
                                        RedeemReward.this.finish();
                                    }
                                })
                                .create()
                                .show();
                    } else if (object.get(0).equals("block")) {
                        toast("Your account is blocked");
                    } else if (object.get(0).equals("daily_limit")) {
                        toast("Only one redeem per day allowed, try again tomorrow");
                    } else if (object.get(0).equals("less")) {
                        toast("Inefficient coins!");
                    } else if (object.get(0).equals("acc")) {
                        // object.get(1) names the kind of account in both sentences of the
                        // message; OK only closes the dialog, and the form stays open.
                        new AlertDialog.Builder(RedeemReward.this)
                                .setTitle("Already Used!")
                                .setCancelable(false)
                                .setMessage("This " + object.get(1) + " used with another account. Only one " + object.get(1) + " allowed per account.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create()
                                .show();
                    } else if (object.get(0).equals("gmail")) {
                        // The progress dialog stays up across the sign-in screen.
                        // handleSignInResult dismisses it on error, google_login on failure,
                        // "taken" or an unknown reply, and the retried start_redeem callback
                        // otherwise.
                        pro.show();
                        new AlertDialog.Builder(RedeemReward.this)
                                .setTitle("Google Account Require!")
                                .setCancelable(false)
                                .setMessage("Verify and link your google account to redeem rewards.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Request code 101 is the value onActivityResult checks
                                        // before handling the sign-in result.
                                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                                        startActivityForResult(signInIntent, 101);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        toast("Something went wrong!");
                    }
                } else {
                    // Logs the failure through Utils.bug with the saved "objectid", or the
                    // device's ANDROID_ID when none is stored, the tag "redeem" and the exception
                    // message.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "redeem", "" + e.getMessage());
                    pro.dismiss();
                    toast("Something went wrong!");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request (101) is handled here; other results go only to the
        // superclass.
        if (requestCode == 101) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The token is present because the options in onCreate requested an ID token for
            // server_client_id.
            String idToken = account.getIdToken();
            google_login(idToken);
        } catch (ApiException e) {
            Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "login_google", "" + e.getMessage());
            Utils.ShowToast(RedeemReward.this, "Some issue...");
            pro.dismiss();
        }
    }

    /**
     * Sends the Google ID token to the "google_link" cloud function. "success" retries
     * start_redeem with mymobile, "taken" reports that the Google account belongs to another user,
     * and any other reply or an error dismisses the progress dialog with a toast.
     */
    private void google_login(String token) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        ParseCloud.callFunctionInBackground("google_link", params, new FunctionCallback<ArrayList<Object>>() {
            @Override
            public void done(ArrayList<Object> object, ParseException e) {
                if (e == null) {
                    if (object.get(0).equals("success")) {
                        // The retry runs only after the local Google sign-out completes; the
                        // listener is tied to this activity, so it is removed if the activity
                        // stops first.
                        mGoogleSignInClient.signOut().addOnCompleteListener(RedeemReward.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                start_redeem(mymobile);
                            }
                        });
                    } else if (object.get(0).equals("taken")) {
                        mGoogleSignInClient.signOut().addOnCompleteListener(RedeemReward.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The progress dialog stays up behind this message and is
                                // dismissed only when OK is tapped; object.get(1) fills in the
                                // message.
                                new android.app.AlertDialog.Builder(RedeemReward.this)
                                        .setTitle("Account Already Linked!!!")
                                        .setMessage("This account already link with another user.Mobile no. "+object.get(1))
                                        .setCancelable(false)
                                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                pro.dismiss();
                                            }
                                        }).create().show();
                            }
                        });
                    } else {
                        pro.dismiss();
                        toast("Something went wrong!");
                    }
                } else {
                    // Same error report as in start_redeem, tagged "google_login", followed by a
                    // server-down toast.
                    Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)), "google_login", "" + e.getMessage());
                    Utils.ShowToast(activity, "Server down! try again later");
                    pro.dismiss();
                }
            }
        });
    }

    /**
     * Closes the screen without redeeming; it takes a View so it can serve as a click handler.
     */
    public void goback(View v) {
        finish();
    }

    /**
     * Shows message in the custom_toast layout instead of the default toast look; start_redeem
     * uses it for its status messages.
     */
    public void toast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        // Puts the toast at the bottom, stretched to full width, with a horizontal offset of 60.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 60, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
