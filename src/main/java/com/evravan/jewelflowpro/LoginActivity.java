// A plain stand-in for the company's sign-in service, which can't be had here: the user enters a
// user id and is signed in with it, without a password check.
package com.evravan.jewelflowpro;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evravan.jewelflowpro.helper.JfToolbar;
import com.evravan.jewelflowpro.helper.SingletonClass;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        new JfToolbar().setUp(this, null, "Sign in", 0, 0);
        final EditText etUserId = findViewById(R.id.etUserId);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = etUserId.getText().toString().trim();
                if (userId.isEmpty()) {
                    etUserId.setError("Enter your user id");
                    return;
                }
                SingletonClass.getinstance().userId = userId;
                SingletonClass.getinstance().loginFlag = "1";
                finish();
            }
        });
    }
}
