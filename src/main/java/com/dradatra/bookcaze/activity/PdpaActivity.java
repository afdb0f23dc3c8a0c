/*
 * Shows a consent screen with four yes/no checkbox rows and an "all yes" box, keeps one 0/1 flag
 * and one gate value per row, and posts the flags to the server when confirm is pressed. Each
 * row's click handlers uncheck the opposite box, call onCheckChanged and set the row's flag.
 * onCheckChanged recomputes the row's gate and then calls updateAllYesState, which calls
 * updateConfirmState to sync the all-yes box and the confirm button. Clicks on the all-yes box go
 * through toggleAllYes instead. The screen starts with every row at yes and confirm enabled.
 */
package com.dradatra.bookcaze.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dradatra.bookcaze.R;
import com.jalrenia.thaipbs.retrofit.ApiService;
import com.jalrenia.thaipbs.retrofit.HttpManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdpaActivity extends AppCompatActivity {

    /**
     * Each row is a yes/no pair: clicking one box unchecks the other, and toggleAllYes clears the
     * opposite side, so at most one box of a pair is ever checked.
     */
    CheckBox checkNo1,checkNo2,checkNo3,checkNo4;
    CheckBox checkYes1,checkYes2,checkYes3,checkYes4,checkAllYes;
    /**
     * Each warning is shown only while the matching "no" box is checked, driven by that box's
     * checked-change listener.
     */
    TextView warningText1,warningText2,warningText3,warningText4;
    Button confirmButton;
    /**
     * Mirrors whether the confirm button is enabled; written by enableConfirm and disableConfirm,
     * read by the confirm click handler.
     */
    Boolean confirmed = false;
    /**
     * Per-row flags sent by saveConsent as "1" for yes and "0" for no; the defaults match the
     * all-yes start state.
     */
    int personalInfo = 1;
    int experience = 1;
    int development = 1;
    int promotion = 1;
    String lastChecked = "";

    String sessionId;

    /**
     * Per-row gates read by updateConfirmState, where all four must be true to enable confirm;
     * rows 2-4 turn true once either box of the row is checked.
     */
    Boolean consent1 = false;
    Boolean consent2 = false;
    Boolean consent3 = false;
    Boolean consent4 = false;

    public int getDevelopment() {
        return development;
    }

    public int getExperience() {
        return experience;
    }

    public int getPersonalInfo() {
        return personalInfo;
    }

    public int getPromotion() {
        return promotion;
    }

    public Boolean isConfirmed() {
        return confirmed;
    }

    public void setDevelopment(int development) {
        this.development = development;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setPersonalInfo(int personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }


    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Back is ignored, so the screen can only be left through the confirm button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdpa);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("ความเป็นส่วนตัวของข้อมูล");

        Intent intent = getIntent();

        // Passed by the caller under the extra "sessionID" and sent as the "sessionid" part in
        // saveConsent.
        sessionId = intent.getStringExtra("sessionID");

        checkNo1 = (CheckBox) findViewById(R.id.check_no1);
        checkNo2 = (CheckBox) findViewById(R.id.check_no2);
        checkNo3 = (CheckBox) findViewById(R.id.check_no3);
        checkNo4 = (CheckBox) findViewById(R.id.check_no4);
        checkYes1 = (CheckBox) findViewById(R.id.check_yes1);
        checkYes2 = (CheckBox) findViewById(R.id.check_yes2);
        checkYes3 = (CheckBox) findViewById(R.id.check_yes3);
        checkYes4 = (CheckBox) findViewById(R.id.check_yes4);
        checkAllYes = (CheckBox) findViewById(R.id.check_allyes);
        warningText1 = (TextView)findViewById(R.id.txt_warning1);
        warningText2 = (TextView)findViewById(R.id.txt_warning2);
        warningText3 = (TextView)findViewById(R.id.txt_warning3);
        warningText4 = (TextView)findViewById(R.id.txt_warning4);
        confirmButton = (Button)findViewById(R.id.btnConfirm) ;
        confirmed = false;

        // These are set before any listener is attached, so none of the handlers below run for the
        // start state.
        checkYes1.setChecked(true);
        checkYes2.setChecked(true);
        checkYes3.setChecked(true);
        checkYes4.setChecked(true);
        checkAllYes.setChecked(true);
        consent1 = true;
        consent2 = true;
        consent3 = true;
        consent4 = true;
        setPersonalInfo(1);
        setExperience(1);
        setDevelopment(1);
        setPromotion(1);
        setConfirmed(true);

        // A CompoundButton flips its own checked state before calling onClick, so onCheckChanged
        // sees the new state of both boxes; the flag becomes 0 whether this click checked or
        // unchecked the box.
        checkNo1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkYes1.setChecked(false);
                lastChecked = "checkNo1";
                onCheckChanged("checkNo1");
                setPersonalInfo(0);

            }
        });

        // Also fires on programmatic setChecked, so when toggleAllYes unchecks this box the
        // warning is hidden too.
        checkNo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    warningText1.setVisibility(View.VISIBLE);
                }else{
                    warningText1.setVisibility(View.GONE);

                }
            }
        });

        // Example: row 1 at no, user taps yes: checkNo1 is unchecked (hiding its warning),
        // consent1 becomes true, and if rows 2-4 are also at yes the all-yes box is ticked again.
        checkYes1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkNo1.setChecked(false);
                lastChecked = "checkYes1";
                onCheckChanged("checkYes1");
                setPersonalInfo(1);

            }
        });

        // Rows 2-4 follow the same pattern with the experience, development and promotion flags.
        checkNo2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkYes2.setChecked(false);
                lastChecked = "checkNo2";
                onCheckChanged("checkNo2");
                setExperience(0);

            }
        });

        checkNo2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    warningText2.setVisibility(View.VISIBLE);
                }else{
                    warningText2.setVisibility(View.GONE);
                }
            }
        });

        checkYes2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkNo2.setChecked(false);
                lastChecked = "checkYes2";
                onCheckChanged("checkYes2");
                setExperience(1);

            }
        });

        checkNo3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkYes3.setChecked(false);
                lastChecked = "checkNo3";
                onCheckChanged("checkNo3");
                setDevelopment(0);

            }
        });

        checkNo3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    warningText3.setVisibility(View.VISIBLE);
                }else{
                    warningText3.setVisibility(View.GONE);
                }
            }
        });

        checkYes3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkNo3.setChecked(false);
                lastChecked = "checkYes3";
                onCheckChanged("checkYes3");
                setDevelopment(1);

            }
        });

        checkNo4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkYes4.setChecked(false);
                lastChecked = "checkNo4";
                onCheckChanged("checkNo4");
                setPromotion(0);

            }
        });

        checkNo4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    warningText4.setVisibility(View.VISIBLE);
                }else{
                    warningText4.setVisibility(View.GONE);
                }
            }
        });

        checkYes4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkNo4.setChecked(false);
                lastChecked = "checkYes4";
                onCheckChanged("checkYes4");
                setPromotion(1);

            }
        });

        // The click has already toggled the all-yes box, so toggleAllYes reads the state the user
        // just chose.
        checkAllYes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                toggleAllYes();

            }
        });
        // updateAllYesState changes this box with setChecked, which reaches only this listener and
        // not onClick, so syncing never re-enters toggleAllYes.
        checkAllYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });



        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isConfirmed()) {
                    // saveConsent only enqueues the request, so result code 1 with statusSync "OK"
                    // is returned and the screen closes without waiting for the server's answer.
                    saveConsent();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("statusSync","OK");
                    setResult(1,resultIntent);
                    // this activity overrides onBackPressed to do nothing, so go back through the superclass
                    PdpaActivity.super.onBackPressed();
                }
                String personel = "personel : "+getPersonalInfo();
                String experience = "experience : "+getExperience();
                String development = "development : "+getDevelopment();
                String promotion = "promotion : "+getPromotion();

            }

        });


    }

    /**
     * setClickable(false) after setOnClickListener stops taps from reaching the confirm handler
     * while the button is grayed out.
     */
    private void disableConfirm() {
        confirmButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray2));
        confirmButton.setClickable(false);
        setConfirmed(false);

    }

    /**
     * Reverses disableConfirm, restoring the confirm drawable and letting taps through again.
     */
    private void enableConfirm() {
        confirmButton.setBackground( getResources().getDrawable(R.drawable.bg_confirm_pdpa));
        confirmButton.setClickable(true);
        setConfirmed(true);

    }

    /**
     * The all-yes box is ticked only when all four yes boxes are; any other mix leaves it clear
     * before the confirm state is recomputed.
     */
    private void updateAllYesState() {

        if (checkYes1.isChecked() && checkYes2.isChecked() && checkYes3.isChecked() && checkYes4.isChecked()) {
            checkAllYes.setChecked(true);
        } else if(!checkYes1.isChecked() && !checkYes2.isChecked() && !checkYes3.isChecked() && !checkYes4.isChecked()) {
            checkAllYes.setChecked(false);
        } else {
            checkAllYes.setChecked(false);
        }

        updateConfirmState();
    }

    /**
     * The checked branch also unchecks every "no" box; the unchecked branch leaves the "no" boxes
     * as they are and sets every gate false, so confirm stays disabled until each row is answered
     * again. Example: after clearing, ticking yes on rows 1-4 in turn makes consent4 true last,
     * which ticks all-yes and enables confirm.
     */
    private void toggleAllYes() {

        if (checkAllYes.isChecked()) {
            checkYes1.setChecked(true);
            checkYes2.setChecked(true);
            checkYes3.setChecked(true);
            checkYes4.setChecked(true);
            setPersonalInfo(1);
            setExperience(1);
            setDevelopment(1);
            setPromotion(1);

            checkNo1.setChecked(false);
            checkNo2.setChecked(false);
            checkNo3.setChecked(false);
            checkNo4.setChecked(false);

            consent1 = true;
            consent2 = true;
            consent3 = true;
            consent4 = true;

            enableConfirm();

        } else if(!checkAllYes.isChecked()) {
            checkYes1.setChecked(false);
            checkYes2.setChecked(false);
            checkYes3.setChecked(false);
            checkYes4.setChecked(false);

            setPersonalInfo(0);
            setExperience(0);
            setDevelopment(0);
            setPromotion(0);

            consent1 = false;
            consent2 = false;
            consent3 = false;
            consent4 = false;

            disableConfirm();
        }

    }

    /**
     * Confirm needs all four gates and row 1 at yes. Example: row 1 yes, rows 2-4 no gives an
     * enabled button and flags 1,0,0,0; row 1 at no disables it even while consent1 stays true.
     */
    private void updateConfirmState() {
        if (consent1 && consent2 && consent3 && consent4) {
            if(checkYes1.isChecked()) {
                enableConfirm();
            } else {
                disableConfirm();
            }
        } else {
            disableConfirm();

        }


    }

    /**
     * The row is picked by a case-insensitive name match; an unmatched name changes no gate but
     * still refreshes the all-yes box and the confirm button.
     */
    private void onCheckChanged(String checked) {
        if (checked.equalsIgnoreCase("checkYes1") || checked.equalsIgnoreCase("checkNo1")) {
            // with only "no" checked the first consent keeps its previous value
            if (!checkYes1.isChecked() && !checkNo1.isChecked()) {
                consent1 = false;
            } else if(checkYes1.isChecked()) {
                consent1 = true;
            }

        } else if ((checked.equalsIgnoreCase("checkYes2") || checked.equalsIgnoreCase("checkNo2"))) {
            if (checkYes2.isChecked() || checkNo2.isChecked()){
                consent2 = true;
            } else {
                consent2 = false;
            }
        } else if ((checked.equalsIgnoreCase("checkYes3") || checked.equalsIgnoreCase("checkNo3"))) {
            if (checkYes3.isChecked() || checkNo3.isChecked()) {
                consent3 = true;
            } else {
                consent3 = false;
            }
        } else if ((checked.equalsIgnoreCase("checkYes4") || checked.equalsIgnoreCase("checkNo4"))) {
            if (checkYes4.isChecked() || checkNo4.isChecked()) {
                consent4 = true;
            } else {
                consent4 = false;
            }

        }
        updateAllYesState();

    }
    private void saveConsent() {
        ApiService apiService = HttpManager.getInstance().getService();
        // Keys become the part names of the multipart request, and each flag is sent as the text
        // "0" or "1".
        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("sessionid", createPartFromString(sessionId));
        map.put("platform", createPartFromString("android"));
        map.put("type", createPartFromString("save"));
        map.put("accept_personel_info", createPartFromString(String.valueOf(getPersonalInfo())));
        map.put("accept_experience", createPartFromString(String.valueOf(getExperience())));
        map.put("accept_development", createPartFromString(String.valueOf(getDevelopment())));
        map.put("accept_promotion", createPartFromString(String.valueOf(getPromotion())));

        Call<ResponseBody> call = apiService.saveOrCheckPDPA(map);

        // Retrofit runs the call off the main thread and on Android delivers onResponse and
        // onFailure on the main thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                JSONObject jObject;
                String jDecode = null;
                ResponseBody body = response.body();
                // Retrofit leaves the body null for non-success HTTP codes, so those responses end
                // here without parsing.
                if (body == null) {
                    return;
                }
                InputStream inStream = body.byteStream();
                try {
                    jDecode = IOUtils.toString(inStream,"utf8");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the response even when reading the stream
                    // throws.
                    body.close();
                }

                try {
                    jObject = new JSONObject(jDecode);
                    // optString with a "" default turns missing keys into a non-matching empty
                    // string instead of null.
                    String status = jObject.optString("status", "");
                    if(status.equalsIgnoreCase("success")) {
                        String msg = jObject.optString("msg", "");
                        if(msg.equalsIgnoreCase("accept")) {

                        } else if(msg.equalsIgnoreCase("not_accept")){

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
               call.toString();
            }
        });
    }


    /**
     * Each field is sent as a plain text part with the multipart form media type.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }



}
