/*
 * Shows a splash screen that pans a scaled background image while a progress bar fills, then opens
 * NavigationActivity, sometimes after a rating popup. onCreate counts launches in
 * PreferenceManager, checks Google Play Services and starts SaftiRegistrationIntentService when no
 * device ID is stored. It then posts a task that scales the image, starts the pan animator and
 * begins the progress loop. setProgressValue reposts itself on the shared handler every 90 ms, and
 * its last step stops the animator and chooses between showRatingPopup and navigationPage. The
 * animator must exist before that last step, so animate runs before the loop starts.
 */
package fr.elnobex.safti;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.elnobex.safti.common.PreferenceManager;

public class SplashActivity extends AppCompatActivity {
    Context context;
    LinearLayout layoutMask;
    ProgressBar progressBar;
    static final String TAG = "SAFTI";
    /**
     * Key under which storeRegistrationId and getRegistrationId keep the registration ID in the
     * preferences file named after this class.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mCurrentAnimator;
    private float mScaleFactor;
    /**
     * Pan direction read by animate(); the two constants below select which end of the scaled
     * image the pan starts from.
     */
    private int mDirection = RightToLeft;
    /**
     * Length of one pan in milliseconds. The progress loop takes about 100 × 90 ms = 9 s, so it
     * normally stops the animator before the pan ends.
     */
    private static final int DURATION = 10000;
    private static final int RightToLeft = 1;
    private static final int LeftToRight = 2;
    /**
     * Reused by updateDisplayRect to hold the drawable's bounds after the current matrix is
     * applied.
     */
    private RectF mDisplayRect = new RectF();
    Dialog dialog;
    Button rating_appstore, rating_afterfive, rating_never;
    int i = 0;
    /**
     * Current progress step. setProgressValue advances it from 1 and ends the loop once it passes
     * 100.
     */
    int position = 1;
    String regid = "";
    /**
     * Main-thread handler that carries the progress steps; onDestroy clears it.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        context = SplashActivity.this;
        mImageView = findViewById(R.id.image);
        progressBar = findViewById(R.id.progressBar);
        layoutMask = findViewById(R.id.layout_mask);

        // Ratings popup appearing count
        Log.d("ratingcount", "-----" + PreferenceManager.getRatingsCount(SplashActivity.this));
        // The never button writes -1, which turns the popup off, so -1 is left as it is. Any other
        // value goes up by one per launch, e.g. 5 becomes 6, which setProgressValue later finds
        // above 5.
        if (PreferenceManager.getRatingsCount(SplashActivity.this) != -1) {
            PreferenceManager.setRatingsCount(PreferenceManager.getRatingsCount(SplashActivity.this) + 1, SplashActivity.this);
        }

        if (checkPlayServices()) {
            regid = PreferenceManager.getDeviceID(context);

            // An empty stored ID means the device is not registered yet, so the registration
            // service is started; otherwise the existing ID is written back unchanged.
            if (regid.isEmpty()) {
                startService(new Intent(this, SaftiRegistrationIntentService.class));
            } else {
                PreferenceManager.setDeviceID(regid, SplashActivity.this);
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams laparams = progressBar.getLayoutParams();
        // The progress bar takes 60% of the screen width, e.g. 648 px on a 1080 px wide display;
        // requestLayout applies the new width.
        laparams.width = (int) (metrics.widthPixels * 0.60);

        progressBar.requestLayout();
        progressBar.setProgress(position);

        // The task is posted so it runs after the first layout pass, when the view has a real
        // height to scale against.
        mImageView.post(new Runnable() {
            // Scale the image so that it fills the view height
            @Override
            public void run() {
                // With a 1920 px tall view and a 960 px tall drawable the factor is 2.0. The width
                // scales by the same factor and may overflow the view, and that overflow is what
                // the pan moves across.
                mScaleFactor = (float) mImageView.getHeight() /
                        (float) mImageView.getDrawable().getIntrinsicHeight();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mImageView.setImageMatrix(mMatrix);
                animate();

                setProgressValue();
            }
        });
    }

    /**
     * commit() writes synchronously. Any exception is printed and the ID stays unsaved.
     */
    private void storeRegistrationId(Context context, String id) {
        try {
            SharedPreferences prefs = getGCMPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, id);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // Both registration helpers use this one private file, so they see the same stored value.
        return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when Play Services report SUCCESS. A recoverable problem shows the
     * resolution dialog, and any other problem logs and finishes the activity; both of these paths
     * return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the stored registration ID, or an empty string when none has been saved.
     */
    private String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * Each call draws the current step and schedules the next one 90 ms later, so steps 1 to 100
     * take about 9 s; the call that finds position at 101 ends the loop.
     */
    void setProgressValue() {
        if (position <= 100) {
            progressBar.setProgress(position);
            layoutMask.setBackgroundColor(Color.parseColor("#99ffffff"));

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    position++;
                    setProgressValue();
                }
            }, 90);
        } else {
            // ValueAnimator.pause needs API 19, so older devices cancel the pan instead. Either
            // way the image stays where the pan stopped.
            if (Build.VERSION.SDK_INT >= 19) {
                mCurrentAnimator.pause();
            } else {
                mCurrentAnimator.cancel();
            }
            // The popup appears only after more than five launches have been counted. The count is
            // reset to 0 first, so the next popup needs another six launches, and a count of -1
            // never passes this test.
            if (PreferenceManager.getRatingsCount(SplashActivity.this) > 5) {
                PreferenceManager.setRatingsCount(0, SplashActivity.this);
                showRatingPopup();
            } else {

                navigationPage();
            }

        }
    }

    /**
     * The dialog can't be dismissed by Back or by tapping outside it, so the user must press one
     * of the three buttons, and each button leads on to the main screen.
     */
    private void showRatingPopup() {
        dialog = new Dialog(SplashActivity.this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating_popup);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        rating_appstore = dialog.findViewById(R.id.rating_appstore);
        rating_afterfive = dialog.findViewById(R.id.rating_afterfive);
        rating_never = dialog.findViewById(R.id.rating_never);
        rating_appstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                navigationPage();

                // Opens the store listing after navigationPage has already started the main screen
                // and finished this activity.
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=fr.elnobex.safti&hl=en#details-reviews"));
                startActivity(playStoreIntent);
            }
        });
        rating_afterfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 0 lets the popup return once the count again passes five.
                PreferenceManager.setRatingsCount(0, context);
                dialog.dismiss();
                navigationPage();
            }
        });
        rating_never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With -1 stored, onCreate stops counting, so the popup is never shown again.
                PreferenceManager.setRatingsCount(-1, context);
                dialog.dismiss();
                navigationPage();
            }
        });
    }

    /**
     * Leaving the splash early, by Back or an unsupported device, stops the pending progress
     * steps, so neither the main screen nor the rating popup opens afterwards.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * finish() removes the splash from the back stack, so Back on the main screen does not return
     * here.
     */
    private void navigationPage() {
        Intent mainIntent = new Intent(SplashActivity.this, NavigationActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Picks the start and end translations from the scaled bounds. With a scaled width of 2000 px
     * in a 1080 px view the offset is 0 - (2000 - 1080) = -920. Right to left animates from -920
     * to 0, and left to right from 0 to -920.
     */
    private void animate() {
        updateDisplayRect();
        if (mDirection == LeftToRight) {
            animate(mDisplayRect.left,
                    mDisplayRect.left - (mDisplayRect.right - mImageView.getWidth()));
        } else {
            animate(mDisplayRect.left - (mDisplayRect.right - mImageView.getWidth()), 0);
        }
    }

    // Pans the scaled image horizontally between the two offsets
    private void animate(float animFrom, float animTo) {
        mCurrentAnimator = ValueAnimator.ofFloat(animFrom, animTo);
        mCurrentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float transX = (float) valueAnimator.getAnimatedValue();
                // The matrix is rebuilt on each frame so translations do not add up; only the
                // current offset is applied on top of the scale.
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postTranslate(transX, 0);
                mImageView.setImageMatrix(mMatrix);
            }
        });

        mCurrentAnimator.setDuration(DURATION);
        mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        mCurrentAnimator.start();
    }

    /**
     * Maps the drawable's intrinsic bounds through mMatrix, so the rect reflects the scale set
     * before animate() runs.
     */
    private void updateDisplayRect() {
        mDisplayRect.set(0, 0,
                mImageView.getDrawable().getIntrinsicWidth(),
                mImageView.getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(mDisplayRect);
    }
}
