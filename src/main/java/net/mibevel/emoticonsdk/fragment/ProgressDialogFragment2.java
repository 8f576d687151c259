/*
 * Shows a horizontal progress dialog inside a DialogFragment, configured from the fragment's
 * argument bundle. The ProgressDialog and the cancel listener are static, so every instance shares
 * one dialog. onCreateDialog reuses that dialog if it exists, updateProgress and getDialog act on
 * it, and onDestroy clears it so the next fragment builds a fresh one. Cancellation reaches the
 * CancelListener from the bundle through the optional negative button or, when CANCELABLE is true,
 * through onCancel.
 */
package net.mibevel.emoticonsdk.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.io.Serializable;

public class ProgressDialogFragment2 extends DialogFragment {

    public static final String TITLE = "Title";
    public static final String MESSAGE= "Message";
    public static final String MAX= "Max";
    public static final String CANCELABLE= "Cancelable";

    public static final String CANCEL_BUTTON= "CancelButton";
    public static final String CANCEL_LISTENER= "Cancel_Listener";


    private static final String FRAGMENT_TAG
    = "net.mibevel.emoticonsdk.fragment.progressDialog";

    /**
     * Shared by all instances; null before the first onCreateDialog and again after any instance's
     * onDestroy.
     */
    private static ProgressDialog progressDialog;

    /**
     * Stores title and message under lowercase keys, not under TITLE and MESSAGE. The caller must
     * add CANCELABLE, CANCEL_BUTTON and CANCEL_LISTENER to the arguments.
     */
    public static ProgressDialogFragment2 newInstance(String title, String message) {
        ProgressDialogFragment2 fragment = new ProgressDialogFragment2();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Extends Serializable so an implementation can be stored in the argument Bundle with
     * putSerializable under CANCEL_LISTENER.
     */
    public interface CancelListener extends Serializable{
        void canceled(DialogInterface dialog);
    }
    static CancelListener listener;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setCancelable(getArguments().getBoolean(CANCELABLE, false));
        // Read on every call, even when the existing dialog is reused, so the static listener
        // always comes from the latest fragment's arguments.
        listener = (CancelListener) getArguments().getSerializable(CANCEL_LISTENER);

        if (progressDialog != null){
            return progressDialog;
        }else{
            String title = getArguments().getString("title");
            String message = getArguments().getString("message");

            //기존 프로그레스가 있으면 스킵

            progressDialog =
                    new ProgressDialog(getActivity());
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // With a max of 100, updateProgress values act as percentages, e.g. updateProgress(40)
            // fills 40 percent of the bar.
            progressDialog.setMax(100);
            progressDialog.setProgress(0);

            setCancelable(false);
            String button= getArguments().getString(CANCEL_BUTTON);
            // The negative button is added only when CANCEL_BUTTON holds a label, and that label
            // becomes the button text.
            if (button != null){
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getArguments().getString(CANCEL_BUTTON),
                        new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.canceled(dialog);
                            }

                        });

            }

            return progressDialog;
        }
    }

    /**
     * Does nothing before a dialog exists or after onDestroy has cleared it.
     */
    public void updateProgress(int value){
        if(progressDialog != null){
            progressDialog.setProgress(value);
        }
    }

    @Override
    public Dialog getDialog(){
        return progressDialog;
    }

    @Override
    public void onCancel (DialogInterface dialog){
        if (getArguments().getBoolean(CANCELABLE, false)){
            listener.canceled(dialog);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        progressDialog = null;
    }
}
