/*
 * Shows the user's profile under three tabs: a circular photo and six text fields are filled from
 * the shared JSON user object, and the close button ends the screen. The photo loads the same way
 * as on the point screen: the address goes into the image view's tag, and LoadImageTask downloads
 * it in the background and clips it to a circle on the main thread. Each tab button recolours the
 * three buttons and resizes the three layouts so that only its own layout takes space. onCreate
 * applies the profile tab's state once every view is found, so the screen opens on that tab.
 */
package com.cyvoria.silver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class ProfileActivity extends AppCompatActivity {

    // layouts
    LinearLayout layoutProfile;
    LinearLayout layoutCondition;
    LinearLayout layoutSetting;

    // buttons & image
    Button btnClose;
    Button btnProfile;
    Button btnCondition;
    Button btnSetting;

    ImageView imageProfile;
    TextView textUserID1;
    TextView textUserID2;
    TextView textUsername;
    TextView textBirthday;
    TextView textPhone;
    TextView textEmail;

    // instances and variables
    SilverApplication application;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        application = (SilverApplication)getApplicationContext();

        layoutProfile = findViewById(R.id.layoutProfile);
        layoutCondition = findViewById(R.id.layoutCondition);
        layoutSetting = findViewById(R.id.layoutSetting);

        imageProfile = findViewById(R.id.imageProfile);
        textUserID1 = findViewById(R.id.textUserID1);
        textUserID2 = findViewById(R.id.textUserID2);
        textUsername = findViewById(R.id.textUsername);
        textBirthday = findViewById(R.id.textBirthday);
        textPhone = findViewById(R.id.textPhone);
        textEmail = findViewById(R.id.textEmail);

        try {
            // For a photo name of a.jpg the tag becomes the base address followed by
            // /profiles/a.jpg; without a photo name the tag stays unset.
            imageProfile.setTag(application.urlBase + "/profiles/" + application.userObject.getString("us_photo"));
        } catch (JSONException err) { }

        try {
            // Runs in the background, so the text below is filled before the photo is shown.
            new LoadImageTask().execute(imageProfile);
        } catch (Exception err) { }

        try {
            // The six fields are set in order inside one try, so a missing key leaves that field
            // and every later one unchanged; the user id is shown in two separate views.
            textUserID1.setText(application.userObject.getString("us_userid").toString());
            textUserID2.setText(application.userObject.getString("us_userid").toString());
            textUsername.setText(application.userObject.getString("us_name").toString());
            textBirthday.setText(application.userObject.getString("us_birthday").toString());
            textPhone.setText(application.userObject.getString("us_phone").toString());
            textEmail.setText(application.userObject.getString("us_email").toString());
        } catch (JSONException err) { }

        btnClose = findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Profile tab: keeps the profile layout and collapses the condition and setting layouts.
        btnProfile = findViewById(R.id.buttonProfile);
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks arrive on the main thread, where runOnUiThread runs the action at once
                // rather than posting it for later.
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The chosen tab's button turns light grey and the other two dark grey,
                        // the same pair of colours every tab uses.
                        btnProfile.setBackgroundColor(0xFFAAAAAA);
                        btnCondition.setBackgroundColor(0xFF333333);
                        btnSetting.setBackgroundColor(0xFF333333);
                        // Weight 0 goes on the shown layout and 1 on the others. With all three at
                        // MATCH_PARENT in a parent of size P, the children ask for 3P, and the 2P
                        // shortfall is split over a total weight of 2. Each weighted layout
                        // therefore loses P and shrinks to zero, while the unweighted one keeps P.
                        layoutProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                        layoutCondition.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        layoutSetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                });
            }
        });

        // Condition tab: same pattern, with the condition layout kept at weight 0 and the other
        // two collapsed.
        btnCondition = findViewById(R.id.buttonCondition);
        btnCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnProfile.setBackgroundColor(0xFF333333);
                        btnCondition.setBackgroundColor(0xFFAAAAAA);
                        btnSetting.setBackgroundColor(0xFF333333);
                        layoutProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        layoutCondition.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                        layoutSetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                });
            }
        });

        // Setting tab: same pattern, keeping only the setting layout.
        btnSetting = findViewById(R.id.buttonSetting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnProfile.setBackgroundColor(0xFF333333);
                        btnCondition.setBackgroundColor(0xFF333333);
                        btnSetting.setBackgroundColor(0xFFAAAAAA);
                        layoutProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        layoutCondition.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        layoutSetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    }
                });
            }
        });


        // Must come after all three buttons are found, because runOnUiThread runs this at once on
        // the main thread and a button still null would throw here. It repeats the profile tab's
        // state, so the screen opens with that tab shown.
        ProfileActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnProfile.setBackgroundColor(0xFFAAAAAA);
                btnCondition.setBackgroundColor(0xFF333333);
                btnSetting.setBackgroundColor(0xFF333333);
                layoutProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
                layoutCondition.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                layoutSetting.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        });

    }

    /**
     * A separate copy of the point screen's download-and-clip task, so a change to one class does
     * not reach the other.
     */
    public class LoadImageTask extends AsyncTask<ImageView, Integer, String> {
        ImageView imageView = null;
        Bitmap bitmap;

        @Override
        protected String doInBackground(ImageView... params) {

            this.imageView = params[0];
            String url = (String) imageView.getTag();

            try {
                URL finalUrl = new URL(url);
                InputStream input = (InputStream) finalUrl.getContent();
                // BitmapFactory returns null for data it cannot decode, which sends onPostExecute
                // into its catch.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null bitmap from a failed load throws here; the catch prints it and the view
                // keeps what it showed.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                Canvas c = new Canvas(output);
                // A 101x101 image gives centre (50,50) and radius 50, so besides the corners the
                // last row and column stay transparent.
                c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
                imageView.setImageBitmap(output);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }
}
