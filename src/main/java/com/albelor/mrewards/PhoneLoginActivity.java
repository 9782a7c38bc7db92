/*
 * Runs a phone-number sign-in inside one fragment container: the number screen, a confirm sheet,
 * then an SMS code screen, which reports a token back to the caller with setResult(100, ...)
 * before finishing. The code screen asks a Parse Cloud function to send a code, keeps the returned
 * verification id on the activity and checks the typed code. A "signup" answer opens ProfileInfo,
 * whose result comes back through onActivityResult and starts a Volley IP lookup, an
 * advertising-id fetch on a worker thread, and then a cloud signup call. The nested fragments cast
 * their host to PhoneLoginActivity and read and write its fields directly (number, verification
 * id, code, progress views). So those fields must be set before the screen that reads them is
 * shown.
 */
package com.albelor.mrewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chaos.view.PinView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-visible because the nested fragments read and write them directly. A
 * recreated activity starts with fresh fragment instances and empty state fields, since all of
 * them come from initializers or onCreate.
 */
public class PhoneLoginActivity extends AppCompatActivity {

    /**
     * Request code for the ProfileInfo screen, which OTPVerifyFragment launches through the
     * activity. onActivityResult matches on the same field, so both sides always agree on the
     * value.
     */
    private int PROFILE_INFO = 100;

    Activity myactivity;
    /**
     * Preferences file "WF", which the fragments also open by the same name. It holds at least
     * "objectid" and "referrer", both read here when building reports and signup parameters.
     */
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    /**
     * Neither view is in the activity layout. PhoneLoginPhoneFragment assigns both from its own
     * view, so they stay null until that fragment has built its view.
     */
    CircularProgressIndicator progressIndicator;
    TextView loginText;
    /**
     * One instance of each screen is created per activity and reused by every loadFragment call.
     * The "invalid number" dialog, for example, reloads this same phone-screen instance.
     */
    PhoneLoginPhoneFragment phoneLoginPhoneFragment = new PhoneLoginPhoneFragment();
    PhoneLoginVerifyFragment phoneLoginVerifyFragment = new PhoneLoginVerifyFragment();
    PhoneLoginCallFragment phoneLoginCallFragment = new PhoneLoginCallFragment();
    OTPVerifyFragment otp_fragment = new OTPVerifyFragment();
    /**
     * user_name, gender and bdate are filled from the ProfileInfo result, then sent by otp_login
     * and true_login_2.
     */
    String non_tc_before_token,user_name,gender,bdate;
    /**
     * True between onStart and onStop. The timer thread in PhoneLoginVerifyFragment checks it
     * before switching screens, so no screen change is started while the activity is stopped.
     */
    boolean myactrun=true;
    String inputPhoneNumber;
    /**
     * verification_id comes from the send_otp_v2 reply ("test_data" for the test answer), and
     * otp_code is set when the user taps sign-in. verify_otp and otp_login both read them from
     * here.
     */
    String verification_id,otp_code;

    /**
     * Milliseconds left on the call screen, counted down by 1000 each second, so 25000 gives 25
     * ticks. It lives on the activity, so it keeps its value across call-screen views.
     */
    int timer=25000;
    /**
     * When true, this ends the call-screen countdown early and stops that screen from switching to
     * the SMS code screen.
     */
    boolean misscall_recived=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        savep=getSharedPreferences("WF",MODE_PRIVATE);
        editor=savep.edit();
        myactivity=this;

        // The container is empty at this point, so loadFragment takes its add branch. The phone
        // screen therefore has no back-stack entry of its own.
        loadFragment(phoneLoginPhoneFragment, "PHONE");
    }

    /**
     * Shows the single otp_fragment instance under tag "OTP". It is called from the confirm sheet
     * and at the end of the countdown loops in the verify and call screens.
     */
    private void sendotp() {
        loadFragment(otp_fragment, "OTP");
    }

    // Looks up the public IP first; type "sms" continues with the OTP signup, anything else with the token signup
    private void true_login(String non_tc_before_token, String name, String type) {
        // A new request queue is built on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(PhoneLoginActivity.this);
        // The lookup (R.string.ip_lookup_url) answers the caller's public IP, which is read from "query".
        StringRequest request=new StringRequest(Request.Method.GET, getString(R.string.ip_lookup_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A JSONException here means the body is not JSON or has no "query" key. Only the
                // toast appears then, and the signup goes no further.
                JSONObject jo=null;
                try {
                    jo=new JSONObject(response);
                    String ip=jo.getString("query");
                    // The "sms" path continues with the OTP signup, which uses the profile fields
                    // on the activity rather than the non_tc_before_token and name arguments.
                    if (type.equals("sms")){
                        get_adsid(ip);
                    }else {
                        get_adsid_2(non_tc_before_token,ip,name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PhoneLoginActivity.this, "Survey Loading...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The report carries the stored "objectid", or the ANDROID_ID when none is stored,
                // under the tag "home_login_ip_2".
                Toast.makeText(PhoneLoginActivity.this, "something went wrong!", Toast.LENGTH_SHORT).show();
                Utils.bug(""+savep.getString("objectid",""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"home_login_ip_2",""+error.getMessage());
            }
        });
        queue.add(request);
    }

    private void get_adsid_2(String non_tc_before_token, String ip, String name) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
        // hence the new thread.
        new Thread(()->{
            AdvertisingIdClient.Info idInfo=null;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(PhoneLoginActivity.this);
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                e.printStackTrace();
            }
            // If Play services fail, idInfo stays null. The NullPointerException from getId is
            // then caught, so advertId stays "" and signup still goes ahead with an empty ad id.
            String advertId = "";
            try{
                advertId = idInfo.getId();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // Runs on the worker thread; true_login_2 only builds parameters and starts a
            // background cloud call.
            true_login_2(non_tc_before_token,ip,name,advertId);
        }).start();
    }

    private void get_adsid(String ip) {
        // Same advertising-id lookup as get_adsid_2, but it continues into the OTP signup instead.
        new Thread(()-> {
            AdvertisingIdClient.Info idInfo=null;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(PhoneLoginActivity.this);
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                e.printStackTrace();
            }
            String advertId = "";
            try{
                advertId = idInfo.getId();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            // As in get_adsid_2, an unavailable ad id reaches otp_login as "".
            otp_login(ip,advertId);
        }).start();
    }

    /**
     * Sends the verified code together with the profile, IP, device and ad ids to "otp_signup_v1".
     * The reply list's first element is a status. "success" puts the token from element 1 into the
     * result and finishes. Every other listed status shows a non-cancellable dialog whose OK
     * finishes. An unlisted status changes nothing on screen.
     */
    private void otp_login(String ip, String adsid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", verification_id);
        params.put("otp", otp_code);
        params.put("debug",false);
        params.put("device", ""+getdevice());
        params.put("name",user_name );
        params.put("gender", gender);
        params.put("bdate",bdate);
        params.put("ip",ip);
        // "nope" is sent when no referrer has been stored under "referrer".
        params.put("ref",savep.getString("referrer","nope"));
        params.put("dcheck", Utils.isEmulator());
        params.put("adsid",adsid);
        params.put("version","59");
        ParseCloud.callFunctionInBackground("otp_signup_v1", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList objects, ParseException e) {
                if(e==null){
                    if(objects.get(0).equals("success")){
                        Intent intent=new Intent();
                        intent.putExtra("result","success");
                        intent.putExtra("token",""+objects.get(1));
                        // The caller gets result code 100 with extras "result"="success" and
                        // "token". verify_otp's login path uses the same shape, so callers see one
                        // format for both login and signup.
                        setResult(100,intent);
                        finish();
                    }else if(objects.get(0).equals("num_taken")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Already in use!")
                                .setMessage("This phone number is registered with different account.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if(objects.get(0).equals("no_country")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if(objects.get(0).equals("invalid_device")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if (objects.get(0).equals("taken_device")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with "+objects.get(1)+"("+objects.get(2)+")  account. Login in with same account.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if (objects.get(0).equals("mismatch")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This number cannot use at this time.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }
                }else {
                    // A session-token error logs the Parse user out, wipes every key in "WF"
                    // (including "objectid" and "referrer") and brings the sign-in label back
                    // instead of closing.
                    if(e.getMessage().equals("Invalid session token")){
                        ParseUser.logOut();
                        // commit writes synchronously, so the prefs are already empty when the
                        // next step runs.
                        editor.clear().commit();
                        progressIndicator.setVisibility(View.GONE);
                        loginText.setVisibility(View.VISIBLE);
                    }else {
                        // Any other error is reported under the tag "trucaller_login_getdata"
                        // before the toast, and then the screen closes.
                        Utils.bug(""+savep.getString("objectid",""+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"trucaller_login_getdata",""+e.getMessage());
                        Utils.ShowToast(PhoneLoginActivity.this, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Token-based signup through the cloud function in the call, with "update" false and "type"
     * "signup". Its reply statuses match otp_login's. The difference is that "num_taken",
     * "no_country" and "mismatch" only restore the sign-in label on OK, so the user stays on this
     * screen. The device statuses still finish.
     */
    private void true_login_2(String non_tc_before_token, String ip, String name,String adsid) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("token",non_tc_before_token);
        params.put("debug",false);
        params.put("device", ""+getdevice());
        params.put("update", false);
        params.put("name",name );
        params.put("type", "signup");
        params.put("gender", gender);
        params.put("bdate",bdate);
        params.put("ip",ip);
        params.put("ref",savep.getString("referrer","nope"));
        params.put("dcheck", Utils.isEmulator());
        params.put("adsid",adsid);
        params.put("version","59");
        ParseCloud.callFunctionInBackground("non_truecaller_v1", params, new FunctionCallback<ArrayList>() {
            @Override
            public void done(ArrayList objects, ParseException e) {
                if(e==null){
                    if(objects.get(0).equals("success")){
                        Intent intent=new Intent();
                        intent.putExtra("result","success");
                        intent.putExtra("token",""+objects.get(1));
                        setResult(100,intent);
                        finish();
                    }else if(objects.get(0).equals("num_taken")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Already in use!")
                                .setMessage("This phone number is registered with different account.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Hides the spinner and shows the label again so the user
                                        // can retry without leaving.
                                        progressIndicator.setVisibility(View.GONE);
                                        loginText.setVisibility(View.VISIBLE);
                                    }
                                }).create().show();
                    }else if(objects.get(0).equals("no_country")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Access denied!")
                                .setMessage("App is not currently available in your country.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressIndicator.setVisibility(View.GONE);
                                        loginText.setVisibility(View.VISIBLE);
                                    }
                                }).create().show();
                    }else if(objects.get(0).equals("invalid_device")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("You cannot use this device")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if (objects.get(0).equals("taken_device")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This device is registered with "+objects.get(1)+"("+objects.get(2)+")  account. Login in with same account.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).create().show();
                    }else if (objects.get(0).equals("mismatch")){
                        new AlertDialog.Builder(PhoneLoginActivity.this)
                                .setTitle("Signup fail!!!")
                                .setMessage("This number cannot use at this time.")
                                .setCancelable(false)
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressIndicator.setVisibility(View.GONE);
                                        loginText.setVisibility(View.VISIBLE);
                                    }
                                }).create().show();
                    }
                }else {
                    // Handles errors the same way as otp_login: a session-token error resets the
                    // login, and any other error reports, shows a toast and finishes.
                    if(e.getMessage().equals("Invalid session token")){
                        ParseUser.logOut();
                        editor.clear().commit();
                        progressIndicator.setVisibility(View.GONE);
                        loginText.setVisibility(View.VISIBLE);
                    }else {
                        Utils.bug(""+savep.getString("objectid",""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),"trucaller_login_getdata",""+e.getMessage());
                        Utils.ShowToast(PhoneLoginActivity.this, "Server down! try again later");
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PROFILE_INFO && data!=null){
            // The three profile fields are stored first, because the signup chain started below
            // reads them from the activity later on a worker thread.
            String type=data.getStringExtra("type");
            user_name=data.getStringExtra("username");
            gender=data.getStringExtra("gender");
            bdate=data.getStringExtra("bdate");

            // Only "sms" continues; any other type keeps the fields but starts nothing. The empty
            // token and name are fine here because the sms path ignores them.
            if(type.equals("sms")){
                true_login("","","sms");
            }
        }
    }

    /**
     * String concatenation turns a null ANDROID_ID into the text "null" rather than passing null
     * into the parameters.
     */
    private String getdevice() {
        return ""+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Holds the number as "+<country code><digits>", set by the confirm sheet and read by both
     * code screens and by send_sms.
     */
    void setInputPhoneNumber(String phoneNumber) {
        inputPhoneNumber = phoneNumber;
    }

    String getInputPhoneNumber() {
        return inputPhoneNumber;
    }

    public void loadFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first two animations play when moving forward, and the last two when the back
            // stack pops.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // The first fragment is added without a back stack entry
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                transaction.add(R.id.fragment_container_view, fragment);
            } else {
                // replace removes the current screen from the container. Each later screen gets a
                // back-stack entry, even though onBackPressed below never pops it.
                transaction.replace(R.id.fragment_container_view, fragment, tag);
                // The back-stack name is read from the fragment before this commit, so it is the
                // tag from any earlier add, not the tag passed here.
                transaction.addToBackStack(fragment.getTag());
                Log.e("ContentValues", "loadFragment: FRAGMENT TAG " + fragment.getTag());
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setCancelable(false)
                .setMessage("Want to cancel authentication process and exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" only dismisses the dialog and leaves the flow where it was.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on start and cleared on stop so the verify screen's timer thread can see whether the
        // activity is visible.
        myactrun=true;
    }

    @Override
    public void onStop() {
        super.onStop();
        myactrun=false;
    }


    /**
     * Number entry screen. It also hands its progress indicator and sign-in label to the activity,
     * which later signup error paths toggle.
     */
    public static class PhoneLoginPhoneFragment extends Fragment {

        CountryCodePicker countryCodePicker;
        EditText mobileET;
        View signinBtn;
        ImageView back;
        SharedPreferences savep;
        SharedPreferences.Editor editor;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_phone_login_phone, container, false);
            // Opens the same "WF" file as the activity.
            savep=getContext().getSharedPreferences("WF", MODE_PRIVATE);
            editor=savep.edit();
            signinBtn = view.findViewById(R.id.signin_btn);
            back = view.findViewById(R.id.back);
            countryCodePicker = view.findViewById(R.id.country_code_picker);
            mobileET = view.findViewById(R.id.mobile_number_edittext);
            ((PhoneLoginActivity) getActivity()).progressIndicator = view.findViewById(R.id.progress_indicator);
            ((PhoneLoginActivity) getActivity()).progressIndicator.setVisibility(View.INVISIBLE);
            ((PhoneLoginActivity) getActivity()).loginText = view.findViewById(R.id.textView12);
            signinBtn.setEnabled(true);

            countryCodePicker.registerPhoneNumberTextView(mobileET);

            mobileET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            signinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each accepted country code has its own digit count, checked against the raw
                    // text length. For example, code "1" with "5551234567" (10 characters) opens
                    // the sheet, while code "62" accepts 8 to 12 characters. Any other code, or a
                    // wrong length, only shows the toast.
                    if (countryCodePicker.getSelectedCountryCode().equals("61") &&
                            mobileET.getText().toString().length() == 9) {

                        // The sheet goes on the activity's fragment manager, so it sits over the
                        // container instead of inside this fragment.
                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else if (countryCodePicker.getSelectedCountryCode().equals("1") &&
                            mobileET.getText().toString().length() == 10) {

                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else if (countryCodePicker.getSelectedCountryCode().equals("91") &&
                            mobileET.getText().toString().length() == 10) {

                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else if (countryCodePicker.getSelectedCountryCode().equals("1") &&
                            mobileET.getText().toString().length() == 10) {

                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else if (countryCodePicker.getSelectedCountryCode().equals("44") &&
                            mobileET.getText().toString().length() == 10) {

                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else if (countryCodePicker.getSelectedCountryCode().equals("62") &&
                                           mobileET.getText().toString().length() >= 8 && mobileET.getText().toString().length() <= 12) {

                        new BottomSheetConfirmNumber(countryCodePicker.getSelectedCountryCode(), mobileET.getText().toString())
                                .show(requireActivity().getSupportFragmentManager(), "BottomSheetConfirm");

                    } else {
                        Toast.makeText(getActivity(), "Enter valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            back.setOnClickListener(v -> {
                // Goes through the activity's back handling, which asks whether to exit.
                requireActivity().onBackPressed();
            });


            return view;
        }

    }

    /**
     * Confirmation sheet that shows the number and, on sign-in, stores it on the activity and
     * moves to the SMS code screen.
     */
    public static class BottomSheetConfirmNumber extends BottomSheetDialogFragment {

        TextView mobileTV;
        String mobile;
        String selectedCountryCode;

        public BottomSheetConfirmNumber(String selectedCountryCode, String mobile) {
            // Kept in the arguments, which the framework hands back to a recreated sheet.
            Bundle args = new Bundle();
            args.putString("selectedCountryCode", selectedCountryCode);
            args.putString("mobile", mobile);
            setArguments(args);
        }

        /**
         * For the framework, which recreates the sheet after a rotation; the number then comes
         * from the saved arguments.
         */
        public BottomSheetConfirmNumber() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.bottom_sheet_confirm_reward, container, false);
            // Both values are read back from the arguments, so a sheet recreated through the
            // no-arg constructor shows the same number.
            selectedCountryCode = requireArguments().getString("selectedCountryCode");
            mobile = requireArguments().getString("mobile");
            mobileTV = view.findViewById(R.id.textView76);
            // Shown with a space for readability: code "61" and "412345678" display as "+61
            // 412345678".
            mobileTV.setText("+" + selectedCountryCode + " " + mobile);

            view.findViewById(R.id.close).setOnClickListener(v -> {
                dismiss();
            });

            view.findViewById(R.id.signin_btn).setOnClickListener(v -> {
                // The stored form has no space: the same example becomes "+61412345678".
                String phoneNumber = "+" + selectedCountryCode + mobile;
                ((PhoneLoginActivity) requireActivity()).setInputPhoneNumber(phoneNumber);
                ((PhoneLoginActivity) getActivity()).sendotp();

                ((PhoneLoginActivity) getActivity()).progressIndicator.setVisibility(View.VISIBLE);
                ((PhoneLoginActivity) getActivity()).loginText.setVisibility(View.INVISIBLE);
                // Closed last, after the activity fields have been set, while getActivity still
                // returns the host.
                dismiss();
            });

            return view;
        }
    }

    /**
     * Six-digit code screen. Its sign-in only copies the code to the activity and shows progress,
     * and makes no server call. After its 60-second countdown it replaces itself with the SMS code
     * screen, but only if the activity is started.
     */
    public static class PhoneLoginVerifyFragment extends Fragment {

        View signInBtn;
        TextView incorrectOTP;
        TextView guideTv;
        TextView resendOTP;
        PinView pinView;
        ImageView back;
        String phone;
        /**
         * Milliseconds until resend, reduced by 1000 per second by resendTimerBegin.
         */
        int resendTimer = 60000;
        CircularProgressIndicator progressIndicator;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_phone_login_verify, container, false);
            pinView = view.findViewById(R.id.pinView);
            back = view.findViewById(R.id.back);
            guideTv = view.findViewById(R.id.guidetv);
            signInBtn = view.findViewById(R.id.signin_btn);
            progressIndicator = view.findViewById(R.id.progress_indicator);
            incorrectOTP = view.findViewById(R.id.incorrect_otp_tv);
            resendOTP = view.findViewById(R.id.resend_tv);

            phone = ((PhoneLoginActivity) requireActivity()).getInputPhoneNumber();

            // The number is inserted into HTML so it shows bold and coloured after Html.fromHtml.
            String guideText = "A verification code has been sent to your number <b> <span style=\"color:#5B89FF\">" + phone + "</span></b>";

            guideTv.setText(Html.fromHtml(guideText));

            incorrectOTP.setVisibility(View.INVISIBLE);
            progressIndicator.setVisibility(View.INVISIBLE);
            signInBtn.setEnabled(false);


            // Focusing the pin view and asking for the soft keyboard lets the user type straight
            // away. The window input mode keeps the keyboard visible as the screen opens.
            pinView.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Exactly six characters enables sign-in. Any other length disables it, shows
                    // the resend text again and resets the line colour from any error state.
                    if (s.length() == 6) {
                        startVerifyingPin();
                    } else {
                        signInBtn.setEnabled(false);
                        resendOTP.setVisibility(View.VISIBLE);
                        incorrectOTP.setVisibility(View.INVISIBLE);
                        pinView.setLineColor(getResources().getColor(R.color.border));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            back.setOnClickListener(v -> {
                requireActivity().onBackPressed();
            });

            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PhoneLoginActivity) getActivity()).otp_code=pinView.getText().toString();

                    signInBtn.setEnabled(false);
                    resendOTP.setVisibility(View.INVISIBLE);
                    incorrectOTP.setVisibility(View.INVISIBLE);
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            });

            resendTimerBegin();
            return view;
        }

        /**
         * Counts down from 60000 in one-second steps, updating the text only while attached. For
         * example, 59000 shows "00:59", 10000 shows "00:10", and 9000 falls to the else branch and
         * shows "00:09" through the extra "0". When the count reaches 0, the SMS code screen is
         * loaded if the activity is still started.
         */
        private void resendTimerBegin() {
            new Thread(()-> {

                while (resendTimer>0){
                    try {
                        Thread.sleep(1000);
                        resendTimer=resendTimer-1000;
                        // The check skips UI updates once the fragment is detached, while the loop
                        // itself keeps counting.
                        if(getActivity()!=null&&isAdded())
                            requireActivity().runOnUiThread(()->{
                                try{
                                    if (resendTimer>9000){
                                        resendOTP.setText("Didn't get code? Resend in 00:"+resendTimer/1000);
                                    }else {
                                        resendOTP.setText("Didn't get code? Resend in 00:0"+resendTimer/1000);
                                    }
                                }catch (Exception e){

                                }
                            });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(((PhoneLoginActivity) getActivity()).myactrun)
                    ((PhoneLoginActivity) getActivity()).sendotp();
            }).start();
        }
        /**
         * Called when six digits are in. It hides the resend text and the keyboard, then enables
         * sign-in.
         */
        private void startVerifyingPin() {
            resendOTP.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is only hidden when it is taking input, using the window token of the
            // view that has focus.
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            }
            signInBtn.setEnabled(true);
        }
    }

    /**
     * Call-wait screen. It shakes the call icon and counts down the activity's timer. If no call
     * has been flagged by the time it reaches zero, it switches to the SMS code screen.
     */
    public static class PhoneLoginCallFragment extends Fragment {

        ImageView callImage;
        TextView timerTv;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_phone_login_call, container, false);
            callImage = view.findViewById(R.id.imageView10);
            timerTv = view.findViewById(R.id.textView9);

            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            callImage.startAnimation(shakeAnimation);

            new Thread(() -> {

                // The loop ends either when timer reaches 0 (25 ticks from 25000) or when
                // misscall_recived becomes true.
                while (((PhoneLoginActivity) getActivity()).timer > 0 && !((PhoneLoginActivity) getActivity()).misscall_recived) {
                    try {
                        Thread.sleep(1000);
                        ((PhoneLoginActivity) getActivity()).timer = ((PhoneLoginActivity) getActivity()).timer - 1000;
                        requireActivity().runOnUiThread(() -> {
                            // There is no zero padding here, so 9000 shows "00:9", unlike the
                            // "00:09" on the code screens.
                            timerTv.setText("00:" + ((PhoneLoginActivity) getActivity()).timer / 1000);
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A received call skips the SMS fallback; otherwise the code screen takes over.
                if (!((PhoneLoginActivity) getActivity()).misscall_recived) {
                    ((PhoneLoginActivity) requireActivity()).sendotp();
                }
            }).start();

            return view;
        }
    }

    /**
     * SMS code screen. Each time its view is built it asks "send_otp_v2" for a code and then
     * counts down before a resend is allowed. A four-digit entry is checked with "verify_otp":
     * "login" finishes with a token, "signup" opens ProfileInfo, and "wrong" shows the error text.
     */
    public static class OTPVerifyFragment extends Fragment {

        View signInBtn;
        TextView incorrectOTP;
        TextView guideTv;
        TextView resendOTP;
        PinView pinView;
        ImageView back;
        String phone;

        /**
         * Shared by the countdown thread and the resend tap. The tap only acts at 0 or below and
         * resets it to 60000 before requesting a new code.
         */
        int resendTimer = 60000;
        CircularProgressIndicator progressIndicator;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_otp_login, container, false);
            pinView = view.findViewById(R.id.pinView);
            back = view.findViewById(R.id.back);
            guideTv = view.findViewById(R.id.guidetv);
            signInBtn = view.findViewById(R.id.signin_btn);
            progressIndicator = view.findViewById(R.id.progress_indicator);
            incorrectOTP = view.findViewById(R.id.incorrect_otp_tv);
            resendOTP = view.findViewById(R.id.resend_tv);

            phone = ((PhoneLoginActivity) requireActivity()).getInputPhoneNumber();

            String guideText = "A verification code has been sent to your number <b> <span style=\"color:#5B89FF\">" + phone + "</span></b>";

            guideTv.setText(Html.fromHtml(guideText));

            incorrectOTP.setVisibility(View.INVISIBLE);
            signInBtn.setEnabled(false);
            // The spinner stays visible and resend stays hidden until send_sms gets its reply.
            progressIndicator.setVisibility(View.VISIBLE);
            resendOTP.setVisibility(View.INVISIBLE);


            pinView.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            pinView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This screen expects four digits, unlike the six on PhoneLoginVerifyFragment.
                    if (s.length() == 4) {
                        startVerifyingPin();
                    } else {
                        signInBtn.setEnabled(false);
                        resendOTP.setVisibility(View.VISIBLE);
                        incorrectOTP.setVisibility(View.INVISIBLE);
                        pinView.setLineColor(getResources().getColor(R.color.border));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            resendOTP.setOnClickListener(v -> {
                // Before the countdown ends the tap does nothing. After a successful resend, the
                // next countdown starts again from the reset 60000.
                if(resendTimer<=0){
                    resendTimer=60000;
                    progressIndicator.setVisibility(View.VISIBLE);
                    resendOTP.setVisibility(View.INVISIBLE);
                    send_sms();
                }
            });

            back.setOnClickListener(v -> {
                requireActivity().onBackPressed();
            });

            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PhoneLoginActivity) getActivity()).otp_code=pinView.getText().toString();

                    signInBtn.setEnabled(false);
                    resendOTP.setVisibility(View.INVISIBLE);
                    incorrectOTP.setVisibility(View.INVISIBLE);
                    progressIndicator.setVisibility(View.VISIBLE);
                    verify_otp();
                }
            });

            // Runs on every view creation, so each time this screen is loaded, including by the
            // timer fallbacks, a new code is requested.
            send_sms();
            return view;
        }

        /**
         * Sends the verification id and the typed code. An early return covers a reply that
         * arrives after the screen has closed.
         */
        private void verify_otp() {
            HashMap<String,Object> params=new HashMap<>();
            params.put("id",((PhoneLoginActivity)getActivity()).verification_id);
            params.put("otp",((PhoneLoginActivity)getActivity()).otp_code);
            params.put("version","59");
            ParseCloud.callFunctionInBackground("verify_otp", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList objects, ParseException e) {
                    // The reply may come after Exit has closed the screen; nothing is left to update.
                    if(getActivity()==null)
                        return;
                    if(e==null){
                        // An existing account returns the token in element 1 with the same result
                        // shape as signup.
                        if(objects.get(0).equals("login")){

                            Intent intent=new Intent();
                            intent.putExtra("result","success");
                            intent.putExtra("token",""+objects.get(1));
                            getActivity().setResult(100,intent);
                            getActivity().finish();

                        }else if (objects.get(0).equals("signup")){
                            // Started from the activity so the result reaches
                            // PhoneLoginActivity.onActivityResult under PROFILE_INFO. The spinner
                            // stays visible meanwhile.
                            getActivity().startActivityForResult(new Intent(getActivity(), ProfileInfo.class)
                                    .putExtra("type","sms"),((PhoneLoginActivity)getActivity()).PROFILE_INFO);
                        }else if (objects.get(0).equals("wrong")){
                            // Sign-in stays disabled until the pin changes: editing below four
                            // digits disables it, and reaching four digits again enables it.
                            incorrectOTP.setVisibility(View.VISIBLE);
                            signInBtn.setEnabled(false);
                            progressIndicator.setVisibility(View.INVISIBLE);
                            resendOTP.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        // Any call error is reported with the tag "verify_umber", followed by a
                        // toast, and then the screen closes.
                        Utils.bug(""+((PhoneLoginActivity)getActivity()).savep.getString("objectid",""+Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)),"verify_umber",""+e.getMessage());
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            });
        }

        /**
         * Requests a code for the stored number. "test" and "send" both store a verification id,
         * hide the spinner, show the resend text and start the countdown; "test" stores
         * "test_data" and "send" stores element 1.
         */
        private void send_sms() {
            HashMap<String,Object> params=new HashMap<>();
            params.put("mobile",""+((PhoneLoginActivity) getActivity()).getInputPhoneNumber());
            params.put("version","59");
            ParseCloud.callFunctionInBackground("send_otp_v2", params, new FunctionCallback<ArrayList>() {
                @Override
                public void done(ArrayList objects, ParseException e) {
                    // The reply may come after Exit has closed the screen; nothing is left to update.
                    if(getActivity()==null)
                        return;
                    if(e==null){
                        if(objects.get(0).equals("test")){
                            ((PhoneLoginActivity)getActivity()).verification_id="test_data";
                            progressIndicator.setVisibility(View.INVISIBLE);
                            resendOTP.setVisibility(View.VISIBLE);
                            resendTimerBegin2();
                        }else if (objects.get(0).equals("send")){
                            ((PhoneLoginActivity)getActivity()).verification_id=objects.get(1).toString();
                            progressIndicator.setVisibility(View.INVISIBLE);
                            resendOTP.setVisibility(View.VISIBLE);
                            resendTimerBegin2();
                        }else if (objects.get(0).equals("invalid")){
                            // An invalid number reloads the phone screen after OK, through a
                            // replace that adds a back-stack entry.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Invalid Number!")
                                    .setMessage("This phone number is invalid.")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((PhoneLoginActivity)getActivity()).loadFragment(((PhoneLoginActivity)getActivity()).phoneLoginPhoneFragment,"PHONE");
                                        }
                                    }).create().show();
                        }else if (objects.get(0).equals("limit")){
                            // Hitting the send limit closes the activity after OK.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Limit Reached!")
                                    .setMessage("You reached maximum attempt, try again after 24 hours!")
                                    .setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    }).create().show();
                        }
                    }else {
                        // A call error closes the screen, then reports under "verify_umber" and
                        // shows a toast.
                        getActivity().finish();
                        Utils.bug(""+((PhoneLoginActivity)getActivity()).savep.getString("objectid",""+Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID)),"verify_umber",""+e.getMessage());
                        Utils.ShowToast(getActivity(),"Some issue...");
                    }
                }
            });
        }

        /**
         * Same countdown and text format as resendTimerBegin. When it ends, it shows a "Resend
         * code" prompt instead of switching screens, which is when the resend tap starts to act.
         */
        private void resendTimerBegin2() {
            new Thread(()-> {

                while (resendTimer>0){
                    try {
                        Thread.sleep(1000);
                        resendTimer=resendTimer-1000;
                        if(getActivity()!=null&&isAdded())
                            requireActivity().runOnUiThread(()->{
                                try{
                                    if (resendTimer>9000){
                                        resendOTP.setText("Didn't get code? Resend in 00:"+resendTimer/1000);
                                    }else {
                                        resendOTP.setText("Didn't get code? Resend in 00:0"+resendTimer/1000);
                                    }
                                }catch (Exception e){

                                }
                            });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try{
                    // Views are changed on the main thread only.
                    resendOTP.post(()->resendOTP.setText(Html.fromHtml("Didn't get code? <b> <span style=\"color:#5B89FF\"> Resend code</span></b>")));
                }catch (Exception e){

                }
            }).start();
        }

        /**
         * Called on the fourth digit. It hides the resend text and the keyboard, then enables
         * sign-in.
         */
        private void startVerifyingPin() {
            resendOTP.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager)
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            }
            signInBtn.setEnabled(true);

        }
    }
}
