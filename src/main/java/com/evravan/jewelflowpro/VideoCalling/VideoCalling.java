// Another screen of the larger app, not part of this code.
package com.evravan.jewelflowpro.VideoCalling;

import androidx.appcompat.app.AppCompatActivity;

public class VideoCalling extends AppCompatActivity {
}
