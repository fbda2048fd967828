/*
 * Shows a read-only summary of the user: the screen fills its photo and four text fields from the
 * JSON user object held by SilverApplication, and its close button ends it. The photo's address is
 * built from the shared base address and the record's photo name, then stored as the image view's
 * tag. LoadImageTask reads that tag on a background thread to download and decode the image, then
 * crops it to a circle on the main thread. The tag must be set before the task starts, since the
 * task takes its address only from there.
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

public class PointActivity extends AppCompatActivity {

    // layouts
    LinearLayout layoutProfile;
    LinearLayout layoutCondition;
    LinearLayout layoutSetting;
    // image & texts

    ImageView imageProfile;
    TextView textUserID;
    TextView textUsername;
    TextView textAccount;
    TextView textBank;

    // buttons
    Button btnEdit;
    Button btnFB;
    Button btnVIP;
    Button btnClose;

    // instances and variables
    SilverApplication application;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);

        application = (SilverApplication)getApplicationContext();

        layoutProfile = findViewById(R.id.layoutProfile);
        layoutCondition = findViewById(R.id.layoutCondition);
        layoutSetting = findViewById(R.id.layoutSetting);

        imageProfile = findViewById(R.id.imageProfile);
        textUserID = findViewById(R.id.textUserID);
        textUsername = findViewById(R.id.textUsername);
        textAccount = findViewById(R.id.textAccount);
        textBank = findViewById(R.id.textBank);

        try {
            // For a photo name of a.jpg the tag becomes the base address followed by
            // /profiles/a.jpg; if the record has no photo name the tag stays unset.
            imageProfile.setTag(application.urlBase + "/profiles/" + application.userObject.getString("us_photo"));
        } catch (JSONException err) { }
        try {
            // The task runs off the main thread, so the text fields below are filled before the
            // photo arrives.
            new LoadImageTask().execute(imageProfile);
        } catch (Exception err) { }

        try {
            // The four fields are set in order inside one try, so a missing key leaves that field
            // and each one after it unchanged.
            textUserID.setText(application.userObject.getString("us_userid").toString());
            textUsername.setText(application.userObject.getString("us_name").toString());
            textAccount.setText(application.userObject.getString("us_account").toString());
            textBank.setText(application.userObject.getString("us_bank").toString());
        } catch (JSONException err) { }

        btnClose = findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }

    /**
     * Downloads the image named by a view's tag and shows it clipped to a circle; doInBackground
     * fills the imageView and bitmap fields, which onPostExecute reads on the main thread after
     * the background step returns.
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
                // If the download or decode failed, bitmap is null here, so the exception is
                // caught and printed and the view keeps what it showed.
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                Canvas c = new Canvas(output);
                // Centre (w/2, h/2) and radius w/2 with integer division: a 200x300 image gives a
                // circle at (100,150) of radius 100, so its top and bottom 50 rows stay
                // transparent.
                c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
                imageView.setImageBitmap(output);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }






}
