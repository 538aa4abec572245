// Another screen of the larger app, not part of this code.
package com.evravan.jewelflowpro;

import androidx.appcompat.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
