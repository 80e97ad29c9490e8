package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * The screens' common base: the support library's AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
