/*
 * Screen with one button whose click goes to OpenPowerClickListener; when the activity started
 * with request code 1000 returns RESULT_OK, this screen passes result code 101 to its caller and
 * closes.
 */
package just.caller.frontflashnotification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.open_power).setOnClickListener(new OpenPowerClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(101);
            finish();
        }
    }
}
