// Stands for lib_zxing's scanner screen (the ZXing scanner library module), which is not served: it is
// started for a result and answers with the code read (extras result_type / result_string); the
// camera preview is left out.
package lib_zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
