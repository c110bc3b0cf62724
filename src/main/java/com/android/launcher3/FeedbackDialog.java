/*
 * Shows a dialog that collects free-text feedback and an optional email, then posts them with
 * device details to an online form in the background. newInstance stores an optional rating in the
 * arguments, and onCreate reads it back, defaulting to -1. onCreateDialog builds the views and
 * attaches validation to the OK button after the dialog shows, so invalid input keeps the dialog
 * open. On valid input, sendFeedbackToCloud starts FeedbackTask, which looks up a country code and
 * then submits the form; the outcome is only logged.
 */
package com.android.launcher3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.launcher3.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class FeedbackDialog extends DialogFragment {
    public static final String ARG_KEY_RATING = "ARG_KEY_RATING";
    private static final String TAG = "com.solvero.launcher3.FeedbackDialog";
    private CheckBox mAnonymousCheckBox;
    private EditText mEmailEditText;
    private TextView mErrorMsgTextView;
    private EditText mFeedbackEditText;
    /**
     * Stays -1 when no rating argument was given, and is sent as "-1" in that case.
     */
    private int rating = -1;

    /**
     * Static, so it holds no implicit reference to the dialog; all values it sends are captured in
     * the constructor.
     */
    private static class FeedbackTask extends AsyncTask<Void, Void, Boolean> {
        private String email;
        private String feedback;
        private int rating;
        private WeakReference<Activity> weakActivity;

        public FeedbackTask(Activity activity, String feedback, String email, int rating) {
            this.weakActivity = new WeakReference<>(activity);
            this.feedback = feedback;
            this.email = email;
            this.rating = rating;
        }

        /**
         * Runs off the main thread, which is why both HTTP calls use the blocking execute().
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request requestCountryCode = new Request.Builder()
                        .url("http://ip-api.com/json")
                        .build();
                // Any lookup failure (network error, non-success status, missing key) leaves this
                // empty, and the form is still posted.
                String countryCode = "";
                try {
                    Response countryResponse = client.newCall(requestCountryCode).execute();
                    if (countryResponse.isSuccessful()) {
                        JSONObject jsonResponse = new JSONObject(countryResponse.body().string());
                        countryCode = jsonResponse.getString("countryCode");
                    }
                    countryResponse.close();
                } catch (Exception e) {
                }

                // Form fields keyed by the form's entry IDs: the secure Android ID, the email
                // (empty when anonymous), the rating, the fixed value 21, the device name, the OS
                // release, the country code, the language and the feedback text.
                FormBody body = new FormBody.Builder()
                        .add("entry.1947187317", Settings.Secure.getString(LauncherApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID))
                        .add("entry.1595564512", email)
                        .add("entry.1551088941", String.valueOf(rating))
                        .add("entry.684516771", String.valueOf(21))
                        .add("entry.2094664940", getDeviceName())
                        .add("entry.1364238612", Build.VERSION.RELEASE)
                        .add("entry.1775168340", countryCode)
                        .add("entry.1450755840", Locale.getDefault().getLanguage())
                        .add("entry.1929511844", feedback)
                        .build();
                Request request = new Request.Builder()
                        .url("https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse")
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                response.close();
                // isSuccessful depends only on the status code, so it can still be read after
                // close.
                Log.i(FeedbackDialog.class.getName(), String.valueOf(response.isSuccessful()));
                if (response.isSuccessful()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on any exception or a non-2xx reply.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // The result is not used beyond the logging above.
            super.onPostExecute(isSuccess);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARG_KEY_RATING)) {
            rating = bundle.getInt(ARG_KEY_RATING, -1);
        }
    }

    /**
     * A null rating creates no arguments bundle, so onCreate keeps -1.
     */
    public static FeedbackDialog newInstance(Integer rating) {
        FeedbackDialog frag = new FeedbackDialog();
        if (rating != null) {
            Bundle b = new Bundle();
            b.putInt(ARG_KEY_RATING, rating);
            frag.setArguments(b);
        }
        return frag;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        mFeedbackEditText = view.findViewById(R.id.feedback_edit_text);
        mAnonymousCheckBox = view.findViewById(R.id.cb_anonymous);
        mEmailEditText = view.findViewById(R.id.email_edit_text);
        mErrorMsgTextView = view.findViewById(R.id.error_msg_text_view);
        // Checking anonymous hides the email field with an animated layout change; unchecking
        // shows it again.
        mAnonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TransitionManager.beginDelayedTransition((ViewGroup) view);
                if (isChecked) {
                    mEmailEditText.setVisibility(View.GONE);
                } else {
                    mEmailEditText.setVisibility(View.VISIBLE);
                }
            }
        });

        // One watcher is shared by both fields, so editing either one hides a visible error
        // message.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (mErrorMsgTextView.getVisibility() == View.VISIBLE) {
                    mErrorMsgTextView.setVisibility(View.GONE);
                }
            }
        };
        mFeedbackEditText.addTextChangedListener(textWatcher);
        mEmailEditText.addTextChangedListener(textWatcher);

        // The OK button gets a null listener here because AlertDialog's own button handling
        // dismisses the dialog; the real handler is installed in onShow.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(getResources().getString(R.string.feedback))
                .setPositiveButton(getResources().getString(android.R.string.ok), null)
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // getButton only returns the button once the dialog is shown, hence the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(final DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Empty feedback is checked first. The email must match the address
                        // pattern unless anonymous is checked.
                        if (TextUtils.isEmpty(mFeedbackEditText.getText().toString())) {
                            TransitionManager.beginDelayedTransition((ViewGroup) view);
                            mErrorMsgTextView.setVisibility(View.VISIBLE);
                            mErrorMsgTextView.setText(R.string.please_profile_feedback);
                        } else if (mAnonymousCheckBox.isChecked() || Patterns.EMAIL_ADDRESS.matcher(mEmailEditText.getText().toString()).matches()) {
                            if (mAnonymousCheckBox.isChecked()) {
                                // Clearing the field makes an anonymous submission send an empty
                                // email.
                                mEmailEditText.setText("");
                            }
                            sendFeedbackToCloud(mFeedbackEditText.getText().toString(), mEmailEditText.getText().toString());
                            dialog.dismiss();
                        } else {
                            TransitionManager.beginDelayedTransition((ViewGroup) view);
                            mErrorMsgTextView.setVisibility(View.VISIBLE);
                            mErrorMsgTextView.setText(R.string.email_not_valid);
                        }
                    }
                });
            }
        });
        return alertDialog;
    }

    private void sendFeedbackToCloud(String feedback, String email) {
        new FeedbackTask(getActivity(), feedback, email, this.rating).execute();
    }

    /**
     * If the model already starts with the manufacturer (case-insensitive), only the capitalized
     * model is returned. For example, "acme" and "acme x1" give "Acme x1", while "acme" and "X1"
     * give "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String modelName = Build.MODEL;
        if (modelName.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(modelName);
        }
        return capitalize(manufacturer) + " " + modelName;
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged; null or empty input
     * gives "".
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }
}
