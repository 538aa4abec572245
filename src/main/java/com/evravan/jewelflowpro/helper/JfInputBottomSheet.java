/*
 * Configures a one-field input sheet with chained setters, then shows it with openBs. with() gives
 * a new instance, and the setters store the start text, keyboard kind and listener. openBs reads
 * these when it inflates the layout, so setters called after openBs do not change a sheet already
 * shown.
 */
package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evravan.jewelflowpro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** A bottom sheet with one input field and a submit button; submit hands the text to the listener. */
public class JfInputBottomSheet {

    public enum KeyboardType { NUMBER, TEXT }

    public interface OnInputSubmitListener {
        void onInputSubmit(String input);
    }

    private final Activity activity;
    private String input = "";
    private KeyboardType keyboardType = KeyboardType.TEXT;
    private OnInputSubmitListener listener;

    private JfInputBottomSheet(Activity activity) {
        this.activity = activity;
    }

    public static JfInputBottomSheet with(Activity activity) {
        return new JfInputBottomSheet(activity);
    }

    public JfInputBottomSheet setInput(String input) {
        this.input = input;
        return this;
    }

    public JfInputBottomSheet setKeyboardType(KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
        return this;
    }

    public JfInputBottomSheet setListener(OnInputSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public void openBs() {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.jf_input_bottomsheet, null);
        final EditText etInput = view.findViewById(R.id.etInput);
        // NUMBER gives a digits-only keypad with no sign or decimal point; TEXT gives plain text.
        etInput.setInputType(keyboardType == KeyboardType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        etInput.setText(input);
        // Puts the cursor after the preset text so typing appends to it.
        etInput.setSelection(etInput.getText().length());
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, submit just closes the sheet and the typed text is dropped.
                if (listener != null) {
                    listener.onInputSubmit(etInput.getText().toString());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Asks for the keyboard to show as soon as the sheet appears, with focus already placed in
        // the field just below.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etInput.requestFocus();
        dialog.show();
    }
}
