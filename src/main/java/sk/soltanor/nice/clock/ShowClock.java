package sk.soltanor.nice.clock;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The clock screen that Loading_future opens once the ad is done.
 */
public class ShowClock extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nice_clock);
	}
}
